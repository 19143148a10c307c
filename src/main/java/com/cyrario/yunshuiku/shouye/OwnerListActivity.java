/*
 * Lists the device owners of the logged-in user. ownerlist starts a thread that asks
 * client.getdeviceOwner for the user's id. Its success callback posts the raw data to mHandler
 * with what set to ownertype. mHandler turns that data into DeviceOwnerBean objects and installs a
 * new DeviceOwnerAdapter, with lldevno as the empty view. ownerlist runs in both onCreate and
 * onResume, so the first display sends two requests and each later return to the screen reloads
 * the list.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.DeviceOwnerAdapter;
import com.cyrario.yunshuiku.bean.DeviceOwnerBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.wode.SuplierActivity;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class OwnerListActivity extends BaseActivity {
    ImageView ivfanhui;
    TextView tvdevapply;
    ListView devownerListView;
    LinearLayout lldevno;
    ListView lvdev;
    TextView nodevimport,importdevice;
    DeviceOwnerAdapter deviceOwnerAdapter;
    /**
     * Message code that mHandler uses to recognise owner-list results.
     */
    public static final int ownertype=0;
    List<DeviceOwnerBean> mlist;

    /**
     * Bound to the constructing thread's looper, so the adapter is always built there whichever
     * thread the callback runs on.
     */
    private Handler mHandler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case ownertype:
                    // The data is re-serialized and parsed to turn untyped data into
                    // DeviceOwnerBean objects.
                    String jsonString= JSON.toJSONString(msg.obj);
                    mlist=JSON.parseArray(jsonString, DeviceOwnerBean.class);
                    // A new adapter is built for every reply, so a reload fully replaces the rows.
                    deviceOwnerAdapter=new DeviceOwnerAdapter(getBaseContext(),mlist);
                    devownerListView.setAdapter(deviceOwnerAdapter);
                    devownerListView.setEmptyView(lldevno);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_list);
        ivfanhui = findViewById(R.id.devowner_fanhui_jiantou);
        lldevno = findViewById(R.id.ll_dev_no);
        devownerListView = findViewById(R.id.lv_devowner_list);

        // Only the back arrow is given a click listener in this method.
        ivfanhui.setOnClickListener(this);
        ownerlist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ownerlist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.devowner_fanhui_jiantou:
                finish();
                break;
            case R.id.tv_dev_apply:
                Intent intent=new Intent(this, SuplierActivity.class);
                startActivity(intent);
                break;
        }
    }

    protected void ownerlist() {
        // The request is started from a worker thread; the result reaches the UI only through
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int userid = UserManager.INSTANCE.getUser().getId();
                client.getdeviceOwner(userid, new CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp result) {
                        Message message=new Message();
                        message.what=ownertype;
                        message.obj=result.getData();
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // No message is posted on error, so the list keeps whatever it showed
                        // before.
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
        }).start();
    }
}
