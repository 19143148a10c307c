/*
 * Edits the card number bound to the signed-in user. onCreate fills both card fields from the
 * "cardNo" extra, or clears them when it is null or empty. The bind button requires both fields to
 * match before calling bangdingcarno. bangdingcarno returns locally when the number equals the
 * stored user's card; otherwise it posts the number through the client and copies the returned
 * cardis and cardno onto the user held by UserManager before closing. getyzm and countDown form a
 * separate verification-code request with a 120-second resend timer.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;

public class BangdingCardActivity extends BaseActivity {

    LinearLayout llfanhui;//最上层点击返回找不到id
    ImageView ivzuojiantou;//返回箭头
    TextView tvbtn;
    EditText evPhone;
    TextView tvcode;
    EditText evcard;
    EditText evcardq;
    /**
     * Overwritten with the first field's text on each bind click; bangdingcarno reads its own
     * local copy from the confirm field instead.
     */
    String cardno;
    LinearLayout llbandcard;
    LinearLayout lljihuo;
    /**
     * User read in onCreate; bangdingcarno compares the new card number against its cardno.
     */
    UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so whatever the base class does during its
        // onCreate already has this content view in place.
        setContentView(R.layout.activity_bangding_card);
        super.onCreate(savedInstanceState);
        initView();
        userBean = UserManager.INSTANCE.getUser();
        cardno= userBean.getCardno();
        Log.e("log_bind",userBean.getCardno()+userBean.getCardis());
        String cardNo = getIntent().getStringExtra("cardNo");
        System.out.println("cardNo1"+cardNo);
        // With a null extra, "".equals returns false, so the first test passes and the null check
        // sends it to the else branch, which clears both fields.
        if (!"".equals(cardNo) && cardNo!=null){
            evcard.setText(cardNo);
            evcardq.setText(cardNo);
        }else {
            evcard.setText("");
            evcardq.setText("");
        }

    }

    @Override
    protected void initView() {
        llfanhui=findViewById(R.id.bangding_layout_top);
        ivzuojiantou=findViewById(R.id.zuojiantou);
        tvbtn=findViewById(R.id.bangding_btn);
        evcard=findViewById(R.id.tv_bangding_cardno);
        evcardq=findViewById(R.id.tv_bangding_cardno_queren);
        llbandcard=findViewById(R.id.ll_bind_card);
        lljihuo=findViewById(R.id.lljihuo);
        tvbtn.setOnClickListener(this);
        ivzuojiantou.setOnClickListener(this);
        // The top bar gets the listener too, but onClick has no case for its id, so clicks on it
        // do nothing.
        llfanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zuojiantou://返回
                finish();
                break;
            case R.id.bangding_btn://绑定卡号
                Log.e("tage","bangdin");
                cardno= evcard.getText().toString();
                String cardnoConfirm = evcardq.getText().toString();
                // The comparison is exact and case-sensitive, so "123" and "123 " count as
                // different and stop the bind before any request.
                if(!cardno.equals(cardnoConfirm)){
                    toast("前后两次卡号不相等");
                    return;
                }
                bangdingcarno();
                break;
                }
        }
    private void bangdingcarno() {
        Integer userid= UserManager.INSTANCE.getUser().getId();
        String cardno = evcardq.getText().toString();
        Log.d("log",userid+"cardno====>"+cardno);
        // An unchanged number makes no request: the bind panel is hidden, the activation panel is
        // shown and both fields are cleared, and the screen stays open.
        if(cardno.equals(userBean.getCardno())){
            llbandcard.setVisibility(View.GONE);
            lljihuo.setVisibility(View.VISIBLE);
            System.out.println(cardno+"cardno");
            evcard.setText("");
            evcardq.setText("");
            toast("卡号没变哦");
            return;
        }
         client.bangdingcard(userid,cardno, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                if(result.getCode()==20000){
                    // The data goes through a JSON string round trip to map it onto UserBean; cardis
                    // and cardno are copied to the stored user.
                    UserBean user = JSON.parseObject(JSON.toJSONString(result.getData()), UserBean.class);
                    System.out.println(user.getCardis()+"getCardis");

                    UserManager.INSTANCE.getUser().setCardis(user.getCardis());
                    UserManager.INSTANCE.getUser().setCardno(user.getCardno());
                    toast("绑定成功");
                }else {
                    //绑定 失败
                    toast(result.getMessage().toString());
                }
                // finish runs for both success and failure codes; only onError leaves the screen
                // open.
                finish();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载错误,请重新加载");
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }
    private void getyzm() {
        String phone = evPhone.getText().toString();
        client.Yanzhengma(phone, new com.cyrario.yunshuiku.client.CacheCallback<Rsp>(this) {
            @Override
            public boolean onCache(Rsp result) {
                Log.d("TAG", "onCache: "+result);
                return false;
            }
            @Override
            public void onSuccess(Rsp result) {
            Log.e("TAG","onSuccess: "+result.getData());

                // Only code 20000 starts the resend timer; any other code is shown to the user as
                // its raw number.
                if (Integer.valueOf(result.getCode())==20000){
                    toast("验证码发送成功，请查收！");
                    countDown();
                }else {
                    Log.e("TAG","onSuccess-yzm: "+result.getCode());
                    toast(""+(result.getCode()));
                }
            }
        });
    }
    private void countDown() {
        // Emits ticks 0 to 119 one second apart, starting immediately, so the label counts 119,
        // 118 … 0 and the button stays disabled for two minutes.
        Flowable.intervalRange(0, 120, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> {

                    tvcode.setText(String.format(Locale.CHINA,"重新获取（%ds）",119 - tick));
                    tvcode.setEnabled(false);
                }).doOnComplete(() -> {
            tvcode.setText("重新获取");
            tvcode.setEnabled(true);
        })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }

}
