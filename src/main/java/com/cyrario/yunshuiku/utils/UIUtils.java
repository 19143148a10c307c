/*
 * Reads the screen size from the context's display metrics and converts pixels to dp.
 */
package com.cyrario.yunshuiku.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp; example: 1080 px at density 3.0 is 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // Returns pixels, unlike getScreenWidthDp.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dip(Context context, int pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }
}
