/*
 * Shows a toast, and silently skips it when the context is null or the message is null or empty.
 */
package com.cyrario.yunshuiku.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 简单提示，duration 取 Toast.LENGTH_SHORT / LENGTH_LONG
 */
public class TToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context lets the toast outlive the calling activity without
        // holding a reference to it.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
