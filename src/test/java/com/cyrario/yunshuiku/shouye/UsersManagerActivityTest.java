/*
 * For a role-1 user, lists the users linked through employees rows. It also checks that each of
 * the three record buttons opens XiaofeidevsnActivity with the user's mobile.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UsersManagerActivityTest extends AppTest {
    /** The rows are EmployeeBeans, showing the user's nickname and mobile; the buttons read them as UserBeans (EmployeeBean extends UserBean). */
    @Test
    public void listsTheUsersAndOpensTheirRecords() throws Exception {
        JSONObject boss = signedIn(new JSONObject().fluentPut("role", 1));
        JSONObject worker = backend.store.add("users", new JSONObject().fluentPut("mobile", "13900000002").fluentPut("nickName", "小王"));
        // The employees row links the signer as ownerid to the worker as employeeid, and the row
        // text comes from the worker's users row.
        backend.store.add("employees", new JSONObject().fluentPut("ownerid", boss.get("id"))
                .fluentPut("employeeid", worker.get("id")).fluentPut("devsn", "YSK100"));
        Activity a = Robolectric.buildActivity(UsersManagerActivity.class).setup().get();
        until(() -> texts(a.getWindow().getDecorView()).contains("昵称：小王 | 联系方式：13900000002"));
        // Each button is found on the activity, so with a single row the click lands on that row's
        // button.
        for (int button : new int[] {R.id.tv_users_xiaofeilist, R.id.tv_users_chongzhilist, R.id.tv_zhanghao_users}) {
            a.findViewById(button).performClick();
            Intent next = started();
            assertEquals(XiaofeidevsnActivity.class.getName(), next.getComponent().getClassName());
            // The devsn extra carries the worker's mobile, not the device serial YSK100.
            assertEquals("13900000002", next.getStringExtra("devsn"));
        }
    }
}
