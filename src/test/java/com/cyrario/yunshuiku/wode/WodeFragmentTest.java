/*
 * Covers the invitation and cloud-card features of the 我的 tab inside the main screen. An
 * invitation code is generated on tap, shown, and encoded into a QR image. Scanning another user's
 * code opens a confirmation screen that sets that user as the referrer. Unknown codes and the
 * user's own code are refused. A separate screen lists the user's referrer and invitees. A user
 * with no cloud card is given one on tap. The tab's view is kept in fields so each test can read
 * its labels after opening it.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.CaptureyaoqingActivity;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.shouye.YaoqingmaActivity;
import com.cyrario.yunshuiku.shouye.YaoqingmaSaoActivity;
import com.cyrario.yunshuiku.usermanager.UserManager;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The invitation and cloud-card jobs of the 我的 tab. */
public class WodeFragmentTest extends AppTest {
    /**
     * Both fields are filled by openWode and read by the tests that use the tab.
     */
    private MainActivity main;
    private View wode;

    /**
     * Builds a user record with the given nickname, a balance of 5, level 1, and an empty avatar
     * and cloud card. The extra text is appended inside the braces, so it must start with a comma.
     */
    private JSONObject user(String nickName, String extra) {
        return JSONObject.parseObject("{nickName:'" + nickName + "',avatar:'',money:'5',yunka:'',level:1" + extra + "}");
    }

