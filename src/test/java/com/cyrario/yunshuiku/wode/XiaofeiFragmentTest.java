/*
 * Covers the consumption tab of the records screen, reusing the users, bills and list helpers from
 * the records tests. The service button on a bill refunds its drops to the user once; a second tap
 * on the same bill is refused and the balance stays the same. When the screen is opened for one
 * device, it lists only that device's records and never asks for the user's own consumption list.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.MinxijiluActivity;
import com.cyrario.yunshuiku.MinxijiluActivityTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class XiaofeiFragmentTest extends AppTest {
    @Test
    public void theServiceButtonReturnsABillsDropsOnce() throws Exception {
        JSONObject user = signedIn(MinxijiluActivityTest.user());
        // Adds a bill on device YSK0001 for the signed-in user with a value of 3, the amount the
        // service button refunds.
        MinxijiluActivityTest.records(backend, user.getIntValue("id"), "YSK0001", "3");
        Intent intent = new Intent().putExtra("typefg", 1);
        MinxijiluActivity a = Robolectric.buildActivity(MinxijiluActivity.class, intent).setup().get();
        MinxijiluActivityTest.list(a, R.id.lv_mingxi_xiaofei);
        ListView list = a.findViewById(R.id.lv_mingxi_xiaofei);

        // The first tap refunds the bill and the balance becomes 103; the second tap on the same
        // row is refused and the balance stays at 103.
        list.getChildAt(0).findViewById(R.id.tvService).performClick();
        until(() -> "水滴已退回，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("103", user.getString("money"));
        list.getChildAt(0).findViewById(R.id.tvService).performClick();
        until(() -> "该订单的水滴已退回过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("103", user.getString("money"));
    }

    @Test
    public void aDevsnListsThatDevicesRecordsOnly() throws Exception {
        JSONObject user = signedIn(MinxijiluActivityTest.user());
        MinxijiluActivityTest.records(backend, user.getIntValue("id"), "YSK0001", "3");
        // This device's records belong to another user id, so they can only appear through the
        // device filter and not through the user's own list.
        MinxijiluActivityTest.records(backend, 99, "YSK0002", "7");
        int[] asked = {0};
        // Replaces the handler for the user's own consumption list with one that counts its calls
        // while still answering from the store, so the test can prove the device view never asks
        // for it.
        backend.on("users/userbill/getXfByuserid", true, r -> {
            asked[0]++;
            return backend.store.where("bills", "userId", r.str("userId"));
        });
        Intent intent = new Intent().putExtra("typefg", 1).putExtra("devsn", "YSK0002");
        MinxijiluActivity a = Robolectric.buildActivity(MinxijiluActivity.class, intent).setup().get();
        MinxijiluActivityTest.list(a, R.id.lv_mingxi_xiaofei);
        // The list is read a second time after a pause, so a late answer from the user's own list
        // would show up in the text or in the counter.
        Thread.sleep(300);
        String shown = MinxijiluActivityTest.list(a, R.id.lv_mingxi_xiaofei);
        assertTrue(shown, shown.contains("水机编号:YSK0002") && !shown.contains("YSK0001"));
        assertEquals("the user's own records are not asked for", 0, asked[0]);
    }
}
