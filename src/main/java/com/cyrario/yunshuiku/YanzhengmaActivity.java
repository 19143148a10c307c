/*
 * Shows the verification code step for the phone number passed in the "content" extra and signs
 * the user in with the code. On start it begins a two-minute resend countdown and asks the server
 * to send a code. Each edit that leaves six characters in the field sends the phone and code to
 * the server. A 20000 response stores the user through UserManager, records the account and login
 * flag in shared preferences, and opens MainActivity. The ok button resends the code and is
 * enabled only when the countdown ends.
 */
package com.cyrario.yunshuiku;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 验证码页面
 */

public class YanzhengmaActivity extends BaseActivity {
    TextView ok;
    TextView tvPhone;
    TextView tvType;
    EditText etyzm;
    private int type=0;
    private String phone;
    private Disposable countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_yanzhengma);
        // Both extras are read before super.onCreate, and initView builds its labels from them. A
        // type of 1 titles the page for password recovery, and any other value titles it for code
        // entry.
        type = getIntent().getIntExtra("type", 0);
        phone = getIntent().getStringExtra("content");
        super.onCreate(savedInstanceState);
        Log.d("msg", phone + type);
        // The countdown starts at once, whether or not the request below succeeds. A successful
        // send starts it again.
        countDown();
        getyzm();
    }

    @Override
    protected void initView() {
        setTitle("");
        ok = findViewById(R.id.ok);
        tvPhone = findViewById(R.id.tvPhone);
        tvType = findViewById(R.id.tvType);
        etyzm = findViewById(R.id.et_login_yzm);
        if(type !=1){
            tvType.setText("输入验证码");
        }else {
            tvType.setText("找回密码");
        }
        tvPhone.setText(String.format("已发送验证码至%s", phone));
        ok.setOnClickListener(this);
        // Stays disabled until a countdown completes, and every tick disables it again.
        ok.setEnabled(false);
        etyzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("tag_yanzhengma", String.valueOf(count));
                // The field is submitted once it holds a whole six-digit code, typed or pasted.
                if (s.length()==6){
                    // Each edit that leaves exactly six characters calls again, so deleting a
                    // digit and retyping it sends a second request.
                    logindata();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void logindata() {
        final String yzmdata = etyzm.getText().toString();
        // Only code 20000 signs in. Any other code shows the server message and leaves the field
        // for another try.
        client.Zhuce(phone, yzmdata, "mnbvcxzlkjh", new com.cyrario.yunshuiku.client.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp data) {
                Log.e("TAG", "onSuccess: " + data.getCode() + "," + data.getData() + "," + data.getMessage());

                int code = data.getCode();
                if (code == 20000){
                    // The generic response data is written back to JSON and parsed as UserBean to
                    // get a typed user.
                    UserBean bean = JSON.parseObject(JSON.toJSONString(data.getData()),UserBean.class);
                    UserManager.INSTANCE.login(bean);
                    SharedPreferences sharedPreferences = getSharedPreferences("sdfYunshuiku", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("zhanghao", phone);
                    editor.putBoolean("isLogin", true);
                    // commit writes the preferences synchronously, before MainActivity starts.
                    editor.commit();
                    Intent intent = new Intent(YanzhengmaActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    toast(data.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // A resend is possible only when the button is enabled, which happens once a
                // countdown has run out.
                getyzm();
                break;
        }
    }

    private void getyzm() {
        client.Yanzhengma(phone, new com.cyrario.yunshuiku.client.CacheCallback<Rsp>(this) {
            @Override
            public boolean onCache(Rsp result) {
                Log.d("TAG", "onCache: " + result);
                // The cached result is only logged; returning false declines it.
                return false;
            }

            @Override
            public void onSuccess(Rsp data) {
                Log.e("TAG", "onSuccess: " + data.getCode() + "," + data.getData() + "," + data.getMessage());
                int code = data.getCode();
                if (code == 20000) {
                    toast("验证码发送成功，请查收！");
                    countDown();
                } else {
                    Log.e("TAG", "onSuccess-yzm: " + data.getCode());
                    // A failed send shows the numeric response code, not the server message.
                    toast(data.getCode()+"");
                }

            }
        });
    }

    private void countDown() {
        // Emits 0 to 119 once a second, the first at once, so the label counts 119 down to 0. The
        // button is re-enabled after about two minutes. Ticks are observed on the main thread
        // because they update views. A running countdown is stopped first.
        if (countdown != null) {
            countdown.dispose();
        }
        // The stream ends with the activity's DESTROY event. The returned Disposable is kept so
        // the next call can stop this one.
        countdown = Flowable.intervalRange(0, 120, 0, 1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                doOnNext(elapsed -> {
                    ok.setText(String.format(Locale.CHINA, "重新获取（%ds）", 119 - elapsed));
                    ok.setEnabled(false);
                }
                )
                .doOnComplete(() -> {
                    ok.setText("重新获取");
                    ok.setEnabled(true);
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }
}
