/*
 * payResponse wraps a PayResp in the SDK's channel intent aimed at WXPayEntryActivity.
 * resultScreen runs that activity through onCreate only and returns the screen it started. order
 * adds an unpaid order row for a user to the backend store. The test opens ChongzhicomActivity
 * from such a screen twice, first with the order unpaid and then with it marked paid, and ends
 * with a cancelled payment.
 */
package com.cyrario.yunshuiku.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.ChongzhicomActivity;
import com.cyrario.yunshuiku.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: the top-up result, from WeChat's pay response through ChongzhicomActivity (users/czwin). */
public class WXPayEntryActivityTest extends AppTest {
    /** WeChat's pay response as it is delivered: PayResp.toBundle in the extras, sent through the SDK's channel. */
    private static Intent payResponse(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = extras;
        // A false return means no intent was recorded; asserting here keeps that from surfacing
        // later as a null intent.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen WXPayEntryActivity starts for a response (the activity finishes in onCreate, as on a device). */
    private static Intent resultScreen(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, payResponse(errCode)).create().get();
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    /**
     * The test later edits and reads the returned row (orderstats, yue), so it relies on this
     * being the object the backend itself changes.
     */
    private JSONObject order(JSONObject user, String money, int ordertype) {
        return backend.store.add("orders", new JSONObject().fluentPut("userid", user.get("id")).fluentPut("money", money)
                .fluentPut("ordertype", ordertype).fluentPut("orderstats", 0).fluentPut("createtime", Backend.now()));
    }

    @Test
    public void paidOrderIsShownAndCredited() throws Exception {
        JSONObject user = signedIn(new JSONObject().fluentPut("money", "100"));
        JSONObject order = order(user, "30", 0);
        Intent result = resultScreen(0);
        assertEquals(ChongzhicomActivity.class.getName(), result.getComponent().getClassName());
        // errCode 0, the success code, reaches ChongzhicomActivity as the string extra rescom.
        assertEquals("0", result.getStringExtra("rescom"));
        ChongzhicomActivity unpaid = Robolectric.buildActivity(ChongzhicomActivity.class, result).setup().get();
        until(unpaid::isFinishing);
        // WeChat reported success, but the order is still at orderstats 0, so the screen reports
        // an error and the balance stays at 100.
        assertEquals("支付时遇到错误", ShadowToast.getTextOfLatestToast());
        assertEquals("100", user.getString("money"));

        // Marking the order paid is what lets the second result screen credit the top-up.
        order.put("orderstats", 1);
        ChongzhicomActivity paid = Robolectric.buildActivity(ChongzhicomActivity.class, resultScreen(0)).setup().get();
        TextView drops = paid.findViewById(R.id.tv_money_shuidi);
        until(() -> drops.getText().length() > 0);
        assertEquals("30", ((TextView) paid.findViewById(R.id.tv_money)).getText().toString());
        // The 30 yuan paid show as 300 drops, ten per yuan. The balance goes from 100 to 400, so
        // the credit is added in drops, and the order's yue records the new balance.
        assertEquals("300", drops.getText().toString());
        assertEquals("400", user.getString("money"));
        assertEquals("400", order.getString("yue"));
        // -2 is the cancel code: WXPayEntryActivity starts no screen and only shows a toast.
        assertNull(resultScreen(-2));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }
}
