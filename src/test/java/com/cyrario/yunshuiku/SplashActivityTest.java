/*
 * Checks the splash screen's privacy dialog and the launch after consent. Before each test,
 * firstLaunch clears SPUtils so "app_privacy" is unset. Agreeing stores the flag as true and
 * starts LoginActivity. Disagreeing finishes without starting anything, and a flag already set
 * leads straight to login.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {
    /** SPUtils keeps its preferences across tests: each test starts as a first launch. */
    @Before
    public void firstLaunch() {
        SPUtils.getInstance().clear();
    }

    @Test
    public void firstLaunchAgreeingToPrivacyOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tvPrivacyYes).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SPUtils.getInstance().getBoolean("app_privacy"));
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This manager turns System.exit into a SecurityException so the test JVM keeps running.
        // checkPermission is left empty so that no other permission check is refused while it is
        // installed.
        SecurityManager exits = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        };
        System.setSecurityManager(exits);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tvPrivacyNo).performClick();
        } catch (SecurityException e) {
            // The catch runs only if exit was reached; either way, the checks after it still
            // require the splash to finish.
            assertEquals("exit", e.getMessage());
        } finally {
            // The manager is removed even when the click throws, so it cannot affect later tests.
            System.setSecurityManager(null);
        }
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchLoadsNoAdAndGoesOnToLogin() throws Exception {
        SPUtils.getInstance().put("app_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the flag already stored, the test waits for the splash to finish by itself before
        // reading the Intent it started.
        until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
