/*
 * Tests the buttons in a row of MyDevActivity's device list and the screens they open.
 * openMyDevices signs in, seeds one device YSK0500 for the user with isauth 0, and opens the list.
 * Each test drives one button's screen against the backend, checks the stored rows, then stops the
 * backend and expects an error toast. The activity's controller is kept so pause and resume can
 * reload the list.
 */
package com.cyrario.yunshuiku.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.shouye.BroadcastActivity;
import com.cyrario.yunshuiku.shouye.IsauthActivity;
import com.cyrario.yunshuiku.shouye.LockaiActivity;
import com.cyrario.yunshuiku.shouye.SetemployeeActivity;
import com.cyrario.yunshuiku.wode.MyDevActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The buttons of a row in my devices (DeviceAdapter) and the screens they open. */
public class DeviceAdapterTest extends AppTest {
    /**
     * The test reads backend changes on this same object; isauth becomes 1 on it after the update.
     */
    private JSONObject device;
    /**
     * The controller is kept so that pause().resume() can reload the list after the backend
     * changes.
     */
    private ActivityController<MyDevActivity> devices;
    private ListView list;

    private void openMyDevices() throws Exception {
        JSONObject me = signedIn(new JSONObject());
        device = JSONObject.parseObject("{'devsn':'YSK0500','community':'银闸社区','devlimit':'5000','isauth':0}");
        device.put("userid", me.get("id"));
        backend.store.add("devices", device);
        devices = Robolectric.buildActivity(MyDevActivity.class).setup();
        list = devices.get().findViewById(R.id.lv_dev_list);
        // The wait ends only when exactly one row is shown.
        until(() -> list.getCount() == 1);
    }

    @Test
    public void authorisationButtonTogglesTheDeviceOnTheBackend() throws Exception {
        openMyDevices();
        // isauth 0 shows "停止授权"; after the toggle, isauth 1 is expected to show "启动授权".
        assertEquals("停止授权", button().getText().toString());
        button().performClick();
        IsauthActivity stop = next(IsauthActivity.class);
        until(stop::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, device.getIntValue("isauth"));
        // The label changes only after the list reloads on resume.
        devices.pause().resume();
        until(() -> "启动授权".equals(button().getText().toString()));

        // That row, reused as a scroll reuses it, for a device that is not authorised shows 停止授权.
        backend.store.add("devices", JSONObject.parseObject("{'devsn':'YSK0501','isauth':0,'userid':" + device.get("userid") + "}"));
        devices.pause().resume();
        until(() -> list.getCount() == 2);
        // Row 0 belongs to YSK0500, now showing "启动授权", and is handed in as the convertView for
        // position 1. The adapter must therefore set the label back for a device with isauth 0.
        View row = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals("停止授权", ((TextView) row.findViewById(R.id.tv_dev_stopauth)).getText().toString());
        backend.stop();
        // With the backend stopped, the toggle screen is expected to show "跟新失败".
        button().performClick();
        next(IsauthActivity.class);
        until(() -> "跟新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lockAndBroadcastBoxAreBoundToTheDevice() throws Exception {
        openMyDevices();
        list.getChildAt(0).findViewById(R.id.tv_dev_suoju).performClick();
        LockaiActivity screen = next(LockaiActivity.class);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("设备编号：YSK0500"));
        ((EditText) screen.findViewById(R.id.et_locksn)).setText("LK01");
        screen.findViewById(R.id.tv_ok).performClick();
        until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject lock = backend.store.find("locks", "locksn", "LK01");
        // The lock row ties locksn LK01 to the device serial and to the device's owner as ownerid.
        assertEquals("YSK0500|" + device.get("userid"), lock.get("devsn") + "|" + lock.get("ownerid"));

        Activity box = Robolectric.buildActivity(BroadcastActivity.class, new Intent().putExtra("devsn", "YSK0500"))
                .setup().get();
        ((EditText) box.findViewById(R.id.et_boyinsn)).setText("BY01");
        // BroadcastActivity is built directly with the devsn extra rather than opened from a row.
        box.findViewById(R.id.tv_ok).performClick();
        // The latest toast already reads "绑定成功" from the lock step, so the broadcasts row is also
        // awaited. Without it, the wait would pass at once.
        until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()) && backend.store.find("broadcasts", "boyinsn", "BY01") != null);
        assertEquals("YSK0500", backend.store.find("broadcasts", "boyinsn", "BY01").getString("devsn"));

        list.getChildAt(0).findViewById(R.id.tv_dev_suoju).performClick();
        LockaiActivity again = next(LockaiActivity.class);
        backend.stop();
        ((EditText) again.findViewById(R.id.et_locksn)).setText("LK02");
        again.findViewById(R.id.tv_ok).performClick();
        until(() -> "数据加载错误,请重新加载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void employeeButtonPutsAnEmployeeOnTheDevice() throws Exception {
        openMyDevices();
        // The employee has to exist as a users row that the phone number typed below can find.
        JSONObject worker = backend.store.add("users", new JSONObject().fluentPut("mobile", "13600000009"));
        list.getChildAt(0).findViewById(R.id.tv_dev_yuangong).performClick();
        SetemployeeActivity set = next(SetemployeeActivity.class);
        ((EditText) set.findViewById(R.id.et_employee_zhanghao)).setText("13600000009");
        set.findViewById(R.id.tv_ok).performClick();
        until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The employees row links the worker's id to the device serial and to the device owner.
        JSONObject link = backend.store.find("employees", "employeeid", worker.get("id"));
        assertEquals("YSK0500|" + device.get("userid"), link.get("devsn") + "|" + link.get("ownerid"));

        SetemployeeActivity again = Robolectric.buildActivity(SetemployeeActivity.class, new Intent().putExtra("devsn", "YSK0500")).setup().get();
        backend.stop();
        // This screen is opened directly with an empty phone field and the backend stopped; the
        // error toast is expected.
        again.findViewById(R.id.tv_ok).performClick();
        until(() -> "数据加载错误,请重新加载".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * This always reads the first visible row, which belongs to YSK0500 until a second device is
     * added.
     */
    private TextView button() {
        return list.getChildAt(0).findViewById(R.id.tv_dev_stopauth);
    }
}
