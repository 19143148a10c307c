/*
 * Settings screen for the signed-in user. initView binds every row and routes all clicks to
 * onClick, which opens the password, agreement and privacy screens, starts account cancellation,
 * or logs out. Account cancellation needs a bound mobile number; without one the user is sent to
 * bind a number first. Logging out clears the saved login keys and the in-memory user, then opens
 * the login screen and closes this one.
 */
package com.cyrario.yunshuiku.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.cyrario.yunshuiku.LoginActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.XieyiActivity;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.usermanager.UserManager;

//设置
public class ShezhiActivity extends BaseActivity {
    RelativeLayout mima;
    ImageView ivfanhui;
    TextView xieyi, yinsi,tvversion,tvzhuxiao,tvOk;

    /**
     * Request code passed when starting the agreement, privacy and login screens; this class
     * defines no onActivityResult to read their results.
     */
    private final int REQUEST_PHONELOGIN = 17;
    /**
     * Sent as the content extra, but nothing in this class assigns it.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_wode_shezhi);
        super.onCreate(savedInstanceState);
        initView();
        // Shows the installed version name with a V prefix.
        tvversion.setText("V"+AppUtils.getAppVersionName());


    }

    @Override
    protected void initView() {
        mima = findViewById(R.id.wode_shezhi_mima);
        xieyi = findViewById(R.id.wode_shezhi_xieyi);
        yinsi = findViewById(R.id.wode_shezhi_yinsi);
        ivfanhui = findViewById(R.id.shizhi_fanhui_top);
        tvversion=findViewById(R.id.wode_shezhi_version);
        tvzhuxiao=findViewById(R.id.wode_shezhi_zhuxiao);
        tvOk=findViewById(R.id.tvOk);
        tvOk.setOnClickListener(this);
        mima.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);
        tvzhuxiao.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wode_shezhi_mima:
                startActivity(new Intent(this, MimaUpActivity.class));
                break;
            case R.id.wode_shezhi_xieyi:
                // Agreement and privacy both open XieyiActivity and differ only in the type extra:
                // 1 here, 0 for privacy.
                startActivityForResult(new Intent(this, XieyiActivity.class)
                        .putExtra("type",1).putExtra("content",phone),REQUEST_PHONELOGIN);
                break;
            case R.id.wode_shezhi_yinsi:
                startActivityForResult(new Intent(this, XieyiActivity.class)
                        .putExtra("type",0).putExtra("content",phone),REQUEST_PHONELOGIN);
                break;
            case R.id.shizhi_fanhui_top:
                finish();
                break;
            case R.id.wode_shezhi_zhuxiao:
                if (UserManager.INSTANCE.getMobile()==null){
                    toast("先绑定手机号,才能注销账户");
                    startActivity(new Intent(this, MobileActivity.class));
                }else {
                    startActivity(new Intent(this, ZhuxiaozhActivity.class));
                }
                break;
            //设置退出
            case R.id.tvOk:

                // Each stored login key is overwritten with an empty, zero or false value rather
                // than removed, and apply writes the change asynchronously.
                SharedPreferences sf = getSharedPreferences("sdfYunshuiku", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sf.edit();
                edit.putString("zhanghao","");
                edit.putInt("userid",0);
                edit.putString("openid","");
                edit.putBoolean("isLogin",false);
                edit.apply();
                Log.e("tag_logout_1", JSON.toJSONString(UserManager.INSTANCE.getUser()));
                // Passing null to login is how the in-memory user is dropped here; the log lines
                // before and after record its JSON on each side of that call.
                UserManager.INSTANCE.login(null);
                Log.e("tag_logout_2", JSON.toJSONString(UserManager.INSTANCE.getUser()));
                startActivityForResult(new Intent(this, LoginActivity.class).putExtra("type",0).putExtra("content",phone),REQUEST_PHONELOGIN);
                // finish runs after the launch so the settings screen is not left beneath the
                // login screen.
                finish();
                break;

        }
    }
}
