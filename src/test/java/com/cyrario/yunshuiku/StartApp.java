/*
 * Runs the app from launch to the three home tabs against a live Backend and prints each screen
 * instead of asserting. It does not extend AppTest, so it starts and stops its own backend around
 * the run. next builds whichever activity the last started Intent names. show prints the
 * activity's name, the step and the window's text.
 */
package com.cyrario.yunshuiku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's start of the app (README): the launcher with the backend running, privacy consent, password
 * login with the demo account of stubs/backend/data.json, then the three tabs; prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The backend is started before any screen, since login and the home tab read from it. The
        // finally block stops it even when a step throws.
        Backend backend = new Backend().start(Backend.PORT);
        try {
            // The launcher Intent is taken from the package manager for the app's own package.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            show(splash, "privacy dialog: " + AppTest.texts(privacy.getWindow().getDecorView()));
            privacy.findViewById(R.id.tvPrivacyYes).performClick();

            Activity login = next(splash);
            show(login, null);
            // Login is switched to password mode before the account and password are typed.
            login.findViewById(R.id.login_bottom_mima).performClick();
            ((EditText) login.findViewById(R.id.zhanghao)).setText("13800000000");
            ((EditText) login.findViewById(R.id.pwd)).setText("123456");
            login.findViewById(R.id.okmm).performClick();
            // Login answers asynchronously, so the run waits until an activity has been started
            // before moving on.
            AppTest.until(() -> shadowOf(login).peekNextStartedActivity() != null);

            Activity main = next(login);
            // The home text containing "100" is taken as the sign that its data has arrived.
            AppTest.until(() -> AppTest.texts(main.getWindow().getDecorView()).contains("100"));
            show(main, "首页");
            main.findViewById(R.id.llRenwu).performClick();
            AppTest.until(() -> AppTest.texts(main.getWindow().getDecorView()).contains("观看视频广告"));
            show(main, "任务");
            main.findViewById(R.id.llWode).performClick();
            shadowOf(main.getMainLooper()).idle();
            show(main, "我的");
        } finally {
            backend.stop();
        }
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // The checked exception is wrapped so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity a, String step) {
        System.out.println("== " + a.getClass().getSimpleName() + (step == null ? "" : " (" + step + ")"));
        // Newlines are replaced so each screen prints as a single line.
        System.out.println("   " + AppTest.texts(a.getWindow().getDecorView()).replace('\n', ' '));
    }
}
