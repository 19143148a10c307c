/*
 * Covers notices posted by an employee (role 4) from EmpGgManagerActivity. The add button opens a
 * dialog whose title is posted to the devices the employee is linked to, and the outcome shows as
 * a toast. A posted notice is stored under the employee's id and appears the next time the screen
 * opens. Without a linked device the post is refused, and with the backend stopped the error toast
 * appears.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EmpGgManagerActivityTest extends AppTest {
    /**
     * The list loads asynchronously. This waits until it shows either the empty view or at least
     * one notice row.
     */
    private Activity open() throws Exception {
        Activity a = Robolectric.buildActivity(EmpGgManagerActivity.class).setup().get();
        until(() -> a.findViewById(R.id.ll_empgg_no).getVisibility() == View.VISIBLE || texts(a.getWindow().getDecorView()).contains("活动标题"));
        return a;
    }

    /**
     * Opens the add dialog, enters the title, confirms, then waits for the given toast, so each
     * call is one full post.
     */
    private static void post(Activity a, String title, String toast) throws Exception {
        a.findViewById(R.id.tv_addgg_employee).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit_content)).setText(title);
        dialog.findViewById(R.id.tv_edit_yes).performClick();
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmployeePostsToItsDevicesAndSeesItNextTime() throws Exception {
        JSONObject me = signedIn(new JSONObject().fluentPut("role", 4).fluentPut("nickName", "小王"));
        backend.store.add("devices", new JSONObject().fluentPut("devsn", "YSK1").fluentPut("userid", 30).fluentPut("ownername", "张总"));
        // The employee is linked to YSK1 of owner 30, so the notice goes to that device.
        backend.store.add("employees", new JSONObject().fluentPut("ownerid", 30).fluentPut("employeeid", me.get("id")).fluentPut("devsn", "YSK1"));
        post(open(), "周末促销", "添加成功");
        JSONObject notice = backend.store.find("notices", "userid", me.get("id"));
        assertEquals("YSK1", notice.getString("devsn"));
        String shown = texts(open().getWindow().getDecorView());
        // The list shows the owner's name, the title and the employee's nickname as creator. A new
        // notice is in 私有状态.
        assertTrue(shown, shown.contains("设备主：张总 | 活动标题：周末促销 | 创建人：小王"));
        assertTrue(shown.contains("私有状态"));
    }

    @Test
    public void withoutADeviceThePostIsRefused() throws Exception {
        JSONObject me = signedIn(new JSONObject().fluentPut("role", 4));
        Activity a = open();
        // No employees row links this user to a device, so the post is refused and nothing is
        // stored.
        post(a, "周末促销", "没有可发布公告的设备");
        assertEquals(0, backend.store.where("notices", "userid", me.get("id")).size());
        // With the backend stopped, the same post fails with the generic load error toast.
        backend.stop();
        post(a, "周末促销", "数据加载错误,请重新加载");
    }
}
