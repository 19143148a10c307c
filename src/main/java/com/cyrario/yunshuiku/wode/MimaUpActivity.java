/*
 * Lets the logged-in user change the password using a code sent to a phone number. The code button
 * sends the typed number and, on code 20000, starts a 120-second countdown that disables the
 * button. The submit button checks the two password fields, then sends the user id, new password
 * and code; on code 20000 it opens LoginActivity and closes this screen. Clicks on all three views
 * go through the single onClick.
 */
package com.cyrario.yunshuiku.wode;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.LoginActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;

public class MimaUpActivity extends BaseActivity {

    TextView tvbluetitle;
    TextView tvbtncode;
    ImageView ivfanhuitop;
    EditText tvMmcode,tvMmphone,tvMmps,tvMmpsQ;
    TextView tvbtnUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mima_up);
        super.onCreate(savedInstanceState);
        initView();

    }


    @Override
    protected void initView() {
        tvbtncode = findViewById(R.id.tvbtncode);
        ivfanhuitop = findViewById(R.id.fanhui_top);
        //输入密码
        tvMmcode = findViewById(R.id.tvMmCode);
        tvMmphone = findViewById(R.id.tvMmPhone);
        tvMmps = findViewById(R.id.tvNewPs);
        tvMmpsQ = findViewById(R.id.tvNewPsQ);
        tvbtnUp = findViewById(R.id.tvbtnUp);
        //监听
        tvbtncode.setOnClickListener(this);
        // Each listener is the activity itself, so any new clickable view also needs a case in
        // onClick.
        tvbtnUp.setOnClickListener(this);
        ivfanhuitop.setOnClickListener(this);

    }

    @Override
    public void  onClick(View view){
        switch (view.getId()){
            case R.id.fanhui_top :
                finish();
                break;
            case R.id.tvbtnUp:
                // Only the first password field is tested for emptiness; an empty confirmation
                // then fails the equality check and shows the mismatch toast instead.
                if (tvMmps.getText().toString().isEmpty()) {
                    toast("密码不能为空");
                } else if (tvMmps.getText().toString().equals(tvMmpsQ.getText().toString())) {
                    updatePassword();
                } else {
                    toast("两次输入密码不正确");
                }
                break;

            case R.id.tvbtncode:
                getyzm();
                break;
         }
    }
//获取验证码
    private void getyzm(){
        String mobile = tvMmphone.getText().toString();
        client.Yanzhengma(mobile, new com.cyrario.yunshuiku.client.CacheCallback<Rsp>(this) {

            @Override
            public boolean onCache(Rsp result) {   //缓存
                Log.d("TAG", "onCache: "+result);
                return false;
            }

            @Override
            public void onSuccess(Rsp result) {
                Log.e("TAG", "onSuccess: "+result.getData());
                // Only code 20000 shows the sent toast and starts the countdown; any other code is
                // shown as a toast as it is.
                if (Integer.valueOf(result.getCode()) == 20000) {
                    toast("验证码发送成功，请查收！");
                    countDown();
                } else {
                    Log.e("TAG", "onSuccess-yzm: "+ result.getCode());
                    toast(result.getCode()+"");
                }

            }

        });
    }
    //修改密码
    protected void updatePassword() {
        Integer userId = UserManager.INSTANCE.getUser().getId();
        String password = tvMmps.getText().toString();
        Log.d("log", userId+"");
        client.updatePassword(userId, password, tvMmcode.getText().toString(), new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                // The server message is shown whatever the code. Only 20000 opens LoginActivity
                // and finishes this screen, which removes it from the back stack.
                toast(rsp.getMessage().toString());
                if (rsp.getCode() == 20000) {
                    startActivity(new Intent(MimaUpActivity.this, LoginActivity.class));
                    finish();
                }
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



    //验证码
    private void countDown() {
        // intervalRange emits 0 through 119, one per second, starting at once. The label shows 119
        // - t, so it counts from 119 down to 0 before completing. bindUntilEvent(DESTROY) disposes
        // the timer when the activity is destroyed, so no tick touches a destroyed view.
        Flowable
                .intervalRange(0, 120, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(t -> {
                    tvbtncode.setText(String.format(Locale.CHINA, "重新获取（%ds）", (120 - 1) - t));
                    tvbtncode.setEnabled(false);
                })
                .doOnComplete(() -> {
                    // On completion the text is reset and the button is enabled again, so another
                    // code can be requested.
                    tvbtncode.setText("重新获取");
                    tvbtncode.setEnabled(true);
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }






}
