/*
 * Covers the password change screen. On success, a code is sent to the phone, the code and two
 * equal new passwords are entered, the update is saved, and the screen hands over to login. Two
 * refusals are also checked: a mismatched confirmation is rejected on the screen itself, and a
 * matching pair sent without a code is rejected by the backend. After each step the test reads the
 * signed-in user record to see whether the stored password changed.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.LoginActivity;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Change password: a code to the phone, two equal new passwords → users/updatePassword → LoginActivity. */
public class MimaUpActivityTest extends AppTest {
    /**
     * Replaces the whole text of one input on the screen, so calling it again on the same field
     * overwrites the earlier value.
     */
    private static void fill(MimaUpActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        // The returned object is the user record the assertions read after the action, which is
        // how the tests see whether the password was stored.
        JSONObject user = signedIn(JSONObject.parseObject("{\"mobile\":\"13944445555\",\"password\":\"old123\"}"));
        MimaUpActivity screen = Robolectric.buildActivity(MimaUpActivity.class).setup().get();
        fill(screen, R.id.tvMmPhone, "13944445555");
        screen.findViewById(R.id.tvbtncode).performClick();
        // The code only exists in the backend's SMS store after the send succeeds, so the test
        // waits for the success toast before reading it.
        until(() -> "验证码发送成功，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        fill(screen, R.id.tvMmCode, backend.store.smsCodes.get("13944445555"));
        fill(screen, R.id.tvNewPs, "new456");
        fill(screen, R.id.tvNewPsQ, "new456");
        screen.findViewById(R.id.tvbtnUp).performClick();
        // Finishing the screen marks the end of a successful update; the toast and the started
        // login screen are checked only after that.
        until(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("new456", user.getString("password"));
    }

    @Test
    public void twoDifferentPasswordsOrNoCodeAreRefused() throws Exception {
        JSONObject user = signedIn(JSONObject.parseObject("{\"mobile\":\"13944445555\",\"password\":\"old123\"}"));
        MimaUpActivity screen = Robolectric.buildActivity(MimaUpActivity.class).setup().get();
        fill(screen, R.id.tvNewPs, "new456");
        fill(screen, R.id.tvNewPsQ, "new457");
        screen.findViewById(R.id.tvbtnUp).performClick();
        // A fixed pause is used here instead of polling because the expected outcome is that
        // nothing happens: no request, no finish, and the old password kept.
        Thread.sleep(300);
        assertEquals("两次输入密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("old123", user.getString("password"));

        // without the SMS code the backend refuses, and the screen stays
        fill(screen, R.id.tvNewPsQ, "new456");
        screen.findViewById(R.id.tvbtnUp).performClick();
        until(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // No activity was started, so the refused request leaves the user on this screen rather
        // than sending them to login as the success path does.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("old123", user.getString("password"));
    }
}
