/*
 * Covers the settings screen. It checks the version label, the two agreement entries, and logout.
 * Each agreement entry starts the shared agreement page with a different title and URL, and that
 * page is built to read both back. Logout clears the signed-in user and the saved login flags, and
 * starts a login screen that stays open. A user without a mobile who tries to delete the account
 * is sent to bind a number first.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.LoginActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.XieyiActivity;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings: version label, the two agreements, logout, and account deletion's way in. */
public class ShezhiActivityTest extends AppTest {
    /**
     * Builds the agreement page from the intent that settings started and returns its title and
     * last loaded URL joined by a space, so one assertion covers both.
     */
    private static String loadedUrl(Intent intent) {
        XieyiActivity page = Robolectric.buildActivity(XieyiActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_xieyi);
        return ((TextView) page.findViewById(R.id.xieyi_title)).getText() + " " + shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void versionAgreementsAndLogout() {
        signedIn(JSONObject.parseObject("{\"mobile\":\"13933334444\"}"));
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        // The saved login flags are written only after the screen exists, because the preferences
        // come from its context; the logout asserts then show these same keys being reset.
        SharedPreferences saved = settings.getSharedPreferences("sdfYunshuiku", Context.MODE_PRIVATE);
        saved.edit().putString("zhanghao", "13933334444").putBoolean("isLogin", true).commit();
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.wode_shezhi_version)).getText().toString());

        settings.findViewById(R.id.wode_shezhi_xieyi).performClick();
        assertEquals("服务协议 https://www.portal.example/fwxy.html", loadedUrl(shadowOf(settings).getNextStartedActivity()));
        settings.findViewById(R.id.wode_shezhi_yinsi).performClick();
        assertEquals("隐私协议 https://www.portal.example/yinsixy.html", loadedUrl(shadowOf(settings).getNextStartedActivity()));

        // Logout finishes settings, drops the in-memory user, sets isLogin to false and empties
        // the saved account name, as the four checks below confirm.
        settings.findViewById(R.id.tvOk).performClick();
        assertTrue(settings.isFinishing());
        assertNull(UserManager.INSTANCE.getUser());
        assertFalse(saved.getBoolean("isLogin", true));
        assertEquals("", saved.getString("zhanghao", null));
        Intent toLogin = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is built from the logout intent to check that it neither forwards
        // anywhere nor closes, so the user lands on it and stays.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void deletingTheAccountWantsAMobileFirst() {
        // The empty record has no mobile, which is the condition that turns the delete entry into
        // a redirect to the bind-mobile screen.
        signedIn(new JSONObject());
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        settings.findViewById(R.id.wode_shezhi_zhuxiao).performClick();
        assertEquals("先绑定手机号,才能注销账户", ShadowToast.getTextOfLatestToast());
        assertEquals(MobileActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
