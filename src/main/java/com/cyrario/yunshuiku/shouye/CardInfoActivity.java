/*
 * Shows the signed-in user's card number and whether it is activated, and drives activation.
 * onCreate reads the user from UserManager and hides the card-consumption section when cardis is
 * 0. When the screen is started with an "activate" extra, onCreate immediately sends that value,
 * the user id and the card number through cardjihuo. The activate button opens CaptureCardActivity
 * with the current card number and closes this screen; the edit button opens BangdingCardActivity
 * prefilled with that number. cardComList and carddata call the client the same way, toasting the
 * server message and closing.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.CaptureCardActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class CardInfoActivity extends BaseActivity {
    LinearLayout llfanhui;//最上层点击返回找不到id
    ImageView ivzuojiantou;//返回箭头
    TextView tvjihuo;
    TextView tvxiugai;
    TextView tvcardbind;//激活卡号
    TextView cardDevice;
    EditText evPhone;
    TextView tvcode;
    EditText evcard;
    EditText evcardq;
    /**
     * Card number taken from the stored user at onCreate; it is the card sent to cardjihuo.
     */
    String cardno;
    LinearLayout llbandcard;
    LinearLayout lljihuo;
    UserBean userBean;
    LinearLayout llCardConsume;
    @ViewInject(R.id.lvCardCom)
    ListView lvCardCom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_info);
        // The content view is set before super.onCreate runs, and initView follows, so every
        // findViewById there sees this layout.
        super.onCreate(savedInstanceState);
        initView();
        userBean = UserManager.INSTANCE.getUser();
        cardno= userBean.getCardno();
        Log.e("log_bind",userBean.getCardno()+userBean.getCardis());
        String activate = getIntent().getStringExtra("activate");
        // A cardis of 0 means not activated: the hint text is shown and the consumption section is
        // hidden. Any other value hides the hint and shows that section.
        if(userBean.getCardis() == 0){
            cardDevice.setText("未激活状态下，不能使用卡片消费");
            llCardConsume.setVisibility(View.GONE);
        }else {
            cardDevice.setVisibility(View.GONE);
            llCardConsume.setVisibility(View.VISIBLE);
        }
        System.out.println("activate"+activate);
        // Any non-null "activate" value triggers activation, including an empty string.
        if (activate!=null){
            cardjihuo(userBean.getId(), cardno, activate);
        }
        tvcardbind.setText(userBean.getCardno());
    }

    @Override
    protected void initView() {
        llfanhui=findViewById(R.id.bangding_layout_top);
        ivzuojiantou=findViewById(R.id.zuojiantou);
        tvcardbind=findViewById(R.id.tv_cardno_bind);
        tvjihuo=findViewById(R.id.tv_bangding_jihuo_btn);
        tvxiugai=findViewById(R.id.tv_bangding_xiugai_btn);
        cardDevice=findViewById(R.id.cardDevice);
        lljihuo=findViewById(R.id.ll_bind_jihuo);
        llCardConsume = findViewById(R.id.llCardConsume);
        ivzuojiantou.setOnClickListener(this);
        llfanhui.setOnClickListener(this);
        tvjihuo.setOnClickListener(this);
        tvxiugai.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zuojiantou://返回
                finish();
                break;
            case R.id.tv_bangding_jihuo_btn://激活卡号
                Log.e("tag_card_sao","bangdin");
                String cardNo = UserManager.INSTANCE.getUser().getCardno();
                // The capture screen gets the current card number as "card", and this screen is
                // finished rather than kept beneath it.
                startActivity(new Intent(CardInfoActivity.this,CaptureCardActivity.class).putExtra("card",cardNo));
                finish();
                break;
            case R.id.tv_bangding_xiugai_btn://修改卡号
                // Unlike activation, editing keeps this screen on the back stack, so returning
                // shows it with the card number it read at creation.
                startActivity(new Intent(CardInfoActivity.this,BangdingCardActivity.class).putExtra("cardNo",UserManager.INSTANCE.getUser().getCardno()));
                break;
                }
        }
    private void cardjihuo(int userid,String cardno,String card) {
        client.cardjihuo(userid,cardno,card, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // On 20000 the returned data is re-parsed as a UserBean, and only cardis and
                // cardno are copied onto the stored user; its other fields stay as they were.
                if(result.getCode()==20000){
                    UserBean user = JSON.parseObject(JSON.toJSONString(result.getData()), UserBean.class);
                    System.out.println(userBean);
                    UserManager.INSTANCE.getUser().setCardis(user.getCardis());
                    UserManager.INSTANCE.getUser().setCardno(user.getCardno());
                    tvjihuo.setVisibility(View.GONE);
                    toast("激活成功");
                }else {
                    //激活 失败
                    toast(result.getMessage().toString());
                }
                // The screen closes after both success and failure codes; network errors show
                // nothing and leave it open.
                finish();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    private void cardComList(int userid,String cardno,String devsnno) {
        // The device serial argument is sent under the key deviceno, alongside userid and cardno.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("cardno", cardno);
        map.put("deviceno", devsnno);


        client.cardComList(map, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // Only failure codes are reported; a 20000 reply closes the screen without showing
                // anything, and its data is not read.
                if(result.getCode()!=20000){
                    toast(result.getMessage().toString());
                }
                finish();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    private void carddata(int userid) {
        client.usercardinfo(userid, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // Every reply's message is shown, whatever its code, and the screen then closes.
                toast(result.getMessage().toString());
                finish();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }
    private void countDown() {
        // Ticks 0 to 119 arrive one second apart from the start, so the label reads 119s down to
        // 0s before doOnComplete resets it; the subscription ends on DESTROY.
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
