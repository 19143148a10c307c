/*
 * Exercises GysGgManagerActivity, where a role-1 user writes a notice and targets it at devices
 * chosen in a MultiSelectDialog. The first test picks devices, checks the summary text and posts.
 * It then reopens the list and a device user's home ticker to find the notice. The second test
 * shows the picker reporting no devices and a post without a pick being refused. pick is the
 * shared helper that opens the dialog, ticks rows and confirms.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.utils.MultiSelectDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GysGgManagerActivityTest extends AppTest {
    /**
     * Rows are positions in the dialog's ListView and are checked directly on it; tv_multi_sure
     * then confirms the choice back to the activity.
     */
    private static void pick(Activity a, int... rows) throws Exception {
        a.findViewById(R.id.tvBtnDevlist).performClick();
        // The dialog may appear after the click returns, so the newest dialog must be a showing
        // MultiSelectDialog before its views are used.
        until(() -> ShadowDialog.getLatestDialog() instanceof MultiSelectDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int row : rows) {
            ((ListView) dialog.findViewById(R.id.lv_multi_select)).setItemChecked(row, true);
        }
        dialog.findViewById(R.id.tv_multi_sure).performClick();
    }

    @Test
    public void postsToThePickedDevicesAndTheirUsersSeeIt() throws Exception {
        JSONObject gys = signedIn(new JSONObject().fluentPut("role", 1).fluentPut("nickName", "清泉水业"));
        for (String sn : new String[] {"YSK1", "YSK2", "YSK3"}) {
            backend.store.add("devices", new JSONObject().fluentPut("devsn", sn).fluentPut("community", "小区" + sn).fluentPut("userid", gys.get("id")));
        }
        Activity a = Robolectric.buildActivity(GysGgManagerActivity.class).setup().get();
        // Waiting for the empty-list view means the first load of notices is done before the add
        // form is opened.
        until(() -> a.findViewById(R.id.ll_empgg_no).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_addgg_employee).performClick();
        ((TextView) a.findViewById(R.id.tvGonggaoTitle)).setText("停水通知");
        ((TextView) a.findViewById(R.id.tvGonggaoContent)).setText("明天停水");
        pick(a, 0, 2);
        // Rows 0 and 2 are YSK1 and YSK3 in the order they were stored; each chosen device is
        // written as community, "编号：" and devsn, ended by " ;".
        assertEquals("选中的设备是：小区YSK1,编号：YSK1 ;小区YSK3,编号：YSK3 ;", ((TextView) a.findViewById(R.id.tvDevlist)).getText().toString());
        pick(a, 1); // a second pick replaces the first
        a.findViewById(R.id.tvBtnGonggao).performClick();
        until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> notices = backend.store.all("notices");
        // Only YSK2, from the second pick, receives the notice, so exactly one row is stored, with
        // the form's content under ggcontent.
        assertEquals(1, notices.size());
        assertEquals("YSK2", notices.get(0).getString("devsn"));
        assertEquals("明天停水", notices.get(0).getString("ggcontent"));

        // A fresh activity lists the stored notice, with the creator shown as the signed-in user's
        // nickName.
        Activity again = Robolectric.buildActivity(GysGgManagerActivity.class).setup().get();
        until(() -> texts(again.getWindow().getDecorView()).contains("活动标题：停水通知 | 创建人：清泉水业"));

        // A user bound to YSK2 sees the title in the home ticker, so the notice reached the device
        // that was picked.
        signedIn(new JSONObject().fluentPut("devsn", "YSK2"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> texts(main.findViewById(R.id.vfGonggao)).contains("停水通知"));
    }

    @Test
    public void postingWithoutPickedDevicesIsRefused() throws Exception {
        signedIn(new JSONObject().fluentPut("role", 1));
        Activity a = Robolectric.buildActivity(GysGgManagerActivity.class).setup().get();
        a.findViewById(R.id.tv_addgg_employee).performClick();
        // With no devices stored, tapping the device summary gives "没有设备" instead of a dialog.
        a.findViewById(R.id.tvDevlist).performClick();
        until(() -> "没有设备".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) a.findViewById(R.id.tvGonggaoTitle)).setText("停水通知");
        // A title alone is not enough: with no device picked the post is refused, and nothing is
        // stored.
        a.findViewById(R.id.tvBtnGonggao).performClick();
        until(() -> "请选择设备".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.all("notices").isEmpty());
    }
}
