/*
 * Shows the current user's devuser list. A worker thread asks the client for entries by the
 * logged-in user's id, and the success callback hands the response data to mHandler. The handler
 * turns that data into DevuserBean objects for the list view. initView must run before updateInfo
 * because the handler writes into the views that initView finds. On error only a toast is shown
 * and no adapter is set.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.DevuserAdapter;
import com.cyrario.yunshuiku.bean.DevuserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

import java.util.List;

public class DevuserActivity extends BaseActivity {
    /**
     * Message tag that mHandler matches; it is the only what value this screen sends.
     */
    private static final int devusertype = 1;
    ImageView ivfanhui;
    LinearLayout lldevuserno;
    ListView devUserListView;
    List<DevuserBean> mlist;
    DevuserAdapter devuserAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_devuser);
        super.onCreate(savedInstanceState);
        // Views are bound before the request starts so the handler never sees a null list view.
        initView();
        updateInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.devuser_fanhui_jiantou:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        ivfanhui = findViewById(R.id.devuser_fanhui_jiantou);
        lldevuserno = findViewById(R.id.ll_devuser_no);
        devUserListView = findViewById(R.id.lv_devuser_list);
        ivfanhui.setOnClickListener(this);
    }


    @Override
    protected void updateInfo() {
        // The user id is read and the request is issued on this worker thread. Results come back
        // through mHandler rather than touching the views from here.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int userid = UserManager.INSTANCE.getUser().getId();
                client.getdevuser(userid,new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp rsp) {
                        Message message = new Message();
                        message.what = devusertype;
                        message.obj = rsp.getData();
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


    /**
     * Created while the activity is constructed, so its messages run on the looper of that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case devusertype:
                    // msg.obj is serialized back to JSON text so fastjson can rebuild it as a
                    // typed list. An empty array gives an empty list, and setEmptyView then shows
                    // lldevuserno in place of rows.
                    String s = com.alibaba.fastjson.JSON.toJSONString(msg.obj);
                    mlist = JSON.parseArray(s, DevuserBean.class);
                    devuserAdapter = new DevuserAdapter(getBaseContext(), mlist);
                    devUserListView.setAdapter(devuserAdapter);
                    devUserListView.setEmptyView(lldevuserno);
                    break;
            }
        }
    };

}
