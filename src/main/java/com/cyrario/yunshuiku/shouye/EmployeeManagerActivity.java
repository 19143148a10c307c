/*
 * Shows the logged-in user's employee list and offers a way to import employees. onCreate binds
 * the views and starts employlist, which makes the request from a worker thread using the current
 * user's id. The success callback hands the raw data to mHandler as a message whose what is
 * emptype. The handler turns that data into EmployeeBean objects and installs a fresh
 * EmployeeAdapter. The back arrow closes the screen, and the import text opens
 * EmployeeImportActivity.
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
import com.cyrario.yunshuiku.adapter.EmployeeAdapter;
import com.cyrario.yunshuiku.bean.EmployeeBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

//员工管理
public class EmployeeManagerActivity   extends BaseActivity {
    ImageView ivfanhui;
    ListView lvemployee;
    LinearLayout llemployeeno;
    TextView tvaddemp;
    EmployeeAdapter employeeAdapter;
    EmployeeBean employeeBean;
    List<EmployeeBean> mlist;
    /**
     * Message code for a response that carries the employee list; the sender and mHandler both
     * compare against it.
     */
    private final static  int emptype=5;
    /**
     * Built while the activity object is constructed, so it is bound to that thread's looper and
     * runs handleMessage there, where the ListView is updated.
     */
    private Handler mHandler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==emptype){
                // The response data arrives untyped, so it is serialized back to JSON text and
                // reparsed as a list of EmployeeBean.
                String vstring= JSON.toJSONString(msg.obj);
                mlist=JSON.parseArray(vstring,EmployeeBean.class);
                employeeAdapter=new EmployeeAdapter(getBaseContext(),mlist);
                lvemployee.setAdapter(employeeAdapter);
                // When the list is empty, the ListView hides itself and shows llemployeeno
                // instead.
                lvemployee.setEmptyView(llemployeeno);
            }
            super.handleMessage(msg);
        }
    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_manager);
        ivfanhui=findViewById(R.id.iv_fanhui_jiantou);
        lvemployee=findViewById(R.id.lv_employee_manager);
        llemployeeno=findViewById(R.id.ll_employee_no);
        tvaddemp=findViewById(R.id.tv_import_employee);
        // The activity itself is the listener, and onClick tells the two views apart by their ids.
        ivfanhui.setOnClickListener(this);
        tvaddemp.setOnClickListener(this);
        employlist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui_jiantou:
                this.finish();
                break;
            case  R.id.tv_import_employee:
                Intent intent=new Intent(this,EmployeeImportActivity.class);
                this.startActivity(intent);
                break;

        }
    }


    //设备员工列表
    private void employlist( ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Relies on UserManager holding a logged-in user; that user's id picks whose
                // employees are listed.
                int userid= UserManager.INSTANCE.getUser().getId();
                client.selectByOwnerid(userid,new Callback.CommonCallback<Rsp>(){

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        // A failed request sends no message, so the list keeps whatever adapter it
                        // already had.
                        toast("数据加载错误,请重新加载");

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(Rsp rsp) {
                        // Only wraps the untyped response data; all parsing happens in the
                        // handler.
                        Message message=new Message();
                        message.what=emptype;
                        message.obj=rsp.getData();
                        mHandler.sendMessage(message);
                    }

                });
            }
        }).start();
    }


}
