/*
 * Launch screen that checks a stored privacy-consent flag, then shows a splash ad, and then opens
 * LoginActivity. onCreate reads "app_privacy". If it is unset, xieyishow shows a consent dialog
 * that cannot be cancelled, and agreeing stores the flag and navigates at once. Otherwise the ad
 * SDK is initialised and adchushi looks up the containers, reads intent extras and calls
 * loadSplashAd. Its render callback places the ad and attaches the static listeners, and load or
 * render failures fall through to goToMainActivity. Every exit to LoginActivity is gated by the
 * SplashCardManager and SplashClickEyeManager singletons, whose state the outer class and the
 * static listeners share.
 */
package com.cyrario.yunshuiku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Client;
import com.cyrario.yunshuiku.client.CommonCallback;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.config.TTAdManagerHolder;
import com.cyrario.yunshuiku.dialog.CustomDialog;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.utils.SplashCardManager;
import com.cyrario.yunshuiku.utils.SplashClickEyeManager;
import com.cyrario.yunshuiku.utils.TToast;
import com.cyrario.yunshuiku.utils.UIUtils;
import com.cyrario.yunshuiku.view.CountdownView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Passed as the timeout argument of the loadSplashAd request.
     */
    private static final int AD_TIME_OUT = 5000;
    /**
     * Read only by initData, to show a server message when auto-login does not return 20000.
     */
    BaseActivity baseActivity;

    /**
     * Default ad slot code for the AdSlot; getExtraInfo replaces it only with a non-empty
     * "splash_rit" extra.
     */
    private String mCodeId = "YOUR_SPLASH_CODE_ID"; //第三方id
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * When true, the ad goes into the half-size container and the requested height is cut to 4/5.
     */
    private boolean mIsHalfSize = false; //是否请求半屏广告
    private boolean mIsSplashClickEye = false; //是否开启开屏点睛
    /**
     * Full-screen ad container; navigation paths also clear it with removeAllViews before finish.
     */
    private FrameLayout mSplashContainer;
    private LinearLayout mSplashHalfSizeLayout;
    /**
     * Inner container of mSplashHalfSizeLayout that receives the ad in half-size mode.
     */
    private FrameLayout mSplashSplashContainer;
    /**
     * 是否强制跳转到主页面
     */
    private boolean mForceGoMain;
    /**
     * Created only by xieyishow, so it stays null when consent was already stored.
     */
    private CustomDialog mDialog;
    private TTAdNative mTTAdNative;
    /**
     * Set only in onSplashRenderSuccess, after the null check there.
     */
    private CSJSplashAd mSplashAd;
    private CSJSplashAd.SplashClickEyeListener mSplashClickEyeListener;
    private SplashClickEyeManager mSplashClickEyeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);
        // 判断是否已经同意隐私协议
        boolean isAgree = SPUtils.getInstance().getBoolean("app_privacy", false);
        // The ad SDK is initialised only on this branch, so a launch that passes through the
        // dialog loads no ad.
        if (!isAgree) {
            xieyishow();
        } else {
            // 初始化广告SDK
            TTAdManagerHolder.init(this);
            adchushi();
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    protected void xieyishow() {
        mDialog = new CustomDialog(this, R.layout.app_privacy,
                new int[]{R.id.tvContents, R.id.tvPrivacyYes, R.id.tvPrivacyNo},
                -1, false, false, Gravity.CENTER, false, true);
        mDialog.safetyShowDialog();
        //设置点击dialog之外的地方，不会隐藏
        mDialog.setCancelable(false);

        // Index 0 is taken as tvContents, the first id in the array given to the dialog
        // constructor.
        TextView tvContents = (TextView) mDialog.getViews().get(0);

        // Builds the consent text with two clickable spans; the "type" extra 1 or 0 selects the
        // service or privacy page in XieyiActivity.initView.
        SpanUtils.with(tvContents)
                .append("在您使用云水库APP前，请您审慎阅读,充分理解此内容中的各条款，包括但不限于:为了向你提供免费打水，做任务得积分等服务，我们需要收集你的设备ID、MAC地址等信息。操作日志等个人信息。\n 你可阅读")
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Shows the link text in blue with no underline, for both spans.
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        startActivity(new Intent(SplashActivity.this, XieyiActivity.class)
                                .putExtra("name", "服务协议")
                                .putExtra("type", 1)
                        );

                    }
                }).append("和").append("《隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        startActivity(new Intent(SplashActivity.this, XieyiActivity.class)
                                .putExtra("name", "隐私政策")
                                .putExtra("type", 0)
                        );
                    }
                })
                .append("，了解详细信息。如果你同意，请点击“同意”可是接受我们的服务。").create();
        tvContents.setHighlightColor(getResources().getColor(R.color.transparent));//去除背景颜色


        // Only the two button ids are handled; clicks on any other view fall through the switch.
        mDialog.setOnDialogItemClickListener((dialog, view) -> {

            switch (view.getId()) {
                case R.id.tvPrivacyNo:
                    mDialog.dismiss();
                    // Declining exits without saving the flag, so the dialog comes back on the
                    // next launch.
                    AppUtils.exitApp();
                    break;
                case R.id.tvPrivacyYes:
                    mDialog.dismiss();
                    // The flag is saved before navigating, so later launches take the ad path;
                    // this launch reaches goToMainActivity with no ad loaded and mSplashContainer
                    // still null.
                    SPUtils.getInstance().put("app_privacy", true);
                    goToMainActivity();
                    break;
            }
        });
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The catch covers the null mDialog left when the consent dialog was never created.
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            System.out.println("mDialog取消，失败！");
        }
        super.onDestroy();
    }

    protected void adchushi() {

        // The containers must be found before loadSplashAd, because the render callback and the
        // navigation code use them.
        mSplashContainer = findViewById(R.id.splash_container);
        mSplashHalfSizeLayout = findViewById(R.id.splash_half_size_layout);
        mSplashSplashContainer = findViewById(R.id.splash_container_half_size);

        //step2:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        // Extras are read before the request so the slot code and the size and click-eye flags
        // apply to it.
        getExtraInfo();
        loadSplashAd();

    }


    private void getExtraInfo() {
        Intent intent = getIntent();
        // With no intent, the defaults stay: the built-in code id and all three flags false.
        if (intent == null) {
            return;
        }
        String codeId = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(codeId)) {
            mCodeId = codeId;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);
        mIsHalfSize = intent.getBooleanExtra("is_half_size", false);
        mIsSplashClickEye = intent.getBooleanExtra("is_splash_click_eye", false);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }


    private void loadSplashAd() {
        // Resets the click-eye support flag for this load; only onSplashClickEyeReadyToShow sets
        // it true again, so until then the navigation code treats click-eye as unsupported.
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(false);
        //step3:创建开屏广告请求参数AdSlot,具体参数含义参考文档

        DisplayMetrics dm = new DisplayMetrics();
        SplashActivity.this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int imageViewWidth = UIUtils.getScreenWidthInPx(this);
        int imageViewHeight = UIUtils.getScreenHeight(this);
        // The express size is given in dp, while the image size stays in px.
        float expressViewHeight = UIUtils.px2dip(this, imageViewHeight);
        if (mIsHalfSize) {
            // For example, a 2400 px screen height becomes an image height of 1920 px, and an
            // express height of 800 dp becomes 640 dp.
            expressViewHeight = expressViewHeight * 4.0f / 5f;
            imageViewHeight = (int) ((float) imageViewHeight * 4 / 5f);
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                //模板广告期望的大小,单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageViewWidth, imageViewHeight)
                .build();

        // Built before the request so the render callback can attach it; it holds the activity
        // only weakly.
        final CSJSplashAd.SplashAdListener splashAdListener = new SplashAdListener(this, mIsSplashClickEye);

        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad leaves the screen unchanged, with no navigation.
                if (csjSplashAd == null) {
                    return;
                }
                mSplashAd = csjSplashAd;
                // Only one container is shown: the half-size layout with the ad in its inner
                // container, or the full container with the half-size layout hidden.
                if (mIsHalfSize) {
                    mSplashHalfSizeLayout.setVisibility(View.VISIBLE);
                    mSplashAd.showSplashView(mSplashSplashContainer);
                    mSplashContainer.setVisibility(View.GONE);
                } else {
                    mSplashAd.showSplashView(mSplashContainer);
                    mSplashHalfSizeLayout.setVisibility(View.GONE);
                }
                mSplashAd.setSplashAdListener(splashAdListener);
                // The download listener is attached only to ads whose interaction type is
                // download.
                if (csjSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    SplashDownloadListener downloadListener = new SplashDownloadListener();
                    mSplashAd.setDownloadListener(downloadListener);
                }
                // When the card manager reports close, this callback does the same navigation as
                // goToMainActivity but skips its guards.
                SplashCardManager.getInstance().init(SplashActivity.this, mSplashAd, mSplashAd.getSplashView(), new SplashCardManager.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onClose() {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        SplashActivity.this.startActivity(intent);
                        if (mSplashContainer != null) {
                            mSplashContainer.removeAllViews();
                        }
                        finish();
                    }
                });
                // Click-eye setup runs last, after the ad is already in a container.
                initSplashClickEyeData(mSplashAd, csjSplashAd.getSplashView());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // On a render failure the SDK message is shown and navigation is attempted; the
                // guards in goToMainActivity may still stop it.
                showToast(csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // A load failure, including the timeout, shows the SDK message and then tries to
                // navigate.
                showToast(csjAdError.getMsg());
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }


    /**
     * 使用自定义的倒计时按钮
     */
    private void useCustomCountdownButton(boolean has, TTSplashAd ttSplashAd) {
        // When has is true, turns off the SDK countdown and overlays a CountdownView at the
        // top-end with 20 px margins; both a tap and the end of the countdown start click-eye and
        // then navigate.
        if (has) {
            //因为您是自定义的倒计时按钮，所以需要关闭组件自带的倒计时按钮
            ttSplashAd.setNotAllowSdkCountdown();

            CountdownView countdownView = new CountdownView(this);
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.gravity = Gravity.END | Gravity.TOP;
            l.topMargin = 20;
            l.rightMargin = 20;
            countdownView.setLayoutParams(l);
            countdownView.startCountDown();

            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ttSplashAd.startClickEye();
                    goToMainActivity();
                }
            });
            countdownView.setCountdownListener(new CountdownView.CountdownListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onEnd() {
                    ttSplashAd.startClickEye();
                    goToMainActivity();
                }
            });
            // The countdown view is added only when the full container was found.
            if (mSplashContainer != null) {
                mSplashContainer.addView(countdownView);
            }
        }
    }

    /**
     * The checks run in order: the card manager may take over, then click-eye. If click-eye was
     * requested and is supported, this returns and SplashClickEyeListener finishes the activity
     * later. If it was requested but not supported, the cached click-eye data is cleared and
     * navigation goes on.
     */
    private void goToMainActivity() {
        if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
            return;
        }

        //如果不支持点睛开屏，则使用原来页面跳转逻辑
        boolean isSupportSplashClickEye = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
        if (mIsSplashClickEye) {
            if (isSupportSplashClickEye) {
                return;
            } else {
                TToast.show(SplashActivity.this, "物料不支持点睛，直接返回到主界面");
                SplashClickEyeManager.getInstance().clearCSJSplashStaticData();
            }
        }
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        // Null when the dialog path navigates before adchushi ran.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    private void showToast(String msg) {
        TToast.show(SplashActivity.this, msg);
    }

    /**
     * Does nothing when the ad or its view is null; otherwise registers the listener and hands the
     * ad, its view and the window decor view to the shared manager.
     */
    private void initSplashClickEyeData(CSJSplashAd csjSplashAd, View splashView) {

        if (csjSplashAd == null || splashView == null) {
            return;
        }
        //设置开屏点睛监听
        mSplashClickEyeListener = new SplashClickEyeListener(SplashActivity.this, csjSplashAd, mSplashContainer, splashView, mIsSplashClickEye);
        csjSplashAd.setSplashClickEyeListener(mSplashClickEyeListener);

        mSplashClickEyeManager = SplashClickEyeManager.getInstance();
        mSplashClickEyeManager.setCSJSplashInfo(csjSplashAd, splashView, getWindow().getDecorView());
    }

    /**
     * Static listener that holds the activity through a WeakReference. On close it runs the same
     * guarded navigation as the outer goToMainActivity, but without the toast and without clearing
     * the container.
     */
    public static class SplashAdListener implements CSJSplashAd.SplashAdListener {

        public WeakReference<Activity> mContextRef;
        private boolean mIsSplashClickEye;

        public SplashAdListener(Activity context, boolean isSplashClickEye) {
            this.mContextRef = new WeakReference<>(context);
            mIsSplashClickEye = isSplashClickEye;
        }

        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            goToMainActivity(mIsSplashClickEye);
        }

        private void showToast(Context context, String msg) {
            // Ignores a null context or an empty message.
            if (context == null || TextUtils.isEmpty(msg)) {
                return;
            }
            TToast.show(context, msg);
        }


        private void goToMainActivity(boolean isSplashClickEye) {
            // If the activity has already been collected, the close event is dropped.
            if (mContextRef.get() == null) {
                return;
            }

            if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
                return;
            }

            //如果不支持点睛开屏，则使用原来页面跳转逻辑
            boolean mIsSupportSplashClickEye = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
            if (isSplashClickEye) {
                if (mIsSupportSplashClickEye) {
                    return;
                } else {
                    SplashClickEyeManager.getInstance().clearCSJSplashStaticData();
                }
            }
            Intent intent = new Intent(mContextRef.get(), LoginActivity.class);
            mContextRef.get().startActivity(intent);
            mContextRef.get().finish();
        }
    }

    /**
     * Click-eye callbacks, with the activity held through a SoftReference. Ready-to-show marks
     * click-eye as supported and, for click-eye launches, animates the splash view into the
     * container. Close finishes the activity only for a supported click-eye launch, and always
     * clears the manager's cached data.
     */
    public static class SplashClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

        private SoftReference<Activity> mActivity;
        private CSJSplashAd mSplashAd;
        private ViewGroup mSplashContainer;
        private View mSplashView;
        private boolean mIsFromSplashClickEye = false;

        public SplashClickEyeListener(Activity activity, CSJSplashAd csjSplashAd, ViewGroup splashContainer, View splashView, boolean isFromSplashClickEye) {
            mActivity = new SoftReference<>(activity);
            mSplashAd = csjSplashAd;
            mSplashContainer = splashContainer;
            mSplashView = splashView;
            mIsFromSplashClickEye = isFromSplashClickEye;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd csjSplashAd) {
            Log.d("CSJSplashActivity", "onSplashClickEyeCanShow ");
            // Setting this true makes both goToMainActivity versions return early when click-eye
            // was requested, so this listener becomes responsible for finishing.
            SplashClickEyeManager.getInstance().setSupportSplashClickEye(true);
            startSplashAnimationStart(csjSplashAd);
        }

        @Override
        public void onSplashClickEyeClick() {
            Log.d("CSJSplashActivity", "onSplashClickEyeClick 点睛点击");
        }

        @Override
        public void onSplashClickEyeClose() {
            Log.d("CSJSplashActivity", "onSplashClickEyeClose");

            //开屏点睛被关闭，直接回到主页面
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            boolean splashClickEyeSwitch = splashClickEyeManager.isSupportSplashClickEye();
            // Finishes only if both are true; otherwise the activity is left to the normal
            // navigation path.
            if (mIsFromSplashClickEye && splashClickEyeSwitch) {
                finishActivity();
            }

            //清除缓存引用
            splashClickEyeManager.clearCSJSplashStaticData();
        }

        private void startSplashAnimationStart(final CSJSplashAd csjSplashAd) {
            // Skips the animation if the activity is gone, or the ad or the container is null.
            if (mActivity.get() == null || csjSplashAd == null || mSplashContainer == null) {
                return;
            }
            if (!mIsFromSplashClickEye) {
                return;
            }

            /**
             * 如果是点睛进来的，就展示开屏点睛的小卡片
             */
            SplashClickEyeManager.getInstance().startSplashClickEyeAnimation(mSplashView, mSplashContainer, new SplashClickEyeManager.AnimationCallBack() {
                @Override
                public void animationStart(int animationTime) {

                }

                @Override
                public void animationEnd() {
                    // Once the shrink animation ends, the small click-eye view is shown in the
                    // container and the shared cached data is released.
                    csjSplashAd.showSplashClickEyeView(mSplashContainer);
                    SplashClickEyeManager.getInstance().clearCSJSplashStaticData();
                }
            });
        }

        private void finishActivity() {
            // The activity may already have been reclaimed through the soft reference.
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().finish();
        }


    }


    public static class SplashDownloadListener implements TTAppDownloadListener {
        /**
         * Makes the "downloading" log appear once per listener instance, however many progress
         * callbacks arrive.
         */
        private boolean hasShow = false;

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasShow) {
                Log.d(TAG, "下载中...");
                hasShow = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载暂停...");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载失败...");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d(TAG, "下载完成...");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d(TAG, "安装完成...");
        }

        @Override
        public void onIdle() {

        }
    }


    /**
     * Restores the stored login from the "sdfYunshuiku" preferences. If isLogin is set, it calls
     * phoneAuto with the stored phone number and openid; otherwise it opens LoginActivity and does
     * not finish this activity.
     */
    private void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "sdfYunshuiku", MODE_PRIVATE);
        String zhanghao = sharedPreferences.getString("zhanghao", ""); // 电话号
        int userid = sharedPreferences.getInt("userid", 0);
        String openid = sharedPreferences.getString("openid", "");
        boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
        if (isLogin){
            Client.getInstance(this).phoneAuto(zhanghao, openid, "YOUR_AUTH_KEY", new CommonCallback<Rsp>() {
                @Override
                public void onSuccess(Rsp result) {
                    Log.e("TAG", "onSuccess: " + result.getCode() + "," + result.getData() + "," + result.getMessage());
                    // Only 20000 counts as success.
                    if (result.getCode() == 20000) {
                        // Whatever getData returns is serialised back to JSON and parsed again, so
                        // its fields map onto UserBean before UserManager.login.
                        String userStr = JSON.toJSONString(result.getData());
                        UserBean userBean = JSON.parseObject(userStr, UserBean.class);
                        UserManager.INSTANCE.login(userBean);
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        baseActivity.toast(result.getMessage());
                    }
                }

            });
        }else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }


}
