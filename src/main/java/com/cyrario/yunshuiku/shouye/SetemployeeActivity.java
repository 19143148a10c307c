/*
 * Assigns an employee account to one device. The device serial arrives in the "devsn" extra and is
 * shown on screen. Tapping OK sends the serial, the typed account and the current user's id
 * through client.employeeset and closes the screen; the back arrow only closes it.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

public class SetemployeeActivity extends BaseActivity{
    TextView tvbianhao,tvokbtn;
    EditText etzhanghao;
    ImageView ivfanhui;
    String devsn,employeename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setemployee);
        tvbianhao= findViewById(R.id.tv_dev_bianhao);
        tvokbtn= findViewById(R.id.tv_ok);
        etzhanghao= findViewById(R.id.et_employee_zhanghao);
        ivfanhui= findViewById(R.id.employee_fanhui_jiantou);

        tvokbtn.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);

        devsn = getIntent().getStringExtra("devsn");
        // The raw serial is shown in a toast each time the screen opens.
        toast("devsn"+devsn);
        tvbianhao.setText("设备编号："+devsn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                // finish does not wait for the request. Its result, or the error, is toasted from
                // the callback after this screen has closed.
                peizhi();
                finish();
                break;
            case R.id.employee_fanhui_jiantou:
                finish();
                break;
        }
    }

    private void peizhi(){
        int userid = UserManager.INSTANCE.getUser().getId();
        // The account text is sent as typed; an empty field is not checked.
        employeename=etzhanghao.getText().toString();
        Log.e("tagemp", "devsn"+devsn+"employeename"+employeename+"userid"+userid);
        // The user id is sent as a string, as employeeset takes all three values as strings.
        client.employeeset(devsn, employeename, String.valueOf(userid), new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                JSON.toJSONString(result.getData());
                // The server's message is shown whatever code the reply carries.
                toast(result.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载错误,请重新加载");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
