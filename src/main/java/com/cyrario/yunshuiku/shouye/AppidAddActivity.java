/*
 * Lets the user submit an appid for the record whose id arrives as the "id" extra. onCreate parses
 * that id and wires the back arrow and confirm button to onClick. Confirm runs updateDevowner,
 * which rejects an empty appid and otherwise sends the current user's id, the appid and the record
 * id through the client. The screen closes only when the server answers 20000 or 30000.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

public class AppidAddActivity extends BaseActivity {

    ImageView ifanhui;//返回箭头
    TextView tvok;
    EditText etappid;
    /**
     * Record id parsed from the "id" string extra; Integer.valueOf throws NumberFormatException
     * when the extra is absent or not a whole number, so onCreate fails before the screen shows.
     */
    Integer id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appid_add);
        ifanhui=findViewById(R.id.appid_fanhui_jiantou);
        etappid=findViewById(R.id.et_devowner_appid);
        tvok=findViewById(R.id.tv_ok_devowner);
        ifanhui.setOnClickListener(this);
        tvok.setOnClickListener(this);
        id = Integer.valueOf(getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.appid_fanhui_jiantou:
                finish();
                break;
            case R.id.tv_ok_devowner:
                updateDevowner();
                break;
        }
    }

    private void updateDevowner() {
        Integer userid= UserManager.INSTANCE.getUser().getId();
        String appid = etappid.getText().toString();
        // Only the exact empty string is rejected; a value made of spaces passes and is sent as
        // typed.
        if (appid.equals("")){
            toast("appid不能为空");
            return;
        }
        client.updateDevowner(userid,appid,id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // Codes other than 20000 and 30000 get no message and leave the screen open for
                // another try.
                if(result.getCode()== 20000){
                    toast(result.getMessage());
                    finish();
                }else if(result.getCode()==30000){
                    toast(result.getMessage());
                    finish();
                }
            }
            // Network failures show nothing here and leave the screen open.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }
}
