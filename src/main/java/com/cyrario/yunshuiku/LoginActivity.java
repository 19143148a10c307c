/*
 * Signs the user in by SMS code, by password, or by WeChat, and also tries an automatic sign-in
 * from stored state. onCreate binds the views. If the launching intent carries a "code" extra, it
 * exchanges that code through wechatLogin. initData then reads the "sdfYunshuiku" preferences and,
 * when isLogin is stored as true, calls phoneAuto. Every successful path converts the response
 * data into a UserBean with fastjson, passes it to UserManager.INSTANCE.login, starts MainActivity
 * and finishes this screen. The SMS path continues in YanzhengmaActivity, and the agreement
 * screens open XieyiActivity, all with the same request code.
 */
package com.cyrario.yunshuiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.CacheCallback;
import com.cyrario.yunshuiku.client.Client;
import com.cyrario.yunshuiku.client.CommonCallback;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.dialog.CustomDialog;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    EditText zhanghao, pwd;
    TextView ok, okmm, yonghuxieyi, yinsixieyi;
    ImageView wexindl, mimadl, yzmdl;
    ImageView ivbtn;  //同意协议勾选按钮
    LinearLayout ll_pwd, ll_yinsixieyi, ll_mima, ll_yzm;
    protected static Toast toast;
    protected Client client;
    /**
     * Mirrors the agreement checkbox: 0 means unticked and 1 means ticked, flipped on each tap of
     * ivbtn. The SMS confirm check reads ivbtn.isSelected(), not this field.
     */
    private int btnstate; //协议勾选状态
    private ProgressDialog progressDialog;
    private IWXAPI msgApi;
    /**
     * One request code is shared by every startActivityForResult here, so onActivityResult cannot
     * tell which screen returned.
     */
    private final int REQUEST_PHONELOGIN = 0X11;
    private AlertDialog.Builder builder;
    /**
     * Checked in onActivityResult to re-tick the agreement box after a successful return.
     */
    private boolean isNewUser = false;  //是否是新用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        client = Client.getInstance(this);
        initView();
        //获取到code再次请求login获取用户数据
        String code = getIntent().getStringExtra("code");
        // A null extra means an ordinary launch, and the WeChat exchange is skipped.
        if (code != null) {
            wechatLogin(code);
        }
        // Runs whether or not a code was present. With a code and a stored isLogin, both the
        // wechatLogin and the phoneAuto requests are sent.
        initData();
    }


    /**
     * Looks up the inputs and switches, then routes every clickable one to this activity's
     * onClick, so each id must have a case there or fall to default.
     */
    protected void initView() {
        zhanghao = findViewById(R.id.zhanghao);
        pwd = findViewById(R.id.pwd);
        ok = findViewById(R.id.ok);
        //密码登录调的确定
        okmm = findViewById(R.id.okmm);
        yonghuxieyi = findViewById(R.id.login_tv_xieyi_yonghu);
        yinsixieyi = findViewById(R.id.login_tv_xieyi_yinsi);
        wexindl = findViewById(R.id.login_bottom_weixindl);
        mimadl = findViewById(R.id.login_bottom_mima);
        yzmdl = findViewById(R.id.login_bottom_yzm_mm);
        ivbtn = findViewById(R.id.iv_btn_xieyi);
        ll_yinsixieyi = findViewById(R.id.login_tv_xieyi);
        ll_yzm = findViewById(R.id.login_ll_yzm);
        ll_mima = findViewById(R.id.login_ll_mima);
        ll_pwd = findViewById(R.id.ll_pwd);

        ok.setOnClickListener(this);
        mimadl.setOnClickListener(this);
        wexindl.setOnClickListener(this);
        yonghuxieyi.setOnClickListener(this);
        yinsixieyi.setOnClickListener(this);
        okmm.setOnClickListener(this);
        pwd.setOnClickListener(this);
        yzmdl.setOnClickListener(this);
        ivbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.e("TAG", "onClick: ");
        // Both inputs are read and trimmed on every click, even for views that do not need them.
        // account is also forwarded to the agreement screens as "content".
        String account = zhanghao.getText().toString().trim();
        String password = pwd.getText().toString().trim();
        switch (v.getId()) {
            // Flips the view's selected state and btnstate together so the two stay in step.
            case R.id.iv_btn_xieyi:
                if (btnstate == 0) {
                    ivbtn.setSelected(true);
                    btnstate = 1;
                } else {
                    ivbtn.setSelected(false);
                    btnstate = 0;
                }
                break;
            case R.id.okmm://密码登录确定按钮
                panduanmima();
                break;
            // Switches to password mode: it shows the password row and okmm, hides the SMS confirm
            // button and the agreement row, and shows ll_yzm to get back. It also writes the
            // current account text under "phone" with isLogin true into "yskRecord", a different
            // file from the "sdfYunshuiku" one that initData reads.
            case R.id.login_bottom_mima://密码登录按钮
                //显示出设置密码的页面
                ll_pwd.setVisibility(View.VISIBLE);
                okmm.setVisibility(View.VISIBLE);
                ok.setVisibility(View.GONE);
                zhanghao.setHint("请输入手机账号");
                ll_yinsixieyi.setVisibility(View.GONE);
                ll_yzm.setVisibility(View.VISIBLE);
                ll_mima.setVisibility(View.GONE);
                SharedPreferences sharedPreferences = getSharedPreferences("yskRecord", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("phone", account);
                edit.putBoolean("isLogin", true);
                edit.commit();
                break;
            case R.id.login_bottom_weixindl://微信登录
                wxlogin();
                break;
            // The exact inverse of password mode: it restores the SMS confirm button, the
            // agreement row and the link to password login.
            case R.id.login_bottom_yzm_mm://验证码登录操作
                //验证码登录
                ok.setVisibility(View.VISIBLE);
                okmm.setVisibility(View.GONE);
                ll_pwd.setVisibility(View.GONE);
                ll_yzm.setVisibility(View.GONE);
                ll_yinsixieyi.setVisibility(View.VISIBLE);
                ll_mima.setVisibility(View.VISIBLE);
                break;
            case R.id.login_tv_xieyi_yonghu://用户协议
                // type 1 selects the user agreement and type 0 the privacy policy, the same values
                // the dialog spans in xieyishow use.
                startActivityForResult(new Intent(this, XieyiActivity.class)
                        .putExtra("type", 1)
                        .putExtra("content", account), REQUEST_PHONELOGIN);
                break;
            case R.id.login_tv_xieyi_yinsi://隐私协议
                startActivityForResult(new Intent(this, XieyiActivity.class)
                        .putExtra("type", 0)
                        .putExtra("content", account), REQUEST_PHONELOGIN);
                break;
            // Checks run in order: empty input, then the simple mobile pattern, then the ticked
            // agreement. Only after all three pass does YanzhengmaActivity open with type 0 and
            // the phone as content. For example, "12345" passes the empty check but is rejected by
            // the pattern.
            case R.id.ok://验证码确定按钮
                String phoneNum = account;

                if (TextUtils.isEmpty(phoneNum)) {
                    toast("请输入手机号");

                } else {
                    if (RegexUtils.isMobileSimple(phoneNum)) {//是有效手机号

                        if (!ivbtn.isSelected()) {
                            toast("请选择同意隐私协议");

                        } else {
                            startActivityForResult(new Intent(this, YanzhengmaActivity.class)
                                    .putExtra("type", 0)
                                    .putExtra("content", account), REQUEST_PHONELOGIN);

                        }
                    } else {
                        toast("请输入正确手机号");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信登录操作
     */
    private void wxlogin() {
        // Registers the app id and sends a SendAuth request for the snsapi_userinfo scope. The
        // reply is not handled in this method; onCreate picks up a returned code from the
        // launching intent's "code" extra.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com_cyrario_yunshuiku";
        msgApi.sendReq(req);
    }


    /**
     * 登录页面的协议弹窗
     * 隐私协议和服务协议
     */
    protected void xieyishow() {

        final CustomDialog customDialog = new CustomDialog(LoginActivity.this,
                R.layout.app_privacy, new int[]{R.id.tvContents, R.id.tvPrivacyYes, R.id.tvPrivacyNo},
                -1, false, false, Gravity.CENTER, false, true);
        customDialog.safetyShowDialog();
        TextView tv = (TextView) customDialog.getViews().get(0);
        // Builds the prompt with two clickable spans, each of which opens XieyiActivity with a
        // "name" title and type 1 or 0.
        SpanUtils.with(tv)
                .append("在您使用云水库APP前，请您认真阅读并了解")
                .append("《服务协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(com.cyrario.yunshuiku.R.color.blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, XieyiActivity.class)
                        .putExtra("name", "服务协议")
                        .putExtra("type", 1));
            }
        })
                .append("和")
                .append("《隐私政策》").setClickSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(com.cyrario.yunshuiku.R.color.blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, XieyiActivity.class)
                        .putExtra("name", "隐私政策")
                        .putExtra("type", 0));
            }
        })
                .append("，点击同意即代表您已阅读并同意全部条款。")
                .create();
        // 将默认的选中背景色设置为透明
        tv.setHighlightColor(getResources().getColor(R.color.transparent));
        //设置dialog点击监听
        customDialog.setOnDialogItemClickListener((dialog, view) -> {
            switch (view.getId()) {
                case R.id.tvPrivacyNo: {
                    customDialog.dismiss();

                    AppUtils.exitApp();
                    break;
                }

                case R.id.tvPrivacyYes: {
                    customDialog.dismiss();
                    SPUtils.getInstance().put("app_privacy", true);
                    break;
                }

                default:
                    break;
            }
        });
        customDialog.show();
    }


    /**
     * 弹出显示隐私协议和用户协议
     */
    protected void showTwo() {
        // The message embeds the current text of the two agreement links. Accepting ticks the
        // agreement box and opens XieyiActivity with type 2, while declining finishes the screen
        // and ends the process.
        builder = new AlertDialog.Builder(this)
                //设置弹出窗口的图片
                .setIcon(R.mipmap.ic_launcher)
                //设置弹出窗口的标题
                .setTitle("欢迎使用云水库APP")
                //设置要显示的信息
                .setMessage("本应用尊重并保护所有用户的个人隐私权,为了给你提供更准确，更有个性话的服务，本应用会按照隐私政策的规定使用和披露你的个人信息。可阅读" +
                        yinsixieyi.getText() + "和" + yonghuxieyi.getText() + "。")
                //设置确定按钮
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ivbtn.setSelected(true);
                        startActivityForResult(new Intent(LoginActivity.this, XieyiActivity.class)
                                .putExtra("type", 2)
                                .putExtra("content", "xieyi"), REQUEST_PHONELOGIN);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);
                    }
                });
        builder.create().show();
    }


    //密码登录判断
    private void panduanmima() {
        // Reads the inputs without trimming, unlike onClick, and returns early with a toast if
        // either is empty.
        String phoneNum = zhanghao.getText().toString();
        String password = pwd.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            toast("帐号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("密码不能为空");
            return;
        }
        client.Login(phoneNum, password, "API_KEY_PLACEHOLDER", new CacheCallback<Rsp>(LoginActivity.this, true) {
            @Override
            public boolean onCache(Rsp result) {
                return false;
            }

            @Override
            public void onSuccess(Rsp rsp) {
                int code = rsp.getCode();
                // Only code 20000 counts as success; any other code is shown to the user as a bare
                // number.
                if (code == 20000) {
                    toast("登录成功");
                    // Round-trips the untyped data through a JSON string to bind it to UserBean.
                    String json = JSON.toJSONString(rsp.getData()); //将map转换成json
                    UserBean user = JSON.parseObject(json, UserBean.class);   //将json转成对象
                    UserManager.INSTANCE.login(user);

                    SharedPreferences sharedPreferences = getSharedPreferences("sdfYunshuiku", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Stores mobile, id and isLogin in "sdfYunshuiku", the values initData feeds
                    // to phoneAuto on the next launch.
                    edit.putString("zhanghao", user.getMobile());
                    edit.putInt("userid", user.getId());
                    edit.putBoolean("isLogin", true);
                    // commit writes synchronously, so the values are on disk before MainActivity
                    // starts.
                    edit.commit();

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    toast("" + rsp.getCode());
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns carrying REQUEST_PHONELOGIN go on.
        if (resultCode != RESULT_OK)//不成功
            return;
        if (requestCode != REQUEST_PHONELOGIN)//不是相同请求码
            return;
        //如果成功了
        if (isNewUser) {
            ivbtn.setSelected(true);
        }

    }

    /**
     * 用微信授权返回的code登录
     */
    protected void wechatLogin(String code) {
        client.wechatLogin(code, new CacheCallback<Rsp>(LoginActivity.this, true) {
            @Override
            public boolean onCache(Rsp result) {
                return false;
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(Rsp result) {
                // Every response reaching onSuccess is treated as a login, with no check of the
                // code. Only openid and isLogin are stored, so a later phoneAuto sends the ""
                // default for the account together with that openid.
                toast("登录成功");
                String json = JSON.toJSONString(result.getData()); //将map转换成json
                UserBean user = JSON.parseObject(json, UserBean.class);   //将json转成对象
                UserManager.INSTANCE.login(user);
                SharedPreferences sharedPreferences = getSharedPreferences("sdfYunshuiku", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("openid", user.getOpenId());
                edit.putBoolean("isLogin", true);
                edit.commit();

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    protected void initData() {
        // Reads the stored account, id, openid and isLogin; missing keys fall back to "", 0 and
        // false.
        SharedPreferences sharedPreferences = getSharedPreferences("sdfYunshuiku", MODE_PRIVATE);
        String zhanghao = sharedPreferences.getString("zhanghao", "");
        int id = sharedPreferences.getInt("userid", 0);
        String openid = sharedPreferences.getString("openid", "");
        boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
        Log.e("log_login", isLogin + "," + id + "," + zhanghao + "," + openid);

        String json = JSON.toJSONString(UserManager.INSTANCE.getUser());
        Log.e("log_user", json);

        if (isLogin) {
            // On code 20000 the user is logged in and MainActivity opens; otherwise the server
            // message is toasted and the login form stays. The preferences are not rewritten on
            // either outcome.
            client.phoneAuto(zhanghao, openid, "API_KEY_PLACEHOLDER", new CommonCallback<Rsp>("正在加载", false) {
                @Override
                public void onSuccess(Rsp result) {
                    int code = result.getCode();
                    if (code == 20000) {
                        String userJson = JSON.toJSONString(result.getData());
                        UserBean user = JSON.parseObject(userJson, UserBean.class);

                        UserManager.INSTANCE.login(user);

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(result.getMessage());
                    }
                }
            });
        }

    }


    protected void toast(String msg) {
        // Each call creates a new Toast and overwrites the shared static field; an earlier toast
        // is not cancelled, so messages can queue.
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
