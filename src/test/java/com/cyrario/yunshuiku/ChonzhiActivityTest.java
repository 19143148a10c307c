/*
 * Drives ChonzhiActivity against the test backend. Choosing a top-up kind, an amount and a pay
 * method, then confirming, must record an unpaid order. Missing choices must be refused with a
 * toast and record no order.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: top-up from the home tab (ChonzhiActivity), an unpaid order and the pay SDK call. */
public class ChonzhiActivityTest extends AppTest {
    /**
     * Waits for tv_chongzhi_title3 to get text, which serves as the sign that the screen's data
     * has loaded.
     */
    private ChonzhiActivity open() throws Exception {
        ChonzhiActivity a = Robolectric.buildActivity(ChonzhiActivity.class).setup().get();
        until(() -> ((TextView) a.findViewById(R.id.tv_chongzhi_title3)).getText().length() > 0);
        return a;
    }

    @Test
    public void tierByAlipayAndCardByWechatRecordUnpaidOrders() throws Exception {
        JSONObject user = signedIn(new JSONObject().fluentPut("money", "100").fluentPut("cardis", 1)
                .fluentPut("cardno", "C001").fluentPut("cardyue", "5"));
        ChonzhiActivity a = open();
        // The tier list must read 10, 30 and 50 yuan with their prices, in that order.
        assertTrue(texts(a.getWindow().getDecorView()).contains("10元 | ¥10 | 30元 | ¥30 | 50元 | ¥50"));
        a.findViewById(R.id.ll_shuidi_chongzhi).performClick();
        // Picks the second tier, 30 yuan, which the order checks below expect.
        a.findViewById(R.id.ll_chongzhi_lv2).performClick();
        a.findViewById(R.id.ll_chognzhi_zhifubao).performClick();
        a.findViewById(R.id.ok_queren).performClick();
        // Alipay's SDK pays nothing here: its answer comes back as a failure
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        JSONObject order = backend.store.find("orders", "userid", user.get("id"));
        assertEquals("30", order.getString("money"));
        assertEquals("30元", order.getString("title"));
        // orderstats 0 marks the order unpaid, and paytype 1 goes with the Alipay choice made
        // above.
        assertEquals(0, order.getIntValue("orderstats"));
        assertEquals(1, order.getIntValue("paytype"));

        ChonzhiActivity b = open();
        b.findViewById(R.id.ll_card_chongzhi).performClick();
        ((EditText) b.findViewById(R.id.et_zidingyi_chongzhi)).setText("12.5");
        b.findViewById(R.id.ll_chognzhi_weixin).performClick();
        b.findViewById(R.id.ok_queren).performClick();
        // the screen closes once the WeChat PayReq (partnerid, prepayid, noncestr, timestamp, sign) is handed on
        until(b::isFinishing);
        // Index 1 is the second order, the card top-up, which follows the Alipay order above.
        JSONObject card = backend.store.all("orders").get(1);
        assertEquals("12.5", card.getString("money"));
        assertEquals(1, card.getIntValue("ordertype"));
        assertEquals("C001", card.getString("cardno"));
        // The balance stays at 100 because neither order was paid.
        assertEquals("100", user.getString("money"));
    }

    @Test
    public void missingChoicesAreRefused() throws Exception {
        signedIn(new JSONObject().fluentPut("money", "100"));
        ChonzhiActivity a = open();
        // Confirming before any top-up kind is chosen is refused.
        a.findViewById(R.id.ok_queren).performClick();
        until(() -> "请选择水滴或卡片充值".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.ll_card_chongzhi).performClick();
        // This is asserted without waiting, so the refusal happens on the click itself; this user
        // has no cardno.
        assertEquals("还没有绑定卡片", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_shuidi_chongzhi).performClick();
        a.findViewById(R.id.ok_queren).performClick();
        // A drop top-up with no amount closes the screen with a toast and leaves no order.
        until(a::isFinishing);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.all("orders").isEmpty());
    }
}
