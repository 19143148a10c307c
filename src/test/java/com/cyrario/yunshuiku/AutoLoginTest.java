/*
 * Checks that a code login leaves enough behind for the next LoginActivity start to log in by
 * itself. A code login through YanzhengmaActivity runs first, using the code the backend recorded.
 * The in-memory user is then cleared, and a fresh LoginActivity must finish on its own and start
 * MainActivity. It must also end with a new backend token that matches UserManager's.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Auto-login: the next start of LoginActivity logs in through users/phoneAutoLogin from what a login saved. */
public class AutoLoginTest extends AppTest {
    @Test
    public void nextStartLogsInWithTheSavedCodeLogin() throws Exception {
        backend.store.add("users", JSONObject.parseObject("{\"mobile\":\"13922223333\",\"nickName\":\"老用户\"}"));
        // type 0 with the phone number as content starts the SMS flow, and the test waits for the
        // "sent" toast because the code exists only after that.
        YanzhengmaActivity code = Robolectric.buildActivity(YanzhengmaActivity.class, new Intent(RuntimeEnvironment.getApplication(), YanzhengmaActivity.class)
                .putExtra("type", 0).putExtra("content", "13922223333")).setup().get();
        until(() -> "验证码发送成功，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        YanzhengmaActivityTest.type(code.findViewById(R.id.et_login_yzm), backend.store.smsCodes.get("13922223333"));
        until(code::isFinishing);
        JSONObject user = backend.store.find("users", "mobile", "13922223333");
        String first = user.getString("token");
        // Only the in-memory login is cleared, so whatever the code login saved is what the next
        // start works from.
        UserManager.INSTANCE.login(null);

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        until(next::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        // A changed token shows that the automatic login made a real backend call.
        assertNotEquals(first, user.getString("token"));
        assertEquals(user.getString("token"), UserManager.INSTANCE.getToken());
        assertEquals("老用户", UserManager.INSTANCE.getNickName());
    }
}
