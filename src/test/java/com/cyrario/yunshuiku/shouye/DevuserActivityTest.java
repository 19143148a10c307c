/*
 * Covers the review of device-user applications. DevuserActivity lists pending applications, and
 * its agree and refuse buttons start DevuserupdateActivity with the row's id, applicant and new
 * state (1 agree, 2 refuse). DevuserupdateActivity sends the decision, toasts the outcome and
 * finishes. Checks that a decision sets the state and records the checker, that a decided row
 * hides its buttons, and that a second decision or a mismatched applicant is refused.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DevuserActivityTest extends AppTest {
    /**
     * Adds a pending application (state 0) from applicant 7 and returns the stored row, whose id
     * the store assigns.
     */
    private JSONObject application(String name) {
        return backend.store.add("devusers", new JSONObject().fluentPut("userid", 7).fluentPut("nickName", name)
                .fluentPut("realName", "王" + name).fluentPut("devname", "清泉水业").fluentPut("mobile", "139").fluentPut("state", 0));
    }

    /**
     * Runs one decision from the given intent, waits for the screen to finish itself and checks
     * the toast it left.
     */
    private void decide(Intent intent, String toast) throws Exception {
        Activity a = Robolectric.buildActivity(DevuserupdateActivity.class, intent).setup().get();
        until(a::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreeAndRefuseSetTheState() throws Exception {
        // A role-1 user is signed in as the reviewer.
        JSONObject checker = signedIn(new JSONObject().fluentPut("role", 1));
        JSONObject first = application("甲");
        Activity list = Robolectric.buildActivity(DevuserActivity.class).setup().get();
        until(() -> texts(list.getWindow().getDecorView()).contains("昵称：甲 | 联系姓名：王甲 | 设备主板：清泉水业"));
        list.findViewById(R.id.tv_devuser_agree).performClick();
        // The agree button's intent asks for state "1".
        Intent agree = started();
        assertEquals("1", agree.getStringExtra("state"));
        decide(agree, "更新成功");
        assertEquals(1, first.getIntValue("state"));
        // The reviewer's id is stored on the row as checker.
        assertEquals(checker.getString("id"), first.getString("checker"));

        JSONObject second = application("乙");
        Activity again = Robolectric.buildActivity(DevuserActivity.class).setup().get();
        until(() -> texts(again.getWindow().getDecorView()).contains("昵称：乙"));
        ListView rows = again.findViewById(R.id.lv_devuser_list);
        // The first row, already agreed, hides its agree button, while the second, still pending,
        // keeps its refuse button.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_devuser_agree).getVisibility());
        View refuse = rows.getChildAt(1).findViewById(R.id.tv_devuser_refuse);
        refuse.performClick();
        decide(started(), "驳回成功");
        // Refusal sets state 2.
        assertEquals(2, second.getIntValue("state"));
    }

    @Test
    public void aDecidedApplicationCannotBeDecidedAgain() throws Exception {
        signedIn(new JSONObject());
        JSONObject row = application("甲");
        // Built directly with the extras the list would send, so the test controls each value.
        Intent agree = new Intent(RuntimeEnvironment.getApplication(), DevuserupdateActivity.class)
                .putExtra("id", row.getString("id")).putExtra("userid", "7").putExtra("state", "1");
        decide(agree, "更新成功");
        // Refusing an already agreed application fails, and the state stays 1.
        decide(new Intent(agree).putExtra("state", "2"), "驳回失败");
        assertEquals(1, row.getIntValue("state"));
        // another applicant's id with this application's number
        decide(new Intent(agree).putExtra("id", application("乙").getString("id")).putExtra("userid", "8"), "更新失败");
    }
}
