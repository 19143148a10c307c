/*
 * Covers account deletion reached from settings. For a user with a mobile, the settings entry
 * opens the deletion screen. The test sends an SMS code, reads it from the backend store,
 * confirms, and expects the user record to be gone and the screen closed. Confirming without a
 * code is refused by the backend, and the user record stays in the store.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Delete account: settings → ZhuxiaozhActivity → users/zhuxiaozh removes the user; the screen closes. */
public class ZhuxiaozhActivityTest extends AppTest {
    /**
     * Goes through the settings entry instead of building the screen directly, so the test also
     * covers the navigation that only opens this screen for users with a mobile.
     */
    private ZhuxiaozhActivity openFromSettings() {
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        settings.findViewById(R.id.wode_shezhi_zhuxiao).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(ZhuxiaozhActivity.class, next).setup().get();
    }

    @Test
    public void deletesTheUserOnTheBackend() throws Exception {
        // The mobile given here is the key both tests use to find the user in the backend store.
        signedIn(JSONObject.parseObject("{\"mobile\":\"13955556666\"}"));
        ZhuxiaozhActivity screen = openFromSettings();
        ((EditText) screen.findViewById(R.id.tv_Zhuxiao_Phone)).setText("13955556666");
        screen.findViewById(R.id.tv_zhuxiao_btncode).performClick();
        until(() -> "验证码发送成功，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.tv_Zhuxiao_Code)).setText(backend.store.smsCodes.get("13955556666"));
        // The code typed here was read from the backend's SMS store, which only has it after the
        // send succeeded.
        screen.findViewById(R.id.tv_zhuxiao_btnUp).performClick();
        until(screen::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store.find("users", "mobile", "13955556666"));
    }

    @Test
    public void withoutTheCodeTheUserStays() throws Exception {
        signedIn(JSONObject.parseObject("{\"mobile\":\"13955556666\"}"));
        ZhuxiaozhActivity screen = openFromSettings();
        ((EditText) screen.findViewById(R.id.tv_Zhuxiao_Phone)).setText("13955556666");
        // No code was entered, so the backend refuses the deletion and the test waits for its
        // toast before checking the store.
        screen.findViewById(R.id.tv_zhuxiao_btnUp).performClick();
        until(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(backend.store.find("users", "mobile", "13955556666"));
    }
}
