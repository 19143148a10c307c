/*
 * Shows activity_emp_lock_manager with no data loaded. The only listener set is on the
 * emplock_fanhui_jiantou image, whose click finishes the activity.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;

public class EmpLockManagerActivity extends BaseActivity {
    ImageView ivfanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_lock_manager);
        ivfanhui = findViewById(R.id.emplock_fanhui_jiantou);
        ivfanhui.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Any other view id is ignored.
        if (view.getId() == R.id.emplock_fanhui_jiantou) {
            finish();
        }
    }
}
