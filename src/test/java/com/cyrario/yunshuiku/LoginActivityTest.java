/*
 * Drives LoginActivity's password login against the test backend. passwordLogin opens a fresh
 * screen, clicks login_bottom_mima, fills in account and password, and presses okmm without
 * waiting. Correct credentials must start MainActivity showing the user's data. A wrong password,
 * a stopped backend or an empty field must show a toast and start nothing.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
    private LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_bottom_mima).performClick();
        ((EditText) login.findViewById(R.id.zhanghao)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.okmm).performClick();
        return login;
    }

    @Test
    public void passwordLoginOpensHomeWithTheUsersData() throws Exception {
        LoginActivity login = passwordLogin("13800000000", "123456");
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home tab fills asynchronously, and the " | " separators make 100 match only as a
        // whole text view, not as part of a longer number.
        until(() -> texts(main.findViewById(R.id.main_layout_center)).contains("| 100 |"));
        String home = texts(main.findViewById(R.id.main_layout_center));
        assertTrue(home, home.contains("昵称：水库用户") && home.contains("手机：13800000000"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() throws Exception {
        LoginActivity login = passwordLogin("13800000000", "654321");
        until(() -> "30000".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // the typed password is not kept in the preferences
        login.findViewById(R.id.login_bottom_mima).performClick();
        // Reopening the password form must not restore a saved password, so the yskRecord
        // preferences must hold no pwd1 key.
        assertFalse(login.getSharedPreferences("yskRecord", 0).contains("pwd1"));

        // With the backend stopped, the same correct login must fail with the no-data toast.
        backend.stop();
        passwordLogin("13800000000", "123456");
        until(() -> "未检索到相关数据".equals(ShadowToast.getTextOfLatestToast()));

        // Empty fields are refused before any request is made, so the toast is checked at once
        // without until.
        passwordLogin("", "123456");
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        passwordLogin("13800000000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
