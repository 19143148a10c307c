package com.cyrario.yunshuiku;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
    protected static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A user of the backend holding a token, logged in on the app's side as a login would. */
    protected JSONObject signedIn(JSONObject user) {
        user.put("token", UUID.randomUUID().toString());
        backend.store.add("users", user);
        UserManager.INSTANCE.login(user.toJavaObject(UserBean.class));
        return user;
    }
}
