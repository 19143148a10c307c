/*
 * A process-wide singleton for the splash-ad card. init keeps nothing and canShowInnerActivityCard
 * returns false, so any caller that branches on it takes the non-card path and never waits for
 * Callback.onClose.
 */
package com.cyrario.yunshuiku.utils;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏卡片：开屏广告结束后把广告缩成小卡片留在页面内。
 * 所用广告 SDK 没有卡片接口（CSJSplashAd 无卡片视图），所以卡片从不展示，
 * canShowInnerActivityCard() 总是 false，开屏页照常跳转。
 */
public class SplashCardManager {
    private static final SplashCardManager INSTANCE = new SplashCardManager();

    private SplashCardManager() {
    }

    public static SplashCardManager getInstance() {
        return INSTANCE;
    }

    /**
     * 没有卡片可展示，不需要留下开屏信息
     */
    public void init(Activity activity, CSJSplashAd splashAd, View splashView, Callback callback) {
    }

    /**
     * 是否要在当前页面展示开屏卡片（此时开屏页不跳转，等卡片关闭回调 onClose）
     */
    public boolean canShowInnerActivityCard() {
        return false;
    }

    public interface Callback {
        void onStart();

        void onClose();
    }
}
