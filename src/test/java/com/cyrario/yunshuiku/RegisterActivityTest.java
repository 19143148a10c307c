/*
 * Checks that registering a phone creates a user only with the SMS code the backend stored for it.
 * A wrong code leaves the screen open with no users row. The stored code then finishes the screen,
 * starts LoginActivity and creates the row.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register: phone + SMS code → users/verificationUser makes the user → LoginActivity. */
public class RegisterActivityTest extends AppTest {
    @Test
    public void registersThePhoneWithItsCode() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.register_zhanghao)).setText("13977778888");
        screen.findViewById(R.id.Register_yzm_btn).performClick();
        until(() -> "验证码发送成功，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = screen.findViewById(R.id.Register_rzm);

        // The code is chosen to always differ from the stored one: "111111" if the stored code is
        // "000000", otherwise "000000".
        code.setText("000000".equals(backend.store.smsCodes.get("13977778888")) ? "111111" : "000000");
        screen.findViewById(R.id.ok).performClick();
        // The wrong code is answered with the toast "30000". The screen stays open and no users
        // row exists for the phone.
        until(() -> "30000".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(backend.store.find("users", "mobile", "13977778888"));

        // The code is read straight from the backend's smsCodes map, so this submit always
        // matches.
        code.setText(backend.store.smsCodes.get("13977778888"));
        screen.findViewById(R.id.ok).performClick();
        until(screen::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(backend.store.find("users", "mobile", "13977778888"));
    }
}
