/*
 * Makes sure the ad SDK's init runs at most once per process by using a static flag. get() returns
 * the SDK's manager.
 */
package com.cyrario.yunshuiku.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告SDK: 初始化一次, 之后get()得到TTAdManager
 */
public class TTAdManagerHolder {
    /**
     * The flag is static, so it lasts for the life of the process across all activities.
     */
    private static boolean sInit;

    /**
     * Call init before using this; get() does no initialization of its own.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            // Uses a default-built config, so no options are set here.
            TTAdSdk.init(context, new TTAdConfig.Builder().build());
            sInit = true;
        }
    }
}
