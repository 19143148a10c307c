/*
 * Starts the app. The static block sets a shared default refresh header and attachBaseContext
 * installs MultiDex. onCreate stores this instance in static fields, initialises the utility,
 * network, web view and ad libraries, and registers the toolbar lifecycle callbacks. The static
 * getters return null until onCreate has run.
 */
package com.cyrario.yunshuiku.client;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.cyrario.yunshuiku.config.TTAdManagerHolder;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.QbSdk;

import java.io.Serializable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.x;

public class Application extends android.app.Application implements Serializable {
    private static Context mContext;
    private static Application _instance;

    static {
        // Runs when the class loads, before any activity exists, so every SmartRefreshLayout made
        // later gets these settings and a MaterialHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setEnableAutoLoadMore(false);//关闭自动加载功能
            layout.setEnableOverScrollDrag(false);//禁止越界拖动
            layout.setEnableOverScrollBounce(false);//关闭越界回弹功能
            layout.setEnableHeaderTranslationContent(false);//内容不随刷新越界拖动
            layout.setEnableLoadMoreWhenContentNotFull(true);//内容不满一页时也启动加载更多
            return new MaterialHeader(context);
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        _instance = this;
        mContext = this;

        Utils.init(this);

        x.Ext.init(this);
        x.Ext.setDebug(false); // 关闭debug日志
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Delegates to the platform default verifier, so xUtils HTTPS requests check host
                // names the same way HttpsURLConnection does.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });

        //初始化x5内核,使它支持与原生的webview完全相同的api，可以支持HTML5，webGL...
        QbSdk.initX5Environment(this, null);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl());

        //穿山甲广告
        new TTAdManagerHolder();
        // TTAdManagerHolder.init receives the application as its context, after the other setup
        // has run.
        TTAdManagerHolder.init(this);
    }

    public static Context getContext() {
        return mContext;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static Application getInstance() {
        return _instance;
    }
}
