/*
 * Covers the bind-mobile screen. A new number is saved to the signed-in user and the screen
 * closes. A number already held by another user is refused by the backend, and an empty field is
 * refused on the screen before any request is sent. In both refusals the user's mobile field must
 * stay unset.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MobileActivityTest extends AppTest {
    @Test
    public void storesTheNumberForTheUser() throws Exception {
        // The empty record has no mobile, so the later null checks show that nothing was written.
        JSONObject user = signedIn(new JSONObject());
        MobileActivity a = Robolectric.buildActivity(MobileActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.tv_mobile_update)).setText("13912345678");
        a.findViewById(R.id.ok).performClick();
        until(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", user.getString("mobile"));
    }

    @Test
    public void aNumberTakenByAnotherIsRefused() throws Exception {
        // Another user already holds the number, which is what makes the backend answer that it is
        // in use.
        backend.store.add("users", JSONObject.parseObject("{\"mobile\":\"13912345678\"}"));
        JSONObject user = signedIn(new JSONObject());
        MobileActivity a = Robolectric.buildActivity(MobileActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.tv_mobile_update)).setText("13912345678");
        a.findViewById(R.id.ok).performClick();
        until(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A null value shows the refused number never reached the signed-in user's record.
        assertNull(user.getString("mobile"));
    }

    @Test
    public void emptyNumberIsRefusedWithoutRequest() throws Exception {
        JSONObject user = signedIn(new JSONObject());
        MobileActivity a = Robolectric.buildActivity(MobileActivity.class).setup().get();
        a.findViewById(R.id.ok).performClick();
        // The refusal is local, so there is no change to poll for; the pause only gives a stray
        // request time to show up before the asserts run.
        Thread.sleep(300);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(user.getString("mobile"));
    }
}
