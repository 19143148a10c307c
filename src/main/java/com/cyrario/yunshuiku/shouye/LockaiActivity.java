/*
 * Binds a smart lock serial to the device passed in the "devsn" extra. onCreate looks up the
 * views, shows the device number and makes the activity the click listener. Confirm sends the
 * device serial, the typed lock serial and the logged-in user's id through bangdinglockai and
 * closes the screen at once, so the reply shows only as a toast after the screen has closed.
 */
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

/*设备绑定智能锁*/
public class LockaiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockai);
        ivfanhui = findViewById(R.id.iv_fanhui_jiantou);
        tvbianhao = findViewById(R.id.tv_dev_bianhao);
        tvok = findViewById(R.id.tv_ok);
        etlocksn = findViewById(R.id.et_locksn);
        ivfanhui.setOnClickListener(this);
        tvok.setOnClickListener(this);
        devsn = getIntent().getStringExtra("devsn");
        toast("devsn" + devsn);
        tvbianhao.setText("设备编号：" + devsn);
    }

    private ImageView ivfanhui;
    private TextView tvbianhao, tvok;
    private EditText etlocksn;
    private String devsn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui_jiantou:
                finish();
                break;
            case R.id.tv_ok:
                bangdinglockai();
                // finish runs right after the request is sent, without waiting for the reply; the
                // callback's toast comes later.
                finish();
        }
    }

    /*设备绑定智能锁*/
    private void bangdinglockai() {
        // The user id is sent as a string, and the lock serial is sent exactly as typed, with no
        // emptiness check.
        int userid = UserManager.INSTANCE.getUser().getId();
        String locksn = etlocksn.getText().toString();
        Log.e("tagemp", "devsn" + devsn + "locksn" + locksn + "userid" + userid);
        client.bangdinglockai(devsn, locksn, String.valueOf(userid), new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                toast(result.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors give only this toast; the screen has already closed.
                toast("数据加载错误,请重新加载");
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
