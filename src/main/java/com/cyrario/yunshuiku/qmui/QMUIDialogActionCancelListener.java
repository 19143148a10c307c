/*
 * A dialog action listener that closes the dialog it belongs to, whatever the action's index.
 */
package com.cyrario.yunshuiku.qmui;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 对话框的取消按钮: 关闭对话框
 */
public class QMUIDialogActionCancelListener implements QMUIDialogAction.ActionListener {
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
