/*
 * Stores and reads values in the private "share_data" preferences file, always as strings.
 */
package com.cyrario.yunshuiku.utils;

import android.content.Context;

/**
 * SharedPreferences 存取工具
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        // String.valueOf turns every value into text, so a stored number comes back as a String
        // and a null is stored as "null".
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(object)).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // defaultObject must be a String or null, because it is cast before use.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, (String) defaultObject);
    }
}
