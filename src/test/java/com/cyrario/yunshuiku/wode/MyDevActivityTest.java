/*
 * Covers the my-devices list. It first opens the screen for a user with no devices and expects the
 * empty view. It then adds one device tied to the user, plus two bills for it, and expects a
 * single row showing the device fields and the income totals, with the empty view hidden.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyDevActivityTest extends AppTest {
    @Test
    public void listsTheUsersDevicesWithTheirIncomeElseTheEmptyView() throws Exception {
        JSONObject user = signedIn(new JSONObject());
        MyDevActivity none = Robolectric.buildActivity(MyDevActivity.class).setup().get();
        // The visibility check is made only after the adapter has been set, so the screen has
        // finished loading and the empty view reflects an actual empty result.
        until(() -> ((ListView) none.findViewById(R.id.lv_dev_list)).getAdapter() != null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_dev_no).getVisibility());

        JSONObject device = JSONObject.parseObject("{'devsn':'YSK0100','community':'银闸社区','devlimit':'8000','devType':1,"
                + "'ownername':'13900000001','createtime':'2024-05-01 09:00:00'}");
        // The device is linked to the signed-in user through userid, which is what puts it in this
        // user's list.
        device.put("userid", user.getIntValue("id"));
        backend.store.add("devices", device);
        // This bill is stamped with the current time, so it counts toward both today's income and
        // the total; 2.5 is today's income.
        backend.store.add("bills", JSONObject.parseObject("{'devicesn':'YSK0100','money':'2.5','createAt':'" + Backend.now() + "'}"));
        // This bill is from an earlier day, so it only adds to the total: 2.5 + 4 = 6.5.
        backend.store.add("bills", JSONObject.parseObject("{'devicesn':'YSK0100','money':'4','createAt':'2024-05-02 10:00:00'}"));
        MyDevActivity a = Robolectric.buildActivity(MyDevActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_dev_list);
        // A second activity is built because the first one loaded before the device existed.
        until(() -> list.getCount() == 1);
        String row = texts(list);
        assertTrue(row, row.contains("设备编号：YSK0100") && row.contains("放置社区：银闸社区") && row.contains("设备类型:富氢")
                && row.contains("总收入：6.5") && row.contains("今日收入：2.5") && row.contains("授权额度：8000"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_dev_no).getVisibility());
    }
}
