/*
 * Applies an approval state to one announcement and then closes. The launching Intent must carry
 * the string extras "id", "userid" and "state"; the last two go through Integer.valueOf, which
 * throws on a missing or non-numeric value. A state of 0, 1 or 2 calls updateGgstate, which sends
 * the update from a worker thread. On success the response code goes to mHandler, which shows the
 * result and finishes. Any other state sends nothing and leaves the screen open.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

public class GysGgCheckActivity extends BaseActivity {
    private String id;
    private int state;
    private  int userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gys_gg_check);
        Intent intent=this.getIntent();
        id=intent.getStringExtra("id");
        userid=Integer.valueOf(intent.getStringExtra("userid"));
        state=Integer.valueOf(intent.getStringExtra("state"));
        // The three cases differ only in their log text; each passes the same value as the field
        // state on to updateGgstate.
        switch (state) {
            case 0:
                Log.e("log_sbz_check",state+"state-0");
                updateGgstate(0);
                break;
            case 1:
                Log.e("log_sbz_check",state+"state-1");
                updateGgstate(1);
                break;
            case 2:
                Log.e("log_sbz_check",state+"state-2");
                updateGgstate(2);
                break;
            default:
                break;
        }
    }

    private Handler mHandler=new Handler(Looper.myLooper()){

            @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                String vstring= JSON.toJSONString(msg.obj);
                // msg.obj holds the response code, so code 20000 serializes to the text "20000". A
                // code other than 20000 or 30000 closes the screen with no toast.
                if (vstring.equals("20000")){
                    GysGgCheckActivity.this.toast("更新成功");
                }
                if(vstring.equals("30000")){
                    GysGgCheckActivity.this.toast("更新失败");
                }
                // Runs for every message 0, so the screen closes whatever the result was.
                GysGgCheckActivity.this.finish();
            }

            super.handleMessage(msg);
        }
    };

    //更新公告审核状态
    private void updateGgstate(int state){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String operatorid=String.valueOf(UserManager.INSTANCE.getUser().getId());
                // id and userid come from the intent; operatorid is the logged-in user's id as a string.
                client.gysupdateState(id,userid,state,operatorid,new Callback.CommonCallback<Rsp>(){

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        toast("数据加载错误,请重新加载");

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(Rsp rsp) {
                        Message message=new Message();
                        message.what=0;
                        // Only the response code is forwarded; the response data goes unused.
                        message.obj=rsp.getCode();
                        mHandler.sendMessage(message);
                    }

                });
            }
        }).start();
    }

}
