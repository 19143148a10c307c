/*
 * Registers an account from a phone number and a verification code. onCreate sets the layout and
 * calls initView, which binds the inputs and makes this activity the click listener for three
 * buttons. The code button calls getyzm, and the confirm button calls zhuce. Both methods check
 * for empty input, then call the inherited client with a CacheCallback whose onSuccess treats code
 * 20000 as success and otherwise toasts the raw code. The login button opens LoginActivity without
 * closing this screen; a successful registration also opens LoginActivity but finishes this one.
 */
package com.cyrario.yunshuiku;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.CacheCallback;
import com.cyrario.yunshuiku.client.Rsp;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    TextView  btn_register;
    TextView loginbtn;
    TextView yzmbtn;
    EditText zhanghao;
    EditText yzm;
    LinearLayout ll_jizhumima;
    CheckBox jizhu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so it is already in place during
        // BaseActivity's onCreate.
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
        initView();
    }
    @Override
    protected void initView() {

        btn_register = findViewById(R.id.ok);
        zhanghao = findViewById(R.id.register_zhanghao);
        yzm = findViewById(R.id.Register_rzm);
        loginbtn=findViewById(R.id.register_btn_denglu);
        yzmbtn = findViewById(R.id.Register_yzm_btn);
        btn_register.setOnClickListener(this);
        loginbtn.setOnClickListener(this);
        yzmbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ok:
                Log.e("TAG", "onClick: " );
                zhuce();
                break;
            case R.id.register_btn_denglu:
                Log.e("TAG--geng", "onClick: " );
                // No finish here, so pressing back from the login screen returns to registration.
                Intent intent= new Intent(this,LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.Register_yzm_btn:
                Log.e("TAG--yzm", "onClick: " );
                getyzm();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getyzm() {
        // TextUtils.isEmpty only rejects a zero-length string, so an account of spaces passes this
        // check and is sent.
        if (TextUtils.isEmpty(zhanghao.getText().toString())){
            toast("账号不能为空");
            return;
        }
        client.Yanzhengma(zhanghao.getText().toString(), new CacheCallback<Rsp>(this) {
            @Override
            public boolean onCache(Rsp rsp) {
                Log.e("TAG", "onCache: "+rsp );
                return false;
            }

            @Override
            public void onSuccess(Rsp rsp) {
                Log.e("TAG", "onSuccess: "+rsp.getCode()+","+rsp.getData()+","+ rsp.getMessage());
                // 20000 is the success code; any other code is shown to the user as a bare number.
                if (rsp.getCode() == 20000) {
                    toast("验证码发送成功，请查收！");
                    JSONObject object = null;
                    try {
                        // Appending "" turns a null data value into the text "null", which
                        // JSONObject rejects; any parse error is only printed.
                        object = new JSONObject(rsp.getData() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("TAG", "onSuccess-yzm: " + rsp.getCode());
                    // Concatenation converts the int code to text, so the toast shows just the
                    // number, for example "40001".
                    toast("" + rsp.getCode());
                }
            }
        });
    }

    private void zhuce() {

        // The phone number is checked before the code, so if both are empty only the phone-number
        // message is shown.
        if (TextUtils.isEmpty(zhanghao.getText().toString())){
            toast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(yzm.getText().toString())){
            toast("验证码不能为空");
            return;
        }
        // The same fixed typeL value is sent as the third argument on every registration request.
        String typeL = "mnbvcxzlkjh";
        client.Zhuce(zhanghao.getText().toString(),yzm.getText().toString(),typeL,new CacheCallback<Rsp>(this) {
            @Override
            public boolean onCache(Rsp rsp) {
                Log.e("TAG", "onCache: "+rsp );
                return false;
            }

            @Override
            public void onSuccess(Rsp rsp) {
                Log.e("TAG", "onSuccess: "+rsp.getCode()+","+rsp.getData()+","+ rsp.getMessage());
                if (rsp.getCode() == 20000) {
                    toast("注册成功，请登录");
                    JSONObject object = null;
                    try {
                        object = new JSONObject(rsp.getData() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On success, the user is sent to login and this activity is finished, so back
                    // does not return to the filled-in form.
                    Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);

                    startActivity(intent);
                    finish();
                } else {
                    Log.e("TAG", "onSuccess111: " + rsp.getCode());
                    // A failed registration keeps the form open and shows only the numeric code
                    // from the response.
                    toast("" + rsp.getCode());
                }
            }
        });
    }
}
