/*
 * Shows an invitation code as a QR image, together with a nickname and an avatar. onCreate picks
 * the source from the launching Intent. A non-empty "yqm" extra is drawn at once with the
 * signed-in user's avatar. Otherwise the "result" extra is sent to the server lookup, and the
 * returned user's code and avatar fill the screen. QR encoding runs on an RxJava io thread and its
 * bitmap is delivered on the main thread; the Disposable is kept in a field so onDestroy can
 * cancel it.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

public class YaoqingmaActivity extends BaseActivity {


    /**
     * Target of the generated QR bitmap; it is made visible in onCreate before any code is
     * encoded.
     */
    private ImageView imageView;
    private int width = 400;
    private int height = 400;

    private ImageView fanhuitop,touxiang;
    /**
     * Holds the subscription from the latest zxing call so onDestroy can stop delivery to a
     * finished activity.
     */
    private Disposable disposable;

    private Bitmap bit;
    TextView ok;
    TextView nicheng;
    LinearLayout llinfoyqm;
    private ImageView ivUsertouxiang;
    TextView tvUsernick;
    TextView tvYaoqingmacode;
    LinearLayout llYaoqingma;
    String resultyqm;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqingma);
        imageView = findViewById(R.id.imageView);
        fanhuitop = findViewById(R.id.fanhui_top);
        ivUsertouxiang = findViewById(R.id.ivUsertouxiang);
        tvUsernick = findViewById(R.id.tvUsernick);
        // The looked-up inviter's nickname takes the nickname line.
        nicheng = tvUsernick;
        tvYaoqingmacode = findViewById(R.id.tvYaoqingmacode);
        llYaoqingma = findViewById(R.id.llYaoqingma);
        fanhuitop.setOnClickListener(this);
        imageView.setVisibility(View.VISIBLE);
        Intent intent=getIntent();
        String yqm=intent.getStringExtra("yqm");
        resultyqm = intent.getStringExtra("result");
        // Assumes UserManager already holds a signed-in user; the nickname is set before the
        // branch below and may be overwritten by the inviter lookup.
        String nickName = UserManager.INSTANCE.getUser().getNickName();
        System.out.println(nickName + "nickname");
        tvUsernick.setText("" + nickName);
        Log.e("yqm_tag",yqm+resultyqm);
        // "".equals(null) is false, so the explicit null test sends both a null and an empty "yqm"
        // to the server lookup; yqm="AB12" shows "AB12" and its QR, while a missing yqm looks up
        // resultyqm.
        if (!("".equals(yqm))&&yqm!=null){
            Log.e("yqm_tag",yqm+resultyqm+"1");
            String avatar = UserManager.INSTANCE.getUser().getAvatar();
            tvYaoqingmacode.setText("邀请码："+yqm);
            gettouxing(avatar,0);
            zxing(yqm);
        }else {
            getUsersyaoqing(resultyqm);
        }
    }

    private void getUsersyaoqing(String invitationCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("invitationCode",invitationCode);
        client.getuseryaoqing(map, new Callback.CommonCallback<Rsp>() {

            @Override
            public void onSuccess(Rsp result) {
                // Only code 20000 counts as success; the data is round-tripped through JSON text
                // so it can be bound to UserBean.
                if (result.getCode()==20000){
                    String userinfo= JSON.toJSONString(result.getData());
                    userBean = JSON.parseObject(userinfo, UserBean.class);
                    nicheng.setText("你的邀请人："+userBean.getNickName());
                    // The QR encodes the looked-up user's own invitation code as returned by the
                    // server, not the string that was searched for.
                    zxing(userBean.getInvitationCode());
                    gettouxing(userBean.getAvatar(),1);
                }else{
                    toast(result.getMessage().toString());
                }
            }

            // Network errors and cancellation show nothing; only a non-20000 reply produces a
            // toast.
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
        if (view.getId()==R.id.fanhui_top){
            finish();
        }
    }

    /**
     * QR generation is synchronous, so it runs on the io scheduler: a 200dp black code with the
     * launcher icon bitmap as the centre logo, then set on imageView on the main thread.
     */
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

    @Override
    protected void onDestroy() {
        // Stays null when no QR was ever requested, for example when the lookup failed.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * A null or empty URL gets the bundled default avatar; the second argument does not change the
     * outcome.
     */
    private void gettouxing(String url, int i) {
        System.out.println("ivtouxiangurl:" + url);
        if (url != null && !"".equals(url)) {
            xUtilsImageUtils.display(ivUsertouxiang, url, 25);
        } else {
            ivUsertouxiang.setImageResource(R.mipmap.default_touxiang);
        }
    }
}
