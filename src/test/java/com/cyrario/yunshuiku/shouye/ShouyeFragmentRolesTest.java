/*
 * Signs in once for each role, builds MainActivity and reads which of four home panels are
 * visible.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShouyeFragmentRolesTest extends AppTest {
    /** Home tab of MainActivity: role 4 the employee panel, 5 the manager and supplier panels, 1 the supplier panel. */
    @Test
    public void panelsFollowTheRole() throws Exception {
        // Each row holds the role, then the expected visibility of the employee, supplier and
        // manager panels; role 0 shows none, and ll_manageshang_shouye is expected hidden in every
        // case.
        int[][] roles = {{4, 1, 0, 0}, {5, 0, 1, 1}, {1, 0, 1, 0}, {0, 0, 0, 0}};
        for (int[] r : roles) {
            signedIn(new JSONObject().fluentPut("nickName", "角色" + r[0]).fluentPut("role", r[0]));
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The nickname on screen shows that this role's user has loaded before the panels are
            // read.
            until(() -> texts(main.getWindow().getDecorView()).contains("角色" + r[0]));
            String seen = "role " + r[0] + ": " + shown(main, R.id.ll_employee_shouye) + shown(main, R.id.ll_gongyingshang_shouye)
                    + shown(main, R.id.ll_manager_shouye) + shown(main, R.id.ll_manageshang_shouye);
            // Visibility is turned into 1 or 0 per panel, so one compare reports the role and all
            // four panels; role 5, for example, must give "role 5: 0110".
            assertEquals("role " + r[0] + ": " + r[1] + r[2] + r[3] + "0", seen);
        }
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
    }
}
