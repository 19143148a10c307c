/*
 * Shows a title, one text field and two text buttons in a dialog with a transparent window
 * background. The constructor inflates dialog_edit and routes both buttons to onClick, which
 * passes each tap to the listener registered with setYesOnclickListener or setNoOnclickListener.
 * The yes listener receives the trimmed field text. Neither button closes the dialog here, so each
 * listener decides whether to dismiss it.
 */
package com.cyrario.yunshuiku.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;

/**
 * 带一个输入框的确认弹窗
 */
public class EditDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private EditText etContent;
    private TextView tvYes;
    private TextView tvNo;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public EditDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, because the platform refuses it
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit);
        // Clears the window's default frame so that only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = findViewById(R.id.tv_edit_title);
        etContent = findViewById(R.id.et_edit_content);
        tvYes = findViewById(R.id.tv_edit_yes);
        tvNo = findViewById(R.id.tv_edit_no);
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }

    /**
     * A String argument selects this overload, which writes into the layout's title view; the
     * window title itself is hidden by FEATURE_NO_TITLE.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Sets the button label and its listener together, and a later call replaces both.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener yesOnclickListener) {
        tvYes.setText(str);
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener noOnclickListener) {
        tvNo.setText(str);
        this.noOnclickListener = noOnclickListener;
    }

    /**
     * 输入框的内容（去掉首尾空白）
     */
    public String getEttitlecon() {
        return etContent.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_yes:
                // Both listeners must be registered before the buttons can be tapped, because they
                // are called without a null check.
                yesOnclickListener.onYesClick(getEttitlecon());
                break;
            case R.id.tv_edit_no:
                noOnclickListener.onNoClick();
                break;
            default:
                break;
        }
    }

    public interface onYesOnclickListener {
        void onYesClick(String content);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
