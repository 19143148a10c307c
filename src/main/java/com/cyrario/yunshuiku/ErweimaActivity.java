/*
 * Shows a fixed QR code screen whose only action is closing when the back arrow is tapped.
 */
package com.cyrario.yunshuiku;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyrario.yunshuiku.client.BaseActivity;

public class ErweimaActivity extends BaseActivity {

    ImageView ivfanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);

        initview();
    }
    public void initview(){
        ivfanhui = findViewById(R.id.iv_fanhui_jiantou);
        ivfanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered in initview, so this switch has a single case.
        switch (v.getId()){
            case R.id.iv_fanhui_jiantou:
                finish();
                break;
        }
    }
}
