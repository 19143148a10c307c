/*
 * Sends an import request built from three form fields. onClick accepts the tv_ok_importemp press
 * only when the limit field holds 1 to 9 digits. importemp then reads etdevsn, etempmobile and
 * etemplimit on a worker thread and calls client.importemp with the logged-in user's id. The whole
 * Rsp is handed to mHandler, which toasts the server's message and finishes, so the screen closes
 * whether or not the import succeeded. On a request error only a toast appears and the form stays
 * open.
 */
package com.cyrario.yunshuiku.shouye;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

public class EmployeeImportActivity extends BaseActivity {
    EditText etdevsn;
    EditText etempmobile;
    EditText etemplimit;
    ImageView ivfanhui;
    TextView tvok;
    /**
     * what value for the import reply; mHandler handles no other.
     */
    private static final int empimporttype = 6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_import);
        etdevsn = findViewById(R.id.et_devsn_importemp);
        etempmobile = findViewById(R.id.et_employee_mobile);
        etemplimit = findViewById(R.id.et_emplimit_importepm);
        tvok = findViewById(R.id.tv_ok_importemp);
        ivfanhui = findViewById(R.id.importdev_fanhui_top);
        tvok.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.importdev_fanhui_top:
                finish();
                break;
            case R.id.tv_ok_importemp:
                // The limit must be a whole number that fits an Integer; otherwise the form stays
                // open with the field's hint as the message.
                if (!etemplimit.getText().toString().matches("[0-9]{1,9}")) {
                    // For example "25" passes, while "", "2.5" or the ten-digit "1234567890" fail
                    // and bring this toast.
                    toast("请输入次数上限");
                } else {
                    importemp();
                }
                break;
            default:
                break;

        }
    }

    private void importemp() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Integer userid = UserManager.INSTANCE.getUser().getId();
                // Only the limit is validated; etdevsn and etempmobile are sent as typed,
                // including empty text.
                String devsn = etdevsn.getText().toString();
                String empmobile = etempmobile.getText().toString();
                String emplimit = etemplimit.getText().toString();
                // onClick has checked that the limit parses.
                client.importemp(userid, devsn, empmobile, Integer.valueOf(emplimit), new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp rsp) {
                        Message message = new Message();
                        message.what = empimporttype;
                        // The whole response is passed so the handler can show its message; the
                        // code is not checked here.
                        message.obj = rsp;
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
                case empimporttype:
                    // The cast relies on importemp being the sole sender of this what value,
                    // always with an Rsp in obj.
                    Rsp data = (Rsp) msg.obj;
                    toast(data.getMessage());
                    // Finishing after the message means a rejected import also closes the form and
                    // loses its entries.
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
