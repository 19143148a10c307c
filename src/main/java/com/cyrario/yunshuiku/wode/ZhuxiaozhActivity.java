/*
 * Lets the current user submit a phone number and a verification code, together with their user
 * id, through client.zhuxiaozh, and requests that code through client.Yanzhengma. All three views
 * send clicks to onClick, which picks back, submit or code request by view id. A successful code
 * request starts a 120-second countdown that disables the code button. A successful submit shows
 * the server message and closes the screen.
 */
package com.cyrario.yunshuiku.wode;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.CacheCallback;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;

/**
 * Screen that sends a verification code to the entered phone and submits the current user's id
 * with that phone and the entered code via client.zhuxiaozh.
 */
public class ZhuxiaozhActivity extends BaseActivity {

    ImageView ivfanhuitop;
    TextView tvbtnUp;
    EditText tvzxcode;
    EditText tvzxphone;
    TextView tvbtncode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhuxiaozh);
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    protected void initView() {
        tvbtncode=findViewById(R.id.tv_zhuxiao_btncode);
        ivfanhuitop=findViewById(R.id.zhuxiao_fanhui_top);
        tvzxcode=findViewById(R.id.tv_Zhuxiao_Code);
        tvzxphone=findViewById(R.id.tv_Zhuxiao_Phone);
        tvbtnUp=findViewById(R.id.tv_zhuxiao_btnUp);


        // The activity itself is the click listener, so onClick must tell the three views apart by
        // id.
        tvbtncode.setOnClickListener(this);
        ivfanhuitop.setOnClickListener(this);
        tvbtnUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.zhuxiao_fanhui_top:
                finish();
                break;
            case R.id.tv_zhuxiao_btnUp:
                zhuxiao();
                break;

            case R.id.tv_zhuxiao_btncode:
                getyzm();
                break;
            default:
                break;
        }
    }
    /**
     * Reads the phone and code fields when the button is pressed, and takes the user id from
     * UserManager. Only onSuccess acts, by showing the returned message and finishing; error,
     * cancel and finish do nothing, so a failed submit leaves the screen open with no feedback.
     */
    private void zhuxiao() {
        String phone = tvzxphone.getText().toString();
        Integer userId = UserManager.INSTANCE.getUser().getId();
        client.zhuxiaozh(userId, phone, tvzxcode.getText().toString(), new Callback.CommonCallback<Rsp>() {


            @Override
            public void onSuccess(Rsp result) {
                toast(result.getMessage().toString());
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


        });
    }
    private void getyzm() {
        String phone = tvzxphone.getText().toString();

        client.Yanzhengma(phone, new CacheCallback<Rsp>(this) {

            @Override
            public boolean onCache(Rsp result) {
                Log.d("TAG", "onCache: "+result);
                return false;
            }

            @Override
            public void onSuccess(Rsp result) {

                Log.e("TAG", "onSuccess: "+result.getData());
                // 20000 is the only code treated as sent. Any other code is shown as a toast, and
                // no countdown starts, so the button stays enabled for another try.
                if (Integer.valueOf(result.getCode()) == 20000) {
                    toast("验证码发送成功，请查收！");
                    countDown(); // 启动计时
                } else {
                    Log.e("TAG", "onSuccess-yzm: "+ result.getCode());
                    toast(result.getCode() + "");
                }
            }
        });
    }

    //验证码按钮倒计时
    private void countDown() {
        // Emits 0 to 119, the first at once and then one per second, on the main thread. The label
        // shows 119 minus the value, so it reads 119s on the first tick and 0s on the last. The
        // button stays disabled until completion, about 119 seconds in, re-enables it.
        Flowable.intervalRange(0, 120, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    tvbtncode.setText(String.format(Locale.CHINA, "重新获取（%ds）", 119 - aLong));
                    tvbtncode.setEnabled(false);
                })
                .doOnComplete(() -> {
                    tvbtncode.setText("重新获取");
                    tvbtncode.setEnabled(true);
                })
                //activity销毁的时候，取消订阅事件
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }
}
