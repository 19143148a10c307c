/*
 * Tests buying a member level after scanning a device from the home tab. level seeds members rows
 * on YSK0001; two have state 0 and one has state 1. The test opens SaomaChonzhiActivity with the
 * Intent the scan produces, and checks that only the two state-0 levels are listed. It also checks
 * that confirming without a choice shows a toast, and that choosing 金卡 and confirming writes an
 * order and finishes the screen.
 */
package com.cyrario.yunshuiku;

import static com.cyrario.yunshuiku.ResultzfActivityTest.URL;
import static com.cyrario.yunshuiku.ResultzfActivityTest.fromHome;
import static com.cyrario.yunshuiku.ResultzfActivityTest.scanned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: member level, home 扫码充值 → CaptureDevActivity → SaomaChonzhiActivity (users/getMemPaydata). */
public class SaomaChonzhiActivityTest extends AppTest {
    private void level(String name, String amount, int state) {
        // Every level uses ownerId 1, levelNum 300 and multipleNum "2"; only the name, the amount
        // and state vary.
        backend.store.add("members", new JSONObject().fluentPut("deviceSn", "YSK0001").fluentPut("ownerId", 1)
                .fluentPut("levelName", name).fluentPut("levelAmount", amount).fluentPut("levelNum", 300)
                .fluentPut("multipleNum", "2").fluentPut("state", state));
    }

    @Test
    public void scannedDevicesLevelIsOrderedByWechat() throws Exception {
        JSONObject user = signedIn(new JSONObject().fluentPut("money", "100"));
        level("银卡", "30", 0);
        level("旧卡", "10", 1);
        level("金卡", "50", 0);
        Intent next = scanned(fromHome(R.id.llSaomaChongzhi));
        assertEquals(SaomaChonzhiActivity.class.getName(), next.getComponent().getClassName());
        // The whole scanned text is passed as the "devsn" extra, not only the serial.
        assertEquals(URL, next.getStringExtra("devsn"));
        SaomaChonzhiActivity a = Robolectric.buildActivity(SaomaChonzhiActivity.class, next).setup().get();
        ListView list = a.findViewById(R.id.lvMember);
        until(() -> list.getAdapter() != null);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("示范社区 | 会员名称：银卡 | 会员价格：30 元"));
        // The state-1 level "旧卡" is left out, so two rows remain, with 银卡 listed first.
        assertEquals(2, list.getAdapter().getCount());
        a.findViewById(R.id.ok_queren).performClick();
        assertEquals("请选择会员等级", ShadowToast.getTextOfLatestToast());
        // Position 1 is 金卡, as the order's money "50" and title confirm.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        a.findViewById(R.id.ll_chognzhi_weixin).performClick();
        a.findViewById(R.id.ok_queren).performClick();
        // the screen closes once the WeChat PayReq is handed on
        until(a::isFinishing);
        JSONObject order = backend.store.find("orders", "userid", user.get("id"));
        assertEquals("50", order.getString("money"));
        assertEquals("金卡", order.getString("title"));
        assertEquals("YSK0001", order.getString("devsn"));
        // The order's levelid, 3, differs from the clicked list position, 1, and orderstats 0 is
        // asserted for the new order.
        assertEquals(3, order.getIntValue("levelid"));
        assertEquals(0, order.getIntValue("orderstats"));
    }
}
