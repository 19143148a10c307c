/*
 * Applies a decision to one devuser entry, showing nothing but toasts. onCreate reads id, userid
 * and state from the intent extras as strings. State 1 runs agreeupdate and state 2 runs
 * refuseupdate; each sends client.devuserupdate with the matching status and the logged-in user's
 * id as operator. The response code travels to mHandler, which toasts success or failure and
 * finishes the activity. With any other state no request is sent and the activity stays open.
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

public class DevuserupdateActivity extends BaseActivity {
    /**
     * Separate what values let one handler tell an agree result (4) from a refuse result (5).
     */
    private static final int devuseragreetype = 4;
    private static final int devuserrefusetype = 5;
    private int id;
    private int userid;
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devuserupdate);
        Intent intent = getIntent();
        String strid = intent.getStringExtra("id");
        String struserid = intent.getStringExtra("userid");
        String strstate = intent.getStringExtra("state");
        // Each extra must be decimal integer text, for example "7" gives 7. Otherwise
        // Integer.valueOf throws NumberFormatException and onCreate fails.
        id = Integer.valueOf(strid);
        userid = Integer.valueOf(struserid);
        state = Integer.valueOf(strstate);

        if (state == 1) {
            agreeupdate();
        }

        if (state == 2) {
            refuseupdate();
        }
        Log.e("log_state",state + "state");
    }

    private void agreeupdate() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String operatorid = String.valueOf(UserManager.INSTANCE.getUser().getId());
                // The third argument is the status sent to the server: 1 here for agree, 2 in
                // refuseupdate. operatorid is the current user's id as a string.
                client.devuserupdate(id,userid,1,operatorid,new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp rsp) {
                        Message message = new Message();
                        message.what = devuseragreetype;
                        // Only the code is passed on; the data of the response is not used.
                        message.obj = rsp.getCode();
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("数据加载错误,请重新加载");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
        thread.start();
    }

    private void refuseupdate() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String operatorid = String.valueOf(UserManager.INSTANCE.getUser().getId());
                client.devuserupdate(id,userid,2,operatorid,new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp rsp) {
                        Message message = new Message();
                        message.what = devuserrefusetype;
                        message.obj = rsp.getCode();
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("数据加载错误,请重新加载");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
        thread.start();
    }
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case devuseragreetype:
                    // The code is rendered as JSON text, so a numeric code 20000 becomes "20000"
                    // and matches. Any other code, for example 30000, takes the failure toast.
                    String s = JSON.toJSONString(msg.obj);
                    if (s.equals("20000")) {
                        toast("更新成功");
                    } else {
                        toast("更新失败");
                    }
                    // The activity finishes after either outcome, so one launch carries out one
                    // update.
                    finish();
                    break;
                case devuserrefusetype:
                    if (JSON.toJSONString(msg.obj).equals("20000")) {
                        toast("驳回成功");
                    } else {
                        toast("驳回失败");
                    }
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
