/*
 * Tests the records screen and MingxiActivity, which shows the same consumption, recharge and task
 * lists. records adds one order row and one bill row for a user and device, and user gives the
 * profile each test signs in with. Each test seeds rows for the signed-in user and for user 99. It
 * opens MinxijiluActivity with the Intent that a MainActivity click starts, or builds
 * MingxiActivity with no Intent. It then switches tabs and reads each list's text through list,
 * checking which rows appear.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MinxijiluActivityTest extends AppTest {
    /** Rows as the money and task endpoints store them. */
    public static void records(Backend backend, int userid, String devsn, String money) {
        // The order's money is the given amount with "0" appended, so "3" stores "30". That row
        // gives the recharge tab's "30水滴", while the bill keeps "3" for the consumption tab's
        // "3水滴". The bill's orderId is "XF" followed by the userid and devsn.
        backend.store.add("orders", JSONObject.parseObject("{'createtime':'2024-05-01 10:00:00','orderstats':0,"
                + "'ordertype':1,'cardno':'88001','paytype':0,'money':'" + money + "0','userid':" + userid
                + ",'devsn':'" + devsn + "'}"));
        backend.store.add("bills", JSONObject.parseObject("{'createAt':'2024-05-02 11:00:00','dscate':0,"
                + "'orderId':'XF" + userid + devsn + "','money':'" + money + "','userId':" + userid
                + ",'devicesn':'" + devsn + "'}"));
    }

    public static JSONObject user() {
        JSONObject u = new JSONObject();
        u.put("nickName", "记录用户");
        u.put("money", "100");
        return u;
    }

    /** The list a tab shows, once the backend answered. */
    public static String list(Activity a, int list) throws InterruptedException {
        // The null check runs before the cast, so a tab whose list is not found yet just keeps the
        // wait going. An adapter being set is taken as the sign that the backend's answer has
        // arrived.
        until(() -> a.findViewById(list) != null && ((ListView) a.findViewById(list)).getAdapter() != null);
        // The text is read from the whole decor view, so a match can come from any view in the
        // window, not only the list.
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void wodeOpensTheTabAskedForEachListingTheUsersRecords() throws Exception {
        JSONObject user = signedIn(user());
        records(backend, user.getIntValue("id"), "YSK0001", "3");
        // These rows belong to user 99 on YSK0002. They must never show, which proves each tab
        // filters by the signed-in user.
        records(backend, 99, "YSK0002", "7");
        // This order has no cardno and orderstats 1. It is the recharge row that is expected to
        // hide the card number in the reuse check below.
        backend.store.add("orders", JSONObject.parseObject("{'createtime':'2024-05-04 10:00:00','orderstats':1,"
                + "'ordertype':0,'money':'20','userid':" + user.getIntValue("id") + "}"));
        backend.store.add("taskrecords", JSONObject.parseObject("{'createAt':'2024-05-03','yue':'5','jine':'1','userId':99}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llWode).performClick();
        // The looper is idled so the work posted by the tab switch runs before a view inside the
        // 我的 tab is clicked.
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.rl_jilu_xiaofei).performClick();
        // The Intent that MainActivity started is passed on unchanged, so its extras decide which
        // tab opens first: here, the consumption list.
        Intent intent = shadowOf(main).getNextStartedActivity();
        MinxijiluActivity a = Robolectric.buildActivity(MinxijiluActivity.class, intent).setup().get();

        String shown = list(a, R.id.lv_mingxi_xiaofei);
        assertTrue(shown, shown.contains("消费记录") && shown.contains("3水滴") && shown.contains("水机编号:YSK0001"));
        assertFalse(shown, shown.contains("YSK0002"));

        a.findViewById(R.id.ll_jilu_chongzhi).performClick();
        shown = list(a, R.id.lv_mingxi_chongzhi);
        // "30水滴", "未支付" and the card number all come from the orderstats 0 order that records
        // added. User 99's "70" must not appear.
        assertTrue(shown, shown.contains("充值记录") && shown.contains("30水滴") && shown.contains("未支付")
                && shown.contains("卡号：88001"));
        assertFalse(shown, shown.contains("70水滴"));
        // The card top-up's row, reused as a scroll reuses it, for the drop top-up shows no card number.
        ListView recharges = a.findViewById(R.id.lv_mingxi_chongzhi);
        // A null convertView makes a fresh row for position 0. The next line hands that row back
        // for position 1, so the adapter must set the card number's visibility again rather than
        // keep row 0's value.
        View row = recharges.getAdapter().getView(0, null, recharges);
        recharges.getAdapter().getView(1, row, recharges);
        assertEquals(View.GONE, row.findViewById(R.id.item_kachong_jilu).getVisibility());

        a.findViewById(R.id.ll_jilu_renwu).performClick();
        list(a, R.id.lv_mingxi_renwu);
        // The only task record belongs to user 99. The task list for this user is therefore empty,
        // and the empty view is expected to be VISIBLE.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_mingxi_renwu)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_order_new_empty_view).getVisibility());
    }

    @Test
    public void homeOpensTheRecordsWithNoExtrasAndMingxiShowsTheSameTabs() throws Exception {
        JSONObject user = signedIn(user());
        records(backend, user.getIntValue("id"), "YSK0001", "3");
        // Its yue '101' is what the task tab later shows as "余额:101水滴".
        backend.store.add("taskrecords", JSONObject.parseObject("{'createAt':'2024-05-03 12:00:00','yue':'101',"
                + "'jine':'1','userId':" + user.getIntValue("id") + "}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home entry starts the records screen with no extras, and the recharge list is the
        // one expected to load first.
        main.findViewById(R.id.ll_kanshouye_shouye).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MinxijiluActivity a = Robolectric.buildActivity(MinxijiluActivity.class, intent).setup().get();
        assertTrue(list(a, R.id.lv_mingxi_chongzhi).contains("充值记录"));

        // MingxiActivity is built without an Intent and reads the same rows seeded above.
        MingxiActivity m = Robolectric.buildActivity(MingxiActivity.class).setup().get();
        assertTrue(list(m, R.id.lv_mingxi_chongzhi).contains("30水滴"));
        m.findViewById(R.id.rl_xiaofei).performClick();
        assertTrue(list(m, R.id.lv_mingxi_xiaofei).contains("水机编号:YSK0001"));
        m.findViewById(R.id.rl_renwu).performClick();
        String shown = list(m, R.id.lv_mingxi_renwu);
        assertTrue(shown, shown.contains("任务记录") && shown.contains("余额:101水滴"));
    }
}
