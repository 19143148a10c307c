/*
 * Checks MainActivity's three tabs, how they survive recreation, and the update check on start,
 * all with a user signed in through the test backend.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
    /**
     * The home and profile tabs show money 42 and the nickname, and the task tab shows multiple 2
     * as "任务倍数：2倍".
     */
    private JSONObject user() {
        JSONObject u = new JSONObject();
        u.put("mobile", "13700000001");
        u.put("nickName", "小明");
        u.put("money", "42");
        u.put("level", 2);
        u.put("levelName", "LV2");
        u.put("multiple", "2");
        return u;
    }

    @Test
    public void eachTabShowsItsFragmentWithTheUsersData() throws Exception {
        signedIn(user());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = main.findViewById(R.id.main_layout_center);
        // " | 42 | " matches 42 only as a whole text view, not as part of a longer number.
        until(() -> texts(tabs).contains("| 42 |"));
        assertTrue(texts(tabs), texts(tabs).contains("昵称：小明"));

        main.findViewById(R.id.llRenwu).performClick();
        until(() -> texts(tabs).contains("观看视频广告"));
        // Switching tabs must hide the previous tab's content as well as show the new one.
        assertTrue(texts(tabs), texts(tabs).contains("任务倍数：2倍") && !texts(tabs).contains("昵称：小明"));

        main.findViewById(R.id.llWode).performClick();
        until(() -> texts(tabs).contains("手机：13700000001"));
        assertTrue(texts(tabs), texts(tabs).contains("| 42 |") && !texts(tabs).contains("观看视频广告"));
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTab() throws Exception {
        signedIn(user());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.llWode).performClick();
        // recreate rebuilds the activity, so the fragments the manager restores must be reused
        // rather than added again.
        MainActivity main = c.recreate().get();
        main.findViewById(R.id.llShouye).performClick();
        main.findViewById(R.id.llRenwu).performClick();
        shadowOf(main.getMainLooper()).idle();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // Three tabs must mean three fragments with one visible, and duplicates left over from
        // recreation would raise the count.
        assertEquals(3, tabs.size());
        assertEquals(1, tabs.stream().filter(f -> !f.isHidden()).count());
        assertTrue(main.findViewById(R.id.llRenwu).isSelected());
    }

    @Test
    public void newerVersionOnTheBackendShowsTheUpdateDialogOnlyThen() throws Exception {
        signedIn(user());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first start shows a progress dialog during the version check, so waiting for it to
        // close means the check has answered.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The backend's seeded version gives no update dialog.
        assertNull(updateDialog());

        JSONObject v = (JSONObject) backend.store.all("versions").get(0).clone();
        // The clone gets no id and vercode "2", and the next start must then offer the update.
        v.put("id", null);
        v.put("vercode", "2");
        backend.store.add("versions", v);
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> updateDialog() != null);
        assertTrue(updateDialog().isShowing());
    }

    private static Dialog updateDialog() {
        // Searches every dialog shown during this test for an AlertDialog titled "发现新版本".
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return d;
            }
        }
        return null;
    }
}
