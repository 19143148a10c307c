package com.cyrario.yunshuiku;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.usermanager.UserManager;

import backend.Backend;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the backend replacement runs on api.example:10010 (hosts file) for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend().start(Backend.PORT);
    }

    @After
    public void stopBackend() {
        backend.stop();
        UserManager.INSTANCE.login(null);
    }

    /** Runs the paused main looper until the condition holds: the backend answers on xUtils' threads. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts a screen shows, in order, joined by " | ". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A user of the backend holding a token, logged in on the app's side as a login would. */
    protected JSONObject signedIn(JSONObject user) {
        user.put("token", UUID.randomUUID().toString());
        backend.store.add("users", user);
        UserManager.INSTANCE.login(user.toJavaObject(UserBean.class));
        return user;
    }
}
