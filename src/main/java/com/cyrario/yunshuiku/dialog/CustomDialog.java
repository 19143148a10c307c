/*
 * Dialog built from a layout resource. The constructor fixes its window gravity, width, animation,
 * dimming and outside-touch behaviour. Child views whose ids are listed use this dialog as their
 * click listener. Each click may dismiss the dialog first and is then handed, together with the
 * clicked view, to one external listener. safetyShowDialog is the guarded way to show it.
 */
package com.cyrario.yunshuiku.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用布局弹窗：按布局显示，给指定 id 的控件统一派发点击
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final boolean isDismissAfterClick;
    /**
     * 与构造时传入的 id 数组同序，找不到的 id 不会放进来
     */
    private final List<View> views = new ArrayList<>();
    private OnDialogItemClickListener listener;

    /**
     * @param layoutResId         弹窗布局
     * @param listenedItems       要派发点击的控件 id，getViews() 按此顺序返回
     * @param animationResId      窗口动画样式，-1 表示不用动画
     * @param isFullWidth         宽度铺满屏幕，否则按布局自身宽度
     * @param isCanceledOnTouchOutside 点击弹窗外是否关闭
     * @param gravity             弹窗在屏幕中的位置，如 Gravity.CENTER
     * @param isDismissAfterClick 点击任一指定控件后是否自动关闭
     * @param isDimBackground     背后是否变暗
     */
    public CustomDialog(Context context, int layoutResId, int[] listenedItems, int animationResId,
                        boolean isFullWidth, boolean isCanceledOnTouchOutside, int gravity,
                        boolean isDismissAfterClick, boolean isDimBackground) {
        super(context);
        this.context = context;
        this.isDismissAfterClick = isDismissAfterClick;
        // This must run before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);

        Window window = getWindow();
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        // Passing -1 keeps the default window animation.
        if (animationResId != -1) {
            window.setWindowAnimations(animationResId);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width depends on isFullWidth; the height always wraps content.
        lp.width = isFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        if (!isDimBackground) {
            // Dialogs dim behind by default, so clearing this flag leaves the background undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        // A null array means no clickable items. Ids not found in the layout are skipped, so views
        // can be shorter than the array and its indexes shift. For example, ids {a, b, c} with b
        // missing gives [viewA, viewC].
        if (listenedItems != null) {
            for (int id : listenedItems) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                    views.add(view);
                }
            }
        }
    }

    /**
     * 所在 Activity 已结束时不显示，避免窗口泄漏
     */
    public void safetyShowDialog() {
        // Non-activity contexts skip the lifecycle check; the isShowing check prevents calling
        // show twice.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (!isShowing()) {
            show();
        }
    }

    public List<View> getViews() {
        // Returns the internal list itself, not a copy.
        return views;
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so the listener sees a dismissed
        // dialog and can show it again.
        if (isDismissAfterClick) {
            dismiss();
        }
        // With no listener set, a click only dismisses the dialog (when configured to) and does
        // nothing else.
        if (listener != null) {
            listener.onDialogItemClick(this, view);
        }
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(CustomDialog dialog, View view);
    }
}
