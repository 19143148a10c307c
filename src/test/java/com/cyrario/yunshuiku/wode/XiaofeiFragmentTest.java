package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;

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
        MinxijiluActivityTest.records(backend, user.getIntValue("id"), "YSK0001", "3");
        Intent intent = new Intent().putExtra("typefg", 1);
        MinxijiluActivity a = Robolectric.buildActivity(MinxijiluActivity.class, intent).setup().get();
        MinxijiluActivityTest.list(a, R.id.lv_mingxi_xiaofei);
        ListView list = a.findViewById(R.id.lv_mingxi_xiaofei);

        list.getChildAt(0).findViewById(R.id.tvService).performClick();
        until(() -> "水滴已退回，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("103", user.getString("money"));
        list.getChildAt(0).findViewById(R.id.tvService).performClick();
        until(() -> "该订单的水滴已退回过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("103", user.getString("money"));
    }
}
