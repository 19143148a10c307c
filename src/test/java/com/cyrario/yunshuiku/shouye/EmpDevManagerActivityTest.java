/*
 * Opens EmpDevManagerActivity for an employee (role 4) linked to one device through an employees
 * row. The row shows the device owner, the join time and the device's latest notice. Its role
 * button opens RoleupdateActivity for the owner's user account, and the lock button opens
 * EmplockActivity. Also checks that the back arrows of EmplockActivity and EmpLockManagerActivity
 * finish them.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmpDevManagerActivityTest extends AppTest {
    /** The rows are EmpDevBeans; the role button reads them as DeviceOwnerBeans (EmpDevBean extends it). */
    @Test
    public void listsMyDevicesWithTheirNoticeAndOpensTheButtons() throws Exception {
        JSONObject me = signedIn(new JSONObject().fluentPut("role", 4));
        // The owner's account is user 31 with role 1, and the role button must pass on that id and
        // role.
        backend.store.add("users", new JSONObject().fluentPut("id", 31).fluentPut("role", 1));
        // The owner row ties the owner's name to user 31. The device refers to it by ownerId.
        JSONObject owner = backend.store.add("owners", new JSONObject().fluentPut("userid", 31).fluentPut("realname", "张总"));
        backend.store.add("devices", new JSONObject().fluentPut("devsn", "YSK100").fluentPut("userid", 30)
                .fluentPut("ownerId", owner.get("id")).fluentPut("ownername", "张总"));
        // Links the signed-in employee to YSK100, with the join time the row shows.
        backend.store.add("employees", new JSONObject().fluentPut("ownerid", 30).fluentPut("employeeid", me.get("id"))
                .fluentPut("devsn", "YSK100").fluentPut("createtime", "2024-05-01 08:00:00"));
        // A notice with states 0 is expected to read 活动进行中.
        backend.store.add("notices", new JSONObject().fluentPut("devsn", "YSK100").fluentPut("title", "五一活动")
                .fluentPut("createtime", "2024-05-01 09:00:00").fluentPut("states", 0));
        Activity a = Robolectric.buildActivity(EmpDevManagerActivity.class).setup().get();
        until(() -> texts(a.getWindow().getDecorView()).contains("设备编号：YSK100"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("设备主：张总 | 加入时间：2024-05-01 08:00:00 | 活动标题：五一活动 | 开始时间：2024-05-01 09:00:00"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("活动进行中"));

        a.findViewById(R.id.tv_empdev_czlist).performClick();
        Intent role = started();
        assertEquals(RoleupdateActivity.class.getName(), role.getComponent().getClassName());
        // The user id and role come from the owner's account, not from the employee.
        assertEquals("31", role.getStringExtra("userid"));
        assertEquals("1", role.getStringExtra("role"));

        a.findViewById(R.id.tv_empdev_lockai).performClick();
        Activity lock = Robolectric.buildActivity(EmplockActivity.class, started()).setup().get();
        lock.findViewById(R.id.iv_fanhui_jiantou).performClick();
        assertTrue(lock.isFinishing());
        Activity keys = Robolectric.buildActivity(EmpLockManagerActivity.class).setup().get();
        keys.findViewById(R.id.emplock_fanhui_jiantou).performClick();
        assertTrue(keys.isFinishing());
    }
}
