/*
 * Shows a fixed account-state screen. Its back arrow closes the screen and its ok button calls
 * dongjiezhanghu; the activity itself listens for both clicks.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;

public class ZhanghaoStateActivity extends BaseActivity {


    ImageView ivfanghui;
    TextView tvok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanghao_state);
        ivfanghui=findViewById(R.id.iv_fanhui_jiantou_zhanghao);
        tvok=findViewById(R.id.tv_ok);

        ivfanghui.setOnClickListener(this);
        tvok.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Dispatch is by view id; any id that matches no case is ignored.
        int id=view.getId();
        switch (id){
            case  R.id.iv_fanhui_jiantou_zhanghao:
                finish();
                break;
            case  R.id.tv_ok:
                // TODO: 冻结账户
                dongjiezhanghu();
                break;
        }
    }
    private void dongjiezhanghu() {

    }
}
