package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

/**
 * Sends the device serial from the "devsn" extra with the serial typed by the user and the current
 * user id.
 */
public class BroadcastActivity extends BaseActivity {
    ImageView ivfanhui;
    TextView tvbianhao;
    TextView tvok;
    EditText etboyinsn;
    String devsn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast);
        ivfanhui=findViewById(R.id.iv_fanhui_jiantou);
        tvbianhao=findViewById(R.id.tv_dev_bianhao);
        tvok=findViewById(R.id.tv_ok);
        etboyinsn=findViewById(R.id.et_boyinsn);
        ivfanhui.setOnClickListener(this);
        tvok.setOnClickListener(this);
        devsn = getIntent().getStringExtra("devsn");
        // Shows the received serial in a toast every time the screen opens.
        toast("devsn"+devsn);
        tvbianhao.setText("设备编号："+devsn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui_jiantou:
                finish();
                break;
            case R.id.tv_ok:
                bangdingboyin();
                // finish runs as soon as the request is sent, not when it answers, so the result
                // toast appears after the screen has closed.
                finish();
                break;
        }
    }

    private void bangdingboyin() {
        int id = UserManager.INSTANCE.getUser().getId();
        String boyinsnstr = etboyinsn.getText().toString();
        Log.e("tagemp","devsn"+devsn+"boyinsn"+boyinsnstr+"userid"+id);
        // The user id goes as a string; the typed serial is sent unchecked, empty included.
        client.bagndingboyin(devsn,boyinsnstr,String.valueOf(id), new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                toast(result.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
