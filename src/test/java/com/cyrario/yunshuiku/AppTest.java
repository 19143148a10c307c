package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.usermanager.UserManager;

import backend.Backend;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Hands the scanner a camera preview frame (NV21) that holds a QR code of the text, as the camera would. */
    public static void scan(ZXingView scanner, String text) {
        int size = 400;
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(text, size);
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) ((qr.getPixel(x, y) & 0xff) > 128 ? 255 : 0);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frame, camera);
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

    /** The intent of the screen the last click started. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the screen the last click started, from the intent it was started with. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user of the backend holding a token, logged in on the app's side as a login would. */
    protected JSONObject signedIn(JSONObject user) {
        user.put("token", UUID.randomUUID().toString());
        backend.store.add("users", user);
        UserManager.INSTANCE.login(user.toJavaObject(UserBean.class));
        return user;
    }
}
