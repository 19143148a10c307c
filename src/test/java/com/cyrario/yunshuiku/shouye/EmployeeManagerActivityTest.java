/*
 * Covers an owner (role 1) managing employees. The owner imports a user by mobile number onto a
 * device with a usage limit, after which the user becomes role 4 and is listed in
 * EmployeeManagerActivity. The row's lock, account and device buttons open screens for that
 * employee, and DevEmployeeActivity adds a second device. With the backend stopped, the device and
 * lock screens show the error toast. Import refuses a missing limit, and it stays open when the
 * backend is down.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EmployeeManagerActivityTest extends AppTest {
    /**
     * The signed-in owner's backend row.
     */
    private JSONObject boss;
    /**
     * The worker's backend row, which the import turns into an employee.
     */
    private JSONObject worker;

    /**
     * Signs in the owner and seeds a worker with a mobile number plus two devices owned by the
     * signed-in owner.
     */
    private void staff() {
        boss = signedIn(new JSONObject().fluentPut("nickName", "老板").fluentPut("role", 1));
        worker = backend.store.add("users", new JSONObject().fluentPut("nickName", "小王").fluentPut("mobile", "13900000001"));
        backend.store.add("devices", new JSONObject().fluentPut("devsn", "YSK100").fluentPut("userid", boss.get("id")));
        backend.store.add("devices", new JSONObject().fluentPut("devsn", "YSK200").fluentPut("userid", boss.get("id")));
    }

    /**
     * Fills device, mobile number and a limit of 30, confirms, and waits for the screen to finish
     * itself.
     */
    private Activity importEmployee(String devsn, String mobile) throws Exception {
        Activity a = Robolectric.buildActivity(EmployeeImportActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_devsn_importemp)).setText(devsn);
        ((EditText) a.findViewById(R.id.et_employee_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_emplimit_importepm)).setText("30");
        a.findViewById(R.id.tv_ok_importemp).performClick();
        until(a::isFinishing);
        return a;
    }

    @Test
    public void importListAndRowButtons() throws Exception {
        staff();
        Activity list = Robolectric.buildActivity(EmployeeManagerActivity.class).setup().get();
        // An adapter being set shows that the load finished, so the empty-state check below is not
        // made too early.
        until(() -> ((ListView) list.findViewById(R.id.lv_employee_manager)).getAdapter() != null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_employee_no).getVisibility());
        list.findViewById(R.id.tv_import_employee).performClick();
        assertEquals(EmployeeImportActivity.class.getName(), started().getComponent().getClassName());
        importEmployee("YSK100", "13900000001");
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(30, backend.store.find("employees", "employeeid", worker.get("id")).getIntValue("emplimit"));
        // Importing turns the worker into role 4.
        assertEquals(4, worker.getIntValue("role"));

        Activity again = Robolectric.buildActivity(EmployeeManagerActivity.class).setup().get();
        until(() -> texts(again.getWindow().getDecorView()).contains("昵称：小王"));
        // Keys 0 and devices 1 after a single import onto YSK100.
        assertTrue(texts(again.getWindow().getDecorView()).contains("联系方式：13900000001 | 钥匙总数：0 | 设备总数：1"));
        again.findViewById(R.id.tv_suoju_employee).performClick();
        // The lock button passes the row's device.
        assertEquals("YSK100", started().getStringExtra("devsn"));
        again.findViewById(R.id.tv_zhanghao_employee).performClick();
        assertEquals(ZhanghaoStateActivity.class.getName(), started().getComponent().getClassName());
        again.findViewById(R.id.tv_dev_employee).performClick();
        Intent toDevice = started();
        assertEquals(DevEmployeeActivity.class.getName(), toDevice.getComponent().getClassName());

        // The row's employee gets a second device: the screen sends the row's account as employeename
        Activity dev = Robolectric.buildActivity(DevEmployeeActivity.class, toDevice).setup().get();
        ((EditText) dev.findViewById(R.id.et_employee_dev)).setText("YSK200");
        dev.findViewById(R.id.tv_ok).performClick();
        // A second employees row for the same worker means YSK200 was added.
        until(() -> backend.store.where("employees", "employeeid", worker.get("id")).size() == 2);
        until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // With the backend down, a failed device or lock setting is told, not dropped
        again.findViewById(R.id.tv_suoju_employee).performClick();
        // The lock screen is opened while the backend is still up, then used after it stops.
        LockaiEmployeeActivity lock = next(LockaiEmployeeActivity.class);
        // Stopped before the second device screen is built, so its request fails.
        backend.stop();
        Activity failing = Robolectric.buildActivity(DevEmployeeActivity.class, toDevice).setup().get();
        ((EditText) failing.findViewById(R.id.et_employee_dev)).setText("YSK200");
        failing.findViewById(R.id.tv_ok).performClick();
        until(() -> "数据加载错误,请重新加载".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the earlier toast so the next wait cannot pass on the device screen's error.
        ShadowToast.reset();
        ((EditText) lock.findViewById(R.id.et_locksn)).setText("LK01");
        lock.findViewById(R.id.tv_ok).performClick();
        until(() -> "数据加载错误,请重新加载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void importWithoutALimitOrWithTheServerDownStaysOpen() throws Exception {
        staff();
        Activity a = Robolectric.buildActivity(EmployeeImportActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_devsn_importemp)).setText("YSK100");
        // Only the device is filled in. The missing limit is refused before any request is sent.
        a.findViewById(R.id.tv_ok_importemp).performClick();
        until(() -> "请输入次数上限".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_emplimit_importepm)).setText("30");
        backend.stop();
        a.findViewById(R.id.tv_ok_importemp).performClick();
        until(() -> "数据加载错误,请重新加载".equals(ShadowToast.getTextOfLatestToast()));
        // A failed import keeps the screen open so the input can be sent again.
        assertTrue(!a.isFinishing());
    }
}
