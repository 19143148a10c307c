/*
 * Keeps one process-wide flag saying whether the current splash ad supports the click-eye window,
 * and runs the shrink animation that leads into that window. After the splash screen sets the
 * flag, startSplashClickEyeAnimation scales the splash view toward the bottom-right corner over
 * 300 ms and then removes it. The callback gets the duration when the animation starts and
 * animationEnd once the view is gone. setCSJSplashInfo and clearCSJSplashStaticData hold no state.
 */
package com.cyrario.yunshuiku.utils;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏点睛：开屏结束时把开屏视图缩到右下角，再由广告换上点睛小窗。
 * supportSplashClickEye 由开屏页在广告报告可点睛时置为 true。
 */
public class SplashClickEyeManager {
    private static final int ANIMATION_TIME = 300;
    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();

    private boolean mIsSupportSplashClickEye = false;

    private SplashClickEyeManager() {
    }

    public static SplashClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void setSupportSplashClickEye(boolean isSupportSplashClickEye) {
        mIsSupportSplashClickEye = isSupportSplashClickEye;
    }

    public boolean isSupportSplashClickEye() {
        return mIsSupportSplashClickEye;
    }

    /**
     * 点睛小窗由广告自己换上，这里不需要留下广告和视图的引用
     */
    public void setCSJSplashInfo(CSJSplashAd splashAd, View splashView, View decorView) {
    }

    public void clearCSJSplashStaticData() {
    }

    /**
     * 把开屏视图缩小到容器右下角（约三分之一大小），结束后移除它并回调 animationEnd
     */
    public void startSplashClickEyeAnimation(final View splashView, ViewGroup container, final AnimationCallBack callBack) {
        // Without a view or a container nothing happens, and neither callback fires.
        if (splashView == null || container == null) {
            return;
        }
        if (callBack != null) {
            callBack.animationStart(ANIMATION_TIME);
        }
        // The pivot is in the splash view's own coordinates, so it sits on the container's
        // bottom-right corner when the view fills the container; example: a 1080x1920 view ends as
        // 360x640 touching that corner.
        splashView.setPivotX(container.getWidth());
        splashView.setPivotY(container.getHeight());
        splashView.animate()
                .scaleX(1 / 3f)
                .scaleY(1 / 3f)
                .setDuration(ANIMATION_TIME)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // A detached view has a null parent, which fails instanceof, so the
                        // removal is skipped and the callback still runs.
                        if (splashView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) splashView.getParent()).removeView(splashView);
                        }
                        if (callBack != null) {
                            callBack.animationEnd();
                        }
                    }
                })
                .start();
    }

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }
}
