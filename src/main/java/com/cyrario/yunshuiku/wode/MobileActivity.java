/*
 * Updates the logged-in user's mobile number. The ok button checks that the field is not empty,
 * then sends the user id with the new number. On code 20000 the screen closes; any other code
 * shows the server's message and keeps the screen open.
 */
package com.cyrario.yunshuiku.wode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

public class MobileActivity extends BaseActivity {
    EditText tvmobile;
    TextView tvok;
    ImageView ivfanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        tvmobile = findViewById(R.id.tv_mobile_update);
        ivfanhui =findViewById(R.id.fanhui_jiantou);
        tvok =findViewById(R.id.ok);
        ivfanhui.setOnClickListener(this);
        tvok.setOnClickListener(this);
    }
    public void onClick (View view){
        switch (view.getId()){
            case R.id.fanhui_jiantou:
                finish();
                break;
            case R.id.ok:
                // TextUtils.isEmpty only catches an empty field; spaces or a short number pass
                // through to the request.
                if (TextUtils.isEmpty(tvmobile.getText())){
                    toast("手机号不能为空");
                }else {
                    upmobile();
                }
                break;
        }

    }
    protected void upmobile () {
        int id = UserManager.INSTANCE.getUser().getId();
        client.updateMobile(id, tvmobile.getText().toString(), new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // Any other code leaves the screen open with the server's message, so the user can
                // correct the number and send it again.
                if (result.getCode() == 20000) {
                    toast("修改成功");
                    finish();
                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request ends in one generic toast and the screen stays open.
                toast("加载错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

}
