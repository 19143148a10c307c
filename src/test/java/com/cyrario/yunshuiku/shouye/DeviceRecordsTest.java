/*
 * Opens ChongzhidevsnActivity (recharges) and XiaofeidevsnActivity (bills) with a "devsn" extra
 * and checks that each lists only that device's rows. Records are seeded through
 * MinxijiluActivityTest's helpers for the user, for another user id on the same device and for the
 * user on a second device. The lists include the other user's rows and exclude the second
 * device's, so they filter by device. A device with no rows shows the empty label.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.MinxijiluActivityTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A device's recharges and bills, as MyDevActivity's rows open them (extra "devsn"). */
public class DeviceRecordsTest extends AppTest {
    @Test
    public void listsTheRechargesAndBillsOfOneDevice() throws Exception {
        JSONObject user = signedIn(MinxijiluActivityTest.user());
        // The last argument sets the amounts: "3" appears as a 30水滴 recharge and a 3水滴 bill.
        MinxijiluActivityTest.records(backend, user.getIntValue("id"), "YSK0001", "3");
        // User id 99 is not the signed-in user, yet its 70 and 7 must appear, since the lists
        // filter by device only.
        MinxijiluActivityTest.records(backend, 99, "YSK0001", "7");
        // Same user but device YSK0002, so its 5 must appear in neither list.
        MinxijiluActivityTest.records(backend, user.getIntValue("id"), "YSK0002", "5");
        Intent intent = new Intent().putExtra("devsn", "YSK0001");

        ChongzhidevsnActivity c = Robolectric.buildActivity(ChongzhidevsnActivity.class, intent).setup().get();
        String shown = MinxijiluActivityTest.list(c, R.id.lv_mingxi_chongzhi);
        assertTrue(shown, shown.contains("30水滴") && shown.contains("70水滴"));
        assertFalse(shown, shown.contains("50水滴"));

        XiaofeidevsnActivity x = Robolectric.buildActivity(XiaofeidevsnActivity.class, intent).setup().get();
        shown = MinxijiluActivityTest.list(x, R.id.lv_mingxi_xiaofei);
        assertTrue(shown, shown.contains("| 3水滴") && shown.contains("| 7水滴") && shown.contains("水机编号:YSK0001"));
        assertFalse(shown, shown.contains("5水滴"));
        // This list has no service listener: a tap does nothing.
        ((ListView) x.findViewById(R.id.lv_mingxi_xiaofei)).getChildAt(0).findViewById(R.id.tvService).performClick();
        // Waits, then lets pending work run, so any request the tap had sent would have changed
        // money before the check.
        Thread.sleep(300);
        until(() -> true);
        // The 100 comes from the user MinxijiluActivityTest builds and stays unchanged.
        assertEquals("100", user.getString("money"));

        Intent none = new Intent().putExtra("devsn", "YSK0009");
        ChongzhidevsnActivity empty = Robolectric.buildActivity(ChongzhidevsnActivity.class, none).setup().get();
        MinxijiluActivityTest.list(empty, R.id.lv_mingxi_chongzhi);
        // With no rows, the empty label tv_kongshuju is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_kongshuju).getVisibility());
    }
}