    /** The 我的 tab of the signed-in user (首页 has a tvYunka too). */
    private void openWode() throws Exception {
        // The 我的 tab's fragment is looked up by tag "2" after clicking its tab, because the home
        // tab also has a tvYunka and a lookup through the activity could hit the wrong one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llWode).performClick();
        until(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        wode = main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    private String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void invitationCodeIsMadeThenShownWithItsQrCode() throws Exception {
        JSONObject me = signedIn(user("小林", ""));
        openWode();
        // A user without an invitation code sees the prompt text instead of a code.
        assertEquals("点击获取", text(wode, R.id.tvYaoqingmazi));
        wode.findViewById(R.id.tvYaoqingmazi).performClick();
        until(() -> !text(wode, R.id.tvYaoqingmazi).equals("点击获取"));
        String code = me.getString("invitationCode");
        // A generated code is eight characters from capital letters and the digits 2 to 9.
        assertTrue(code, code.matches("[A-Z2-9]{8}"));
        assertEquals(code, text(wode, R.id.tvYaoqingmazi));
        assertEquals("获取成功", ShadowToast.getTextOfLatestToast());

        wode.findViewById(R.id.cvYaoqing).performClick();
        // Builds the activity that the previous click started, so the QR screen can be checked
        // directly.
        YaoqingmaActivity qr = next(YaoqingmaActivity.class);
        assertEquals("小林", text(qr, R.id.tvUsernick));
        assertEquals("邀请码：" + code, text(qr, R.id.tvYaoqingmacode));
        ImageView image = qr.findViewById(R.id.imageView);
        until(() -> image.getDrawable() != null);
        // Decoding the rendered bitmap proves the QR image holds exactly the code shown.
        assertEquals(code, QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    @Test
    public void scanningAnInvitationCodeSetsTheReferrer() throws Exception {
        // The store hands back the added record, whose id is later compared with the referrer id
        // set on the signed-in user.
        JSONObject inviter = backend.store.add("users", user("老王", ",invitationCode:'WANG2345'"));
        JSONObject me = signedIn(user("小林", ""));
        openWode();
        wode.findViewById(R.id.wode_jilu_yaoqing).performClick();
        CaptureyaoqingActivity capture = next(CaptureyaoqingActivity.class);
        scan(capture.findViewById(R.id.zxingview), "WANG2345");
        // The capture screen finishes once it starts the next screen, so the test waits for a
        // started intent before checking that it closed.
        until(() -> shadowOf(capture).peekNextStartedActivity() != null);
        assertTrue(capture.isFinishing());

        YaoqingmaSaoActivity confirm = next(YaoqingmaSaoActivity.class);
        until(() -> text(confirm, R.id.tv_yqm_nicheng).equals("你的邀请人：老王"));
        assertEquals("邀请码：WANG2345", text(confirm, R.id.tvYaoqingmacode));
        confirm.findViewById(R.id.ok).performClick();
        until(confirm::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(inviter.getIntValue("id"), me.getIntValue("zhituiId"));
        // The referrer id must be updated both in the backend record and in the in-memory user.
        assertEquals(inviter.getIntValue("id"), UserManager.INSTANCE.getUser().getZhituiId());

        // Opening the QR screen with a scanned code instead of the user's own shows the owner of
        // that code.
        YaoqingmaActivity lookup = Robolectric.buildActivity(YaoqingmaActivity.class, new Intent().putExtra("result", "WANG2345")).setup().get();
        until(() -> text(lookup, R.id.tvUsernick).equals("你的邀请人：老王"));
    }

    @Test
    public void anUnknownCodeOrOnesOwnIsRefused() throws Exception {
        JSONObject me = signedIn(user("小林", ",invitationCode:'LIN23456'"));
        YaoqingmaSaoActivity unknown = Robolectric.buildActivity(YaoqingmaSaoActivity.class,
                new Intent().putExtra("result", "NOSUCH99")).setup().get();
        // An unknown code is refused as soon as the screen loads, while the code itself is still
        // shown.
        until(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请码：NOSUCH99", text(unknown, R.id.tvYaoqingmacode));

        // The user's own code resolves to their own nickname, and is refused only when confirmed;
        // the referrer id stays 0.
        YaoqingmaSaoActivity own = Robolectric.buildActivity(YaoqingmaSaoActivity.class,
                new Intent().putExtra("result", "LIN23456")).setup().get();
        until(() -> text(own, R.id.tv_yqm_nicheng).equals("你的邀请人：小林"));
        own.findViewById(R.id.ok).performClick();
        until(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!own.isFinishing());
        assertEquals(0, me.getIntValue("zhituiId"));
    }

    @Test
    public void referrerAndInviteesAreShown() throws Exception {
        JSONObject inviter = backend.store.add("users", user("老王", ""));
        // The chain here is: the signed-in user has a referrer, one user was invited by the
        // signed-in user, and one was invited by the referrer.
        JSONObject me = signedIn(user("小林", ",zhituiId:" + inviter.getIntValue("id")));
        backend.store.add("users", user("小张", ",zhituiId:" + me.getIntValue("id") + ",tuijiantime:'2024-05-01 09:00:00'"));
        backend.store.add("users", user("小李", ",zhituiId:" + inviter.getIntValue("id")));
        openWode();
        wode.findViewById(R.id.wode_jilu_yaoqing).performClick();
        MyyaoqingActivity mine = next(MyyaoqingActivity.class);
        until(() -> texts(mine.getWindow().getDecorView()).contains("小张") && "老王".equals(text(mine, R.id.tv_yqm_nicheng)));
        // Only users whose referrer is the signed-in user are listed, so the referrer's other
        // invitee does not appear.
        assertEquals("昵称：小张 | 推荐时间：2024-05-01 09:00:00", texts(mine.findViewById(R.id.lv_mylist)));
    }

    @Test
    public void cloudCardIsGivenToAUserWithNone() throws Exception {
        JSONObject me = signedIn(user("小林", ""));
        openWode();
        // An empty cloud card shows the prompt text until one is issued.
        assertEquals("点击获取", text(wode, R.id.tvYunka));
        wode.findViewById(R.id.tvYunka).performClick();
        until(() -> text(wode, R.id.tvYunka).startsWith("云卡："));
        // An issued card is eight digits, and it is saved both in the backend record and in the
        // in-memory user.
        assertTrue(me.getString("yunka"), me.getString("yunka").matches("[0-9]{8}"));
        assertEquals("云卡：" + me.getString("yunka"), text(wode, R.id.tvYunka));
        assertEquals(me.getString("yunka"), UserManager.INSTANCE.getUser().getYunka());
    }
}
