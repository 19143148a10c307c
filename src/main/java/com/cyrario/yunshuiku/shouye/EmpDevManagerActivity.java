/*
 * Lists the devices tied to the logged-in employee. updateInfo calls client.getDevbyEmployeeid on
 * a worker thread, and a code of 20000 sends the data to mHandler as what 0. The handler parses
 * that data into EmpDevBean items for lvdevemp. A code of 30000 shows the server's message and
 * closes the screen; other codes do nothing. initView runs first so the views exist when the
 * handler fills them.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.EmpDevYgAdapter;
import com.cyrario.yunshuiku.bean.EmpDevBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

import java.util.List;

public class EmpDevManagerActivity extends BaseActivity {
    ImageView ivfanhui;
    ListView lvdevemp;
    LinearLayout llempdevno;
    EmpDevYgAdapter empDevYgAdapter;
    List<EmpDevBean> mlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emp_dev_manager);
        super.onCreate(savedInstanceState);
        initView();
        updateInfo();
    }
    @Override
    protected void initView() {
        ivfanhui = findViewById(R.id.devemp_fanhui_jiantou);
        lvdevemp = findViewById(R.id.lv_empdev_list);
        llempdevno = findViewById(R.id.ll_empdev_no);
        ivfanhui.setOnClickListener(this);
    }

    @Override
    protected void updateInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer userid = UserManager.INSTANCE.getUser().getId();
                client.getDevbyEmployeeid(userid, new Callback.CacheCallback<Rsp>() {
                    @Override
                    public boolean onCache(Rsp result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Rsp rsp) {
                        // 20000 and 30000 are checked separately, so any other code reaches
                        // neither branch and the list gets no adapter.
                        if (rsp.getCode() == 20000) {
                            Log.d("TAG", "请求成功了" + rsp.getData());
                            Message message = new Message();
                            message.what = 0;
                            message.obj = rsp.getData();
                            mHandler.sendMessage(message);
                        }
                        if (rsp.getCode() == 30000) {
                            toast(rsp.getMessage());
                            // finish is called from the callback, so a 30000 reply ends the screen
                            // before any list appears.
                            finish();
                        }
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
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the devemp_fanhui_jiantou view is registered in initView, so this is the one click
        // handled.
        if (v.getId() == R.id.devemp_fanhui_jiantou) {
            finish();
        }
    }
    /**
     * what 0 is the only case; any other value falls through the switch untouched.
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Round-trips msg.obj through JSON text so fastjson can map it to EmpDevBean.
                    // An empty array leaves lvdevemp empty with llempdevno shown in its place.
                    String empdevs = JSON.toJSONString(msg.obj);
                    mlist = JSON.parseArray(empdevs, EmpDevBean.class);
                    empDevYgAdapter = new EmpDevYgAdapter(getBaseContext(), mlist);
                    lvdevemp.setAdapter(empDevYgAdapter);
                    lvdevemp.setEmptyView(llempdevno);
                    break;
            }
        }
    };
}
