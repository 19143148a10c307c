/*
 * Runs the same lock-binding request as LockaiActivity, but shows the device number in an EditText
 * and skips the debug toast. onCreate looks up the views, shows the "devsn" extra and makes the
 * activity the click listener. Confirm sends the device serial, the typed lock serial and the
 * logged-in user's id through bangdinglockai, then closes the screen without waiting, so success
 * or failure appears only as a toast afterwards.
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

public class LockaiEmployeeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockai_employee);
        ivfanhui = findViewById(R.id.iv_fanhui_jiantou);
        // tvbianhao is an EditText, so this layout must declare tv_dev_bianhao as an EditText or a
        // subclass.
        tvbianhao = findViewById(R.id.tv_dev_bianhao);
        tvok = findViewById(R.id.tv_ok);
        etlocksn = findViewById(R.id.et_locksn);
        ivfanhui.setOnClickListener(this);
        tvok.setOnClickListener(this);
        devsn = getIntent().getStringExtra("devsn");
        // Only the label shows devsn; the request reads the devsn field, so editing this text does
        // not change which device is bound.
        tvbianhao.setText("设备编号：" + devsn);
    }

    ImageView ivfanhui;
    EditText tvbianhao;
    TextView tvok;
    EditText etlocksn;
    String devsn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui_jiantou:
                finish();
                break;
            case R.id.tv_ok:
                bangdinglockai();
                // The screen closes as soon as the request is sent; the reply's toast arrives
                // later.
                finish();
        }
    }

    private void bangdinglockai() {
        // The user id is sent as a string, and the lock serial as typed, even when empty.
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
