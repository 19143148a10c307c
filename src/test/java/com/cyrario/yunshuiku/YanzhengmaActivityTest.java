/*
 * Tests logging in with an SMS code and the checks done before the code screen opens. The first
 * test opens YanzhengmaActivity from LoginActivity and waits for the send toast. It types a code
 * that is wrong in its first digit and expects an error with no user, then sets the stored code.
 * That should start MainActivity, create the users row and put its token and mobile in
 * UserManager. The second test shows the phone and agreement checks that keep LoginActivity from
 * starting anything.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** SMS-code login: LoginActivity → YanzhengmaActivity → users/sendVerification, users/verificationUser. */
public class YanzhengmaActivityTest extends AppTest {
    static final String PHONE = "13911112222";

    /** Types the text one character at a time, as a keyboard does (the screen submits a whole code). */
    static void type(EditText field, String text) {
        // Each append is a separate edit, so the field's listeners see every length from one
        // character up to the full code.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    @Test
    public void codeLoginMakesTheUserOnFirstUse() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.zhanghao)).setText(PHONE);
        login.findViewById(R.id.iv_btn_xieyi).performClick();
        login.findViewById(R.id.ok).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(YanzhengmaActivity.class.getName(), next.getComponent().getClassName());

        YanzhengmaActivity screen = Robolectric.buildActivity(YanzhengmaActivity.class, next).setup().get();
        until(() -> "验证码发送成功，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        String code = backend.store.smsCodes.get(PHONE);
        EditText field = screen.findViewById(R.id.et_login_yzm);
        // The first digit is swapped, '9' for "8" and anything else for "9". This keeps the code's
        // length, so the screen submits it and the backend rejects it.
        type(field, (code.charAt(0) == '9' ? "8" : "9") + code.substring(1));
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.store.find("users", "mobile", PHONE));

        // a pasted code is submitted too
        field.setText(code);
        // Setting the whole code at once is the paste case, and it must still be submitted.
        until(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JSONObject user = backend.store.find("users", "mobile", PHONE);
        // The token stored in UserManager must equal the one on the users row the backend just
        // created.
        assertEquals(user.getString("token"), UserManager.INSTANCE.getToken());
        assertEquals(PHONE, UserManager.INSTANCE.getMobile());
    }

    @Test
    public void loginWantsAValidPhoneAndTheAgreementTicked() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.zhanghao)).setText("1391111");
        // The agreement is ticked here, so the only failure left is the 7-digit phone "1391111".
        login.findViewById(R.id.iv_btn_xieyi).performClick();
        login.findViewById(R.id.ok).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.zhanghao)).setText(PHONE);
        // A second click on the same control unticks it, which is why the toast now asks for the
        // agreement.
        login.findViewById(R.id.iv_btn_xieyi).performClick();
        login.findViewById(R.id.ok).performClick();
        assertEquals("请选择同意隐私协议", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
