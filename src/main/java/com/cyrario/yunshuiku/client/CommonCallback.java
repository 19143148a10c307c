/*
 * Base xUtils request callback. It can show a progress dialog over the current top activity when
 * constructed, and it dismisses that dialog in onFinished. Errors are only logged and cancellation
 * is ignored, so a subclass only has to implement onSuccess. Construct it on the main thread,
 * because the dialog is shown immediately.
 */
package com.cyrario.yunshuiku.client;

import android.app.Activity;
import android.app.ProgressDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.cyrario.yunshuiku.R;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 不需要Context的请求回调, 需要时在当前界面弹出加载进度框; 子类只需实现onSuccess
 */
public abstract class CommonCallback<T> implements Callback.CommonCallback<T> {
    private ProgressDialog progress;

    public CommonCallback() {
        this("正在加载", true);
    }

    public CommonCallback(boolean showProgress) {
        this("正在加载", showProgress);
    }

    /**
     * The message gets an ellipsis appended, so "正在加载" shows as "正在加载…". No dialog is created when
     * showProgress is false, no activity is on top, or the top activity is finishing; in those
     * cases progress stays null.
     */
    public CommonCallback(String msg, boolean showProgress) {
        Activity activity = ActivityUtils.getTopActivity();
        if (showProgress && activity != null && !activity.isFinishing()) {
            progress = new ProgressDialog(activity, R.style.MyDialog);
            progress.setMessage(String.format("%s…", msg));
            progress.show();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Errors are only logged; a subclass that must tell the user about a failure overrides
        // this.
        LogUtil.e("请求失败: " + ex.getMessage());
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        // The null check covers the case where no dialog was created, and isShowing avoids
        // dismissing twice.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
