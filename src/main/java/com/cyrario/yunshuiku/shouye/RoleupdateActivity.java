/*
 * Updates one user's role as soon as it opens, with no input of its own. onCreate parses the
 * "userid" and "role" extras as integers and calls updateInfo. updateInfo sends the update from a
 * new thread. The reply code is passed to mHandler, which shows a success or failure toast and
 * closes the screen. Either way the activity finishes after one request.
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

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class RoleupdateActivity extends BaseActivity  {
    /**
     * Message code that mHandler uses to recognise role-update results.
     */
    public static final int roletype=2;
    private int userid;
    private int role;

    private Handler mHandler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case roletype:
                    // The numeric code is turned into text, e.g. 20000 becomes "20000" and
                    // matches; any other code, or null ("null"), takes the failure branch.
                    String code= JSON.toJSONString(msg.obj);
                    if (code.equals("20000")){
                        toast("更新成功");
                        // Both branches close the screen, so it never stays open after a reply.
                        finish();
                    }else{
                        toast("更新失败");
                        finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roleupdate);
        Intent intent=this.getIntent();
        // A missing or non-numeric extra makes Integer.valueOf throw NumberFormatException, so
        // onCreate fails before any request.
        userid=Integer.valueOf(intent.getStringExtra("userid"));
        role=Integer.valueOf(intent.getStringExtra("role"));

        // The request starts at once; there is no confirmation step.
        updateInfo();
    }

    @Override
    protected void updateInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.updateRole(role, userid, new CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp result) {
                        Message msg=new Message();

                        msg.what=roletype;
                        // The code is boxed into obj and turned into text by mHandler.
                        msg.obj=result.getCode();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The error path toasts and finishes from the callback itself, without
                        // going through mHandler.
                        toast("数据加载错误,请重新加载");
                        finish();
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
