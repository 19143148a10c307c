/*
 * Confirms a scanned invitation code as the signed-in user's referrer. onCreate takes the code
 * from the "result" extra, shows it, and asks the server who owns it. The reply's nickname and
 * avatar are then shown so the user can check the inviter. Pressing ok sends that same code with
 * the user's id to the server; on success the returned referrer id is copied onto the user cached
 * in UserManager before the screen closes.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.utils.xUtilsImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class YaoqingmaSaoActivity extends BaseActivity {


    private ImageView imageView;
    private int width = 400;
    private int height = 400;

    private ImageView fanhuitop,touxiang;
    private Disposable disposable;

    private Bitmap bit;
    TextView ok;
    TextView nicheng;
    LinearLayout llinfoyqm;
    private ImageView ivUsertouxiang;
    TextView tvUsernick;
    TextView tvYaoqingmacode;
    LinearLayout llYaoqingma;
    /**
     * Scanned code from the "result" extra; both the lookup and the confirmation send this value.
     */
    String resultyqm;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqingma_sao);
        fanhuitop = findViewById(R.id.fanhui_top);
        touxiang = findViewById(R.id.iv_yqm_touxiang);
        tvYaoqingmacode = findViewById(R.id.tvYaoqingmacode);
        // Inviter nickname label, filled only after a successful lookup.
        nicheng = findViewById(R.id.tv_yqm_nicheng);
        ok = findViewById(R.id.ok);
        llinfoyqm = findViewById(R.id.ll_info_yqm);
        llYaoqingma = findViewById(R.id.llYaoqingma);
        fanhuitop.setOnClickListener(this);
        ok.setOnClickListener(this);

        Intent intent=getIntent();
        String yqmsao=intent.getStringExtra("yqm");
        resultyqm = intent.getStringExtra("result");
        System.out.println(resultyqm+"传过来");
        tvYaoqingmacode.setText("邀请码："+resultyqm);
        // The code text is set before the lookup answers, so it is shown even when the lookup
        // fails.
        getUsersyaoqing(resultyqm);
    }

    private void getUsersyaoqing(String invitationCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("invitationCode",invitationCode);
        client.getuseryaoqing(map, new Callback.CommonCallback<Rsp>() {

            @Override
            public void onSuccess(Rsp result) {
                // Only 20000 counts as success; the data is round-tripped through JSON text to
                // bind it to UserBean, which is kept in userBean.
                if (result.getCode()==20000){
                    String userinfo= JSON.toJSONString(result.getData());
                    userBean = JSON.parseObject(userinfo, UserBean.class);
                    nicheng.setText("你的邀请人："+userBean.getNickName());
                    gettouxing(userBean.getAvatar(),1);
                }else{
                    // Any other code shows the server message as a toast and leaves the nickname
                    // and avatar unchanged.
                    toast(result.getMessage().toString());
                }
            }

            // Errors and cancellation end with nothing shown to the user.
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

    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids other than the two wired in onCreate take no action.
        switch (view.getId()){
            case R.id.fanhui_top:
                finish();
                break;
            case R.id.ok:
                quetuijianren();
                break;
            default:break;
        }
    }

    private void quetuijianren() {
        // Needs a signed-in user in UserManager; its numeric id tells the server whose referrer is
        // being set.
        int id= UserManager.INSTANCE.getUser().getId();
        //扫码添加推荐人
        client.addtuijianren(resultyqm,id, new Callback.CommonCallback<Rsp>() {

            @Override
            public void onSuccess(Rsp result) {
                if (result.getCode()==20000){
                    String userinfo= JSON.toJSONString(result.getData());
                    // userBean is replaced by the confirmation reply, so the earlier lookup result
                    // is no longer held after this.
                    userBean = JSON.parseObject(userinfo, UserBean.class);
                    // Only zhituiId is copied onto the cached user; other fields of the reply are
                    // not applied.
                    UserManager.INSTANCE.getUser().setZhituiId(userBean.getZhituiId());
                    toast( result.getMessage());
                    // The screen closes only on success; a failure keeps it open, so ok can be
                    // pressed again.
                    finish();
                }else{
                    toast(result.getMessage().toString());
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

    private void zxing(final String code) {
        disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitCode = QRCodeEncoder.syncEncodeQRCode(code, SizeUtils.dp2px(200), Color.BLACK, ConvertUtils.drawable2Bitmap(getResources().getDrawable(R.mipmap.ic_launcher)));

                emitter.onNext(bitCode);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap s) throws Exception {
                        imageView.setImageBitmap(s);
                    }
                });
    }
    /**
     * Loads the given avatar URL into the inviter avatar view; the second argument does not change
     * the outcome.
     */
    private void gettouxing(String url, int i) {
        xUtilsImageUtils.display(touxiang, url, 25);
    }
}
