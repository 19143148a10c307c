/*
 * Shows the activity_emplock layout with a toast on open and sends no server request. The
 * iv_fanhui_jiantou image is the only view given a listener, and its click finishes the activity.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;

public class EmplockActivity extends BaseActivity {
    ImageView ivfanhui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emplock);
        ivfanhui = findViewById(R.id.iv_fanhui_jiantou);
        ivfanhui.setOnClickListener(this);
        toast("没有钥匙，显示样例吧");
    }


    @Override
    public void onClick(View v) {
        // Other ids fall to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_fanhui_jiantou:
                finish();
                break;
            default:
                break;
        }
    }
}
