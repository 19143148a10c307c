/*
 * Wraps an xUtils cache callback with a ProgressDialog that appears when the callback is built and
 * is dismissed when the request finishes, is cancelled or fails; subclasses supply the success and
 * cache handling.
 */
package com.cyrario.yunshuiku.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrario.yunshuiku.R;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 弹出加载进度框
 */
public abstract class CacheCallback<T> implements Callback.CacheCallback<T> {
    private ProgressDialog progress;
    private Context mContext;

    public CacheCallback(Context context) {
        this(context, "正在加载", true);
    }

    public CacheCallback(Context context, boolean canCancel) {
        this(context, "正在加载", canCancel);
    }

    public CacheCallback(Context context, String msg) {
        this(context, msg, true);
    }

    /**
     * Must run on the UI thread, since the dialog is created and maybe shown here. The message
     * gets an ellipsis, so "正在加载" becomes "正在加载…", and canCancel only decides whether the dialog
     * is shown at all.
     */
    public CacheCallback(Context context, String msg, boolean canCancel) {
        mContext = context;
        progress = new ProgressDialog(mContext, R.style.MyDialog);
        progress.setMessage(String.format("%s…", msg));
        if (canCancel) { // 弹出加载滚动条
            progress.show();
        }
    }

    @Override
    public void onFinished() {
        // isShowing guards against a second dismiss, since onError or onCancelled may already have
        // closed the dialog before onFinished.
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Dismisses the dialog and shows a generic toast: BaseActivity's own, or a plain one for
     * another context such as LoginActivity.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A null or empty message is logged as a fixed placeholder instead.
        if (TextUtils.isEmpty(ex.getMessage())) {
            LogUtil.d("没有错误信息");
        } else {
            LogUtil.d(ex.getMessage());
        }
        if (progress.isShowing()) {
            progress.dismiss();
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).toast("未检索到相关数据");
        } else {
            Toast.makeText(mContext, "未检索到相关数据", Toast.LENGTH_LONG).show();
        }
    }
}
