/*
 * Updates a device's authorization flag as soon as the screen opens, with no user input. onCreate
 * reads the "devsn" and "isauth" extras, parses isauth as an integer and calls isauthupdate, which
 * sends the request from a new thread. The reply code goes to mHandler as message 3, which shows a
 * success or failure toast and closes the screen.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;

import org.xutils.common.Callback;

public class IsauthActivity extends BaseActivity {
    private String isauth;
    private String devsn;
    /**
     * The what value for the update reply; the handler acts on no other value.
     */
    private static final int isauthtype = 3;
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case isauthtype:
                    // msg.obj is the reply code; JSON for an integer is its plain digits, so code
                    // 20000 becomes "20000", the only value taken as success.
                    String data = JSON.toJSONString(msg.obj);
                    if(data.equals("20000")){
                        toast("更新成功");
                    }else{
                        toast("跟新失败");
                    }
                    // Any reply code closes the screen; on error the screen stays open with a toast.
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isauth);
        Intent intent = getIntent();
        devsn = intent.getStringExtra("devsn");
        isauth = intent.getStringExtra("isauth");
        toast("isauth" + isauth + "devsn" +devsn);
        // The update starts right away; the isauth extra must hold integer digits for
        // Integer.valueOf.
        isauthupdate(devsn,Integer.valueOf(isauth));
    }

    /*修改确权*/
    private void isauthupdate(final String devsn, final Integer isauth) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.isauthupdate(devsn, isauth, new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp result) {
                        Message msg = new Message();
                        msg.what = isauthtype;
                        // Only the code is passed on; the reply's message text is not used.
                        msg.obj = result.getCode();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("跟新失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }).start();
    }
}
