/*
 * Manages the employee's gonggao entries. onCreate binds the views and loads the list, and the
 * tv_addgg_employee view opens an EditDialog whose confirm button sends new text to the server.
 * gonggaolist and addgonggao each call the client from a worker thread. Only the list result
 * passes through mHandler, which parses it into GonggaoBean rows for lvggemp. The list is not
 * reloaded after an add.
 */
package com.cyrario.yunshuiku.shouye;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.GonggaoAdapter;
import com.cyrario.yunshuiku.bean.GonggaoBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.dialog.EditDialog;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

import java.util.List;

public class EmpGgManagerActivity extends BaseActivity {
    ImageView ivfanhui;
    TextView tvbtnadd;
    ListView lvggemp;
    LinearLayout llempggno;
    GonggaoAdapter gonggaoAdapter;
    List<GonggaoBean> mlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_gg_manager);
        // Views are bound here, before gonggaolist starts, so the handler can fill lvggemp.
        ivfanhui = findViewById(R.id.empgg_fanhui_jiantou);
        tvbtnadd = findViewById(R.id.tv_addgg_employee);
        lvggemp = findViewById(R.id.lv_empgg_list);
        llempggno = findViewById(R.id.ll_empgg_no);
        ivfanhui.setOnClickListener(this);
        tvbtnadd.setOnClickListener(this);
        gonggaolist();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The back image and the add text share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.empgg_fanhui_jiantou:
                finish();
                break;
            case R.id.tv_addgg_employee:
                addgonggaoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh dialog on each click. The listeners capture editDialog so each button can
     * dismiss that same instance.
     */
    private void addgonggaoDialog() {
        EditDialog editDialog = new EditDialog(this);
        editDialog.setTitle("添加公告");

        editDialog.setYesOnclickListener("确定", new EditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String content) {
                // The content parameter is replaced by the dialog's getEttitlecon value. What gets
                // sent is whatever that method returns, not the argument the dialog passed in.
                content = editDialog.getEttitlecon();
                addgonggao(content);
                // The dialog closes right after the request thread starts, before any reply
                // arrives; the outcome is reported only by toast.
                editDialog.dismiss();
            }
        });
        editDialog.setNoOnclickListener("取消", new EditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    /**
     * content is captured by the worker thread. A 20000 code toasts success and a 30000 code
     * toasts the server's message, while errors give a generic toast.
     */
    private void addgonggao(String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer userid = UserManager.INSTANCE.getUser().getId();
                client.addgonggao(content, userid, new Callback.CacheCallback<Rsp>() {
                    @Override
                    public boolean onCache(Rsp result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Rsp rsp) {
                        if (rsp.getCode() == 20000) {
                            Log.d("TAG", "请求成功了" + rsp.getData());
                            toast("添加成功");
                        }
                        if (rsp.getCode() == 30000) {
                            toast(rsp.getMessage());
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

    /**
     * Loads entries for the logged-in user. Only a 20000 code reaches mHandler; 30000 shows a
     * toast and the list keeps no adapter.
     */
    private void gonggaolist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer userid = UserManager.INSTANCE.getUser().getId();
                client.gonggaolist(userid, new Callback.CacheCallback<Rsp>() {
                    @Override
                    public boolean onCache(Rsp result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Rsp rsp) {
                        if (rsp.getCode() == 20000) {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = rsp.getData();
                            mHandler.sendMessage(message);
                        }
                        if (rsp.getCode() == 30000) {
                            toast("没有公告，看样例，努力哦");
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

    /**
     * Bound to the looper of the thread constructing the activity; what 0 is the single message
     * type here.
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj is turned back into JSON text and parsed as GonggaoBean. An empty
                    // array shows llempggno through setEmptyView.
                    String ggs = JSON.toJSONString(msg.obj);
                    mlist = JSON.parseArray(ggs, GonggaoBean.class);
                    gonggaoAdapter = new GonggaoAdapter(getBaseContext(), mlist);
                    lvggemp.setAdapter(gonggaoAdapter);
                    lvggemp.setEmptyView(llempggno);
                    break;
            }
        }
    };
}
