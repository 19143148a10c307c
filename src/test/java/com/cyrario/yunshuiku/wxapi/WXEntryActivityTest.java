/*
 * authResponse packs a SendAuth response the way the WeChat SDK delivers it and returns the intent
 * that send would start. Each test opens WXEntryActivity with that intent. The success test then
 * passes the intent WXEntryActivity started to LoginActivity against AppTest's backend and checks
 * the stored token and openid. It then stops the backend and replays the same intent.
 */
package com.cyrario.yunshuiku.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.LoginActivity;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.wxapi.util.WeiXinConstants;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat login: the auth response arrives at WXEntryActivity → LoginActivity "code" → users/weChatLogin. */
public class WXEntryActivityTest extends AppTest {
    /** The intent WeChat sends back after SendAuth: the SDK's own channel with the response's bundle. */
    static Intent authResponse(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "com_cyrario_yunshuiku";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WeiXinConstants.APP_ID;
        args.bundle = bundle;
        // Under Robolectric, send starts nothing real: the started intent is only recorded on the
        // application, and the next line takes it back so the test can launch it by hand.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void authCodeLogsInTheWeChatAccount() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                authResponse(BaseResp.ErrCode.ERR_OK, "wx-auth-7")).setup().get();
        assertTrue(entry.isFinishing());
        // WXEntryActivity passes the auth code on unchanged, in the code extra of the intent it
        // started.
        Intent toLogin = shadowOf(entry).getNextStartedActivity();
        assertEquals("wx-auth-7", toLogin.getStringExtra("code"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The checks below read the result of the login round trip, so the test first waits for
        // LoginActivity to finish.
        until(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The backend's weChatLogin treats the code as the WeChat openId, so the account is found
        // by openId wx-auth-7. Its newly issued token must be the one UserManager now holds.
        JSONObject user = backend.store.find("users", "openId", "wx-auth-7");
        assertEquals(user.getString("token"), UserManager.INSTANCE.getToken());
        assertEquals("wx-auth-7", login.getSharedPreferences("sdfYunshuiku", 0).getString("openid", ""));

        // with the server down the login fails, and says so
        backend.stop();
        Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        // The toast appears only after the failed request returns, so until waits on the same
        // condition the next line asserts.
        until(() -> "未检索到相关数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未检索到相关数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledAuthGoesNowhere() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                authResponse(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // A cancelled response carries no code: WXEntryActivity only shows a toast and finishes,
        // starting no other screen.
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
