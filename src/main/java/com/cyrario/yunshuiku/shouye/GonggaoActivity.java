/*
 * Lists the announcements tied to the logged-in manager's id. onCreate sets the layout, calls
 * super.onCreate, wires the back arrow and calls gonggaolist, which makes the request from a
 * worker thread. A reply with code 20000 sends its data to mHandler as message 0, which parses it
 * into GonggaoBean objects and fills the ListView. Code 30000 only shows a toast, and any other
 * code changes nothing.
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
import com.cyrario.yunshuiku.adapter.GonggaoAdapter;
import com.cyrario.yunshuiku.bean.GonggaoBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ViewInject;

//物业公告
public class GonggaoActivity  extends BaseActivity {
    /**
     * These fields are filled through xUtils view injection rather than findViewById; onCreate
     * reads ivfanhui only after super.onCreate has run.
     */
    @ViewInject(R.id.manager_fanhui_jiantou)
    private ImageView ivfanhui;
    @ViewInject(R.id.lv_mnggg_list)
    private ListView lvggmng;
    @ViewInject(R.id.ll_mnggg_no)
    private LinearLayout llmngggno;
    private List<GonggaoBean> mlist;
    private GonggaoAdapter gonggaoAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gonggao);
        super.onCreate(savedInstanceState);
        ivfanhui.setOnClickListener(this);
        gonggaolist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.manager_fanhui_jiantou:
                GonggaoActivity.this.finish();
                break;
        }
    }

    /**
     * Message 0 is the only code acted on; its data is round-tripped through JSON into GonggaoBean
     * objects, and a new adapter replaces the old one.
     */
    private Handler mHandler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                String vstring= JSON.toJSONString(msg.obj);
                mlist=JSON.parseArray(vstring,GonggaoBean.class);
                gonggaoAdapter=new GonggaoAdapter(getBaseContext(),mlist);
                lvggmng.setAdapter(gonggaoAdapter);
                // When the list is empty, llmngggno is shown in place of the list.
                lvggmng.setEmptyView(llmngggno);
            }
        }
    };


    private void gonggaolist( ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer id= UserManager.INSTANCE.getUser().getId();
                client.gonggaolistBymanager(id,new Callback.CacheCallback<Rsp>(){

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        toast("数据加载错误,请重新加载");
                    }

                    @Override
                    public boolean onCache(Rsp rsp) {
                        // Returns false for every cached response, so a cached Rsp is never used
                        // to fill the list.
                        return false;
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(Rsp rsp) {
                        // 20000 and 30000 are checked separately; a reply with any other code
                        // leaves the screen unchanged.
                        if (rsp.getCode()==20000){
                            Message message=new Message();
                            message.what=0;
                            message.obj=rsp.getData();
                            mHandler.sendMessage(message);
                        }
                        if(rsp.getCode()==30000){
                            toast("没有公告，看样例，努力哦");

                        }

                    }

                });
            }
        }).start();
    }
}
