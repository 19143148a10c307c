package com.cyrario.yunshuiku.qmui;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * 带标题、消息和按钮的QMUI对话框
 */
public class QMUIDialogBuilderShow extends QMUIDialog.MessageDialogBuilder {
    public QMUIDialogBuilderShow(Context context) {
        super(context);
    }
}
