/*
 * Assigns a device to an employee: the employee comes from the "employeename" extra and the device
 * serial from the text field. onClick closes the screen on the back arrow. On confirm it runs
 * peizhi and then finishes immediately, so the server's message or the error toast shows after the
 * screen has started closing.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

/**
 * Sends the typed device serial with employeename (the employee's account, from the row) and the current user id.
 */
public class DevEmployeeActivity extends BaseActivity {
    TextView tvbianhao;
    TextView tvokbtn;
    EditText etdevsn;
    String devsn;
    /**
     * Read once in onCreate; a missing extra leaves it null, and nothing here checks for that
     * before sending.
     */
    String employeename;
    ImageView ivfanhui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_employee);
        tvbianhao=findViewById(R.id.tv_employee_bianhao);
        tvokbtn=findViewById(R.id.tv_ok);
        etdevsn=findViewById(R.id.et_employee_dev);
        ivfanhui=findViewById(R.id.employee_fanhui_jiantou);
        employeename=getIntent().getStringExtra("employeename");
        ivfanhui.setOnClickListener(this);
        tvokbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.employee_fanhui_jiantou:
                finish();
                break;
            case R.id.tv_ok:
                peizhi();
                finish();
                break;
        }
    }

    private void peizhi() {
        int id = UserManager.INSTANCE.getUser().getId();
         // Stores the serial as typed; an empty value is not rejected before the request.
         devsn = etdevsn.getText().toString();
        Log.e("tagemp","devsn"+devsn+"employeename"+employeename+"userid"+id);
        // The user id is sent as a decimal string rather than an int.
        client.employeedevset(devsn,employeename, String.valueOf(id), new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                toast(result.getMessage());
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
}
