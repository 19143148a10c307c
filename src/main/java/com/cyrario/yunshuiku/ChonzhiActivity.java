/*
 * Lets the user recharge either water drops or a bound card, paying through WeChat or Alipay.
 * onCreate loads three priced products into the level buttons and registers the WeChat API.
 * onClick stores the order type, the chosen level or custom amount, and the payment method in
 * fields. The confirm button sends those fields to the server from a worker thread in getpaydata.
 * The server's reply is posted to mHandler, which either sends the WeChat payment request or
 * starts the Alipay task. The Alipay outcome comes back to the same handler as an SDK_PAY_FLAG
 * message.
 */
package com.cyrario.yunshuiku;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.cyrario.yunshuiku.bean.ProductBean;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.payzfb.PayResult;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ChonzhiActivity extends BaseActivity {

    LinearLayout llweixin,llzhifubao,llshuidi,llcard,lllv1,lllv2,lllv3;  //   充值选项
    ImageView fanhuiIv,ivWeixin,ivZhifubao;  //  返回和选中
    TextView tvWeixin,tvZhifubao,tvlv1,tvlv2,tvlv3,tvtitle1,tvtitle2,tvtitle3,tvok;  //  充值金额
    EditText etzdy;  // 自定义充值金额输入框

    /**
     * Defaults to 0, which equals WE_CHAT, so WeChat is used when no payment option was tapped.
     */
    private int paytype;
    /**
     * 0 means nothing has been chosen yet and blocks payment. -1 marks drop recharge, -2 card
     * recharge, and 1 to 3 one of the fixed price levels.
     */
    private int lvtype = 0;  //  充值点击的按钮
    /**
     * 0 means drop recharge and 1 means card recharge. The level buttons only act while it is 0.
     */
    private int ordertype = 0;  //  订单类型
    private int productid;


    /**
     * WE_CHAT, ALI_PAY and SDK_PAY_FLAG have different values, so mHandler can tell a WeChat
     * order, an Alipay order and an Alipay result apart by msg.what.
     */
    public static final int WE_CHAT = 0;
    public static final int ALI_PAY = 1;

    private IWXAPI msgApi;   // 微信支付
    private List<ProductBean> prolist;
    private ProductBean productBean;

    String price1;
    String price2;
    String price3;
    String title1;
    String title2;
    String title3;
    String title;
    /**
     * The amount sent with the order. A level button or the custom field sets it, and otherwise it
     * stays the empty string.
     */
    String money = "";
    public static final int SDK_PAY_FLAG = 2;   // 支付宝返回值

    UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chonzhi);
        initview();
        productlist();

        // 微信支付
        //获取IWXAPI的实例
        msgApi = WXAPIFactory.createWXAPI(this, null);
        //将应用的appId注册到微信
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");

        //获取用户信息
        userBean = UserManager.INSTANCE.getUser();


    }
    // 初始化各个控件
    public void initview(){
        fanhuiIv = findViewById(R.id.chongzhi_fanhui_jiantou);
        ivWeixin = findViewById(R.id.iv_chongzhi_weixin);
        ivZhifubao = findViewById(R.id.iv_chongzhi_zhifubao);
        tvWeixin = findViewById(R.id.tv_chongzhi_weixin);
        tvZhifubao = findViewById(R.id.tv_chongzhi_zhifubao);

        tvlv1 = findViewById(R.id.tv_chognzhi_lv1);
        tvlv2 = findViewById(R.id.tv_chognzhi_lv2);
        tvlv3 = findViewById(R.id.tv_chognzhi_lv3);
        tvtitle1 = findViewById(R.id.tv_chongzhi_title1);
        tvtitle2 = findViewById(R.id.tv_chongzhi_title2);
        tvtitle3 = findViewById(R.id.tv_chongzhi_title3);

        tvok = findViewById(R.id.ok_queren);

        etzdy = findViewById(R.id.et_zidingyi_chongzhi);

        llweixin = findViewById(R.id.ll_chognzhi_weixin);
        llzhifubao = findViewById(R.id.ll_chognzhi_zhifubao);
        llshuidi = findViewById(R.id.ll_shuidi_chongzhi);
        llcard = findViewById(R.id.ll_card_chongzhi);
        lllv1 = findViewById(R.id.ll_chongzhi_lv1);
        lllv2 = findViewById(R.id.ll_chongzhi_lv2);
        lllv3 = findViewById(R.id.ll_chongzhi_lv3);
        lllv1.setOnClickListener(this);
        lllv2.setOnClickListener(this);
        lllv3.setOnClickListener(this);
        llshuidi.setOnClickListener(this);
        llcard.setOnClickListener(this);
        fanhuiIv.setOnClickListener(this);
        llweixin.setOnClickListener(this);
        llzhifubao.setOnClickListener(this);
        tvok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //  水滴充值
            case R.id.ll_shuidi_chongzhi:
                // Choosing drops only changes the order type and lvtype. money and title keep
                // whatever level or custom amount was picked before.
                llshuidi.setSelected(true);
                llcard.setSelected(false);

                ordertype = 0;
                lvtype = -1;
                break;
            case R.id.ll_card_chongzhi:
                llshuidi.setSelected(false);
                llcard.setSelected(true);
                // Card recharge clears the level selection, because levels only apply while
                // ordertype is 0.
                lllv1.setSelected(false);
                lllv3.setSelected(false);
                lllv2.setSelected(false);
                // Card recharge needs getCardis() to be 1. Otherwise the method returns after the
                // toast and leaves ordertype and lvtype as they were.
                if (userBean.getCardis() == 1){

                    ordertype = 1;
                    lvtype = -2;

                }else {
                    toast("还没有绑定卡片");
                    return;
                }

                break;
            case R.id.chongzhi_fanhui_jiantou:
                finish();
                break;
                //  微信充值
            case R.id.ll_chognzhi_weixin:
                Log.d("TAG", "点击");
                llweixin.setSelected(true);
                llzhifubao.setSelected(false);

                paytype = WE_CHAT;


                break;
                // 支付宝支付
            case R.id.ll_chognzhi_zhifubao:
                llzhifubao.setSelected(true);
                llweixin.setSelected(false);

                paytype = ALI_PAY;
                break;
                //不同的充值类型
            case R.id.ll_chongzhi_lv1:
                // Level buttons respond only during drop recharge. While card recharge is chosen
                // they just show the toast.
                if (ordertype == 0){

                    lllv1.setSelected(true);
                    lllv3.setSelected(false);
                    lllv2.setSelected(false);

                    // price1/title1 are filled by productlist and stay null until that request
                    // succeeds.
                    money = price1;
                    title = title1;
                    // Clearing the custom field means the confirm handler will not replace this
                    // level's price with typed text.
                    etzdy.setText(null);
                    etzdy.clearFocus();
                    lvtype = 1;
                }else {
                    toast("只能用于水滴充值");
                }

                break;
            case R.id.ll_chongzhi_lv2:
                if (ordertype == 0){
                    lllv2.setSelected(true);
                    lllv1.setSelected(false);
                    lllv3.setSelected(false);

                    money = price2;
                    title = title2;
                    etzdy.setText(null);
                    etzdy.clearFocus();
                    lvtype = 2;
                }else {
                    toast("只能用于水滴充值");
                }
                break;
            case R.id.ll_chongzhi_lv3:
                if (ordertype == 0){
                    lllv3.setSelected(true);
                    lllv2.setSelected(false);
                    lllv1.setSelected(false);

                    money = price3;
                    title = title3;
                    etzdy.setText(null);
                    etzdy.clearFocus();
                    lvtype = 3;
                }else {
                    toast("只能用于水滴充值");
                }
                break;
                 // 自定义充值
            case R.id.ok_queren:
                    Log.d("TAG", "点击确认" +etzdy.getText());
                // A non-empty custom amount replaces any level price and deselects the levels,
                // while an empty field keeps the money already chosen. getpaydata runs in both
                // cases, and there lvtype still decides whether an order may be placed.
                if (!etzdy.getText().toString().equals("")){
                    lllv2.setSelected(false);
                    lllv1.setSelected(false);
                    lllv3.setSelected(false);
                    //获取金额
                    money = etzdy.getText().toString();
                    Log.e("TAG", "money==>"+money);

                }
                getpaydata(paytype);

                break;

            default:
                break;
        }
    }

    // 获取支付数据
    private void getpaydata(int payType){
        // The order request is built on a new thread, so UI work such as the toast has to be
        // posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer userid = userBean.getId();
                String cardno = userBean.getCardno();

                // Stops when neither drops, card nor a level was chosen. Choosing any of them sets
                // lvtype to a nonzero value.
                if (lvtype == 0){
                    runOnUiThread(() -> toast("请选择水滴或卡片充值"));
                    return;
                }

                Map<String,Object> map = new HashMap<>();

                // The fields are read when the thread runs, so they reflect the last taps before
                // confirming.
                map.put("money",money);
                map.put("userid",userid);
                map.put("ordertype",ordertype);  //    订单类型
                map.put("productid",productid);
                // cardno is sent with every order type, drop recharge included.
                map.put("cardno",cardno);
                map.put("title",title);
                map.put("paytype",paytype);
                Log.e("paylog","money"+money +"ordertype"+ordertype+"lvtype"+lvtype+"cardno"+cardno+"title"+title+"payType"+payType);

                client.getpaydata(map, new Callback.CacheCallback<Rsp>() {
                    @Override
                    public boolean onCache(Rsp result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Rsp result) {
                        // Only code 20000 leads to payment. The data is posted to mHandler with
                        // msg.what set to the payment type, which selects the WeChat or Alipay
                        // branch there.
                        if (result.getCode() == 20000) {
                            Log.d("TAG", "请求成功了" + result.getData());

                            Message msg = new Message();
                            msg.what = payType;
                            msg.obj = result.getData();

                            mHandler.sendMessage(msg);
                        }

                        // Code 30000 shows the server message and closes the screen. Any other
                        // code does nothing.
                        if (result.getCode() == 30000) {
                            toast(result.getMessage());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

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
     * The handler uses the looper of the thread that builds the activity. Messages sent from the
     * request thread or the Alipay thread are therefore handled on that thread, where views and
     * finish can be used.
     */
    @SuppressLint("HandlerLeak")
//创建一个Handler类的匿名内部类
    private Handler mHandler = new Handler(Looper.myLooper()) {
        // 处理支付相关的消息
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //对发送过来的消息进行判断
                case WE_CHAT:
                    try {
                        // msg.obj is the Rsp data, and its toString must give a JSON object with
                        // partnerid, prepayid, noncestr, timestamp and sign. Otherwise the
                        // JSONException is only printed and no payment starts.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        JSONObject data = new JSONObject(jsonObject.toString());
                        Log.d("data",data.toString());
                        String partnerid = data.getString("partnerid");
                        String prepayid = data.getString("prepayid");
                        String noncestr=data.getString("noncestr");
                        String timestamp=data.getString("timestamp");
                        String sign=data.getString("sign");
                        Log.e("czlog","partnerid"+partnerid+"prepayid"+prepayid+"noncestr"+noncestr+"timestamp"+timestamp+"sign"+sign);
                        PayReq req = new PayReq();
                        req.appId = "WX_APP_ID_PLACEHOLDER";
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        // The fixed package value the WeChat SDK expects for in-app payments.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.sign = sign;
                        // sendReq hands the signed order to the WeChat app. The screen closes
                        // right away, so this activity does not wait for the payment result.
                        msgApi.sendReq(req);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ALI_PAY:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // For Alipay, the order string is stored under the data key of the
                        // payload.
                        String data = jsonObject.getString("data");
                        AliPay(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
                case SDK_PAY_FLAG: {
                    // payV2 returns a map that PayResult wraps, and only its resultStatus is
                    // checked below.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        toast("支付成功" + payResult);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        toast("支付失败" + payResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void AliPay(String data) {
        // payV2 blocks until the user finishes in the Alipay screens. It therefore runs on its own
        // thread and reports back through mHandler.
        final String orderInfo = data;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChonzhiActivity.this);
                // The true flag tells the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Fills the three level buttons from the first three products returned, so the list must hold
     * at least three entries.
     */
    protected void productlist(){
        prolist = new ArrayList<>();

        client.selectproduct(3, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                    String listjson = JSON.toJSONString(result.getData());
                    // Passes the data payload through JSON text to get a typed ProductBean list.
                    prolist = JSON.parseArray(listjson,ProductBean.class);
                    price1 = prolist.get(0).getPrice().toString();
                    price2 = prolist.get(1).getPrice().toString();
                    price3 = prolist.get(2).getPrice().toString();
                    title1 = prolist.get(0).getTitle().toString();
                    title2 = prolist.get(1).getTitle().toString();
                    title3 = prolist.get(2).getTitle().toString();

                    // Prices are shown with a ¥ prefix, and titles are shown as returned.
                    tvlv1.setText("¥"+price1);
                    tvlv2.setText("¥"+price2);
                    tvlv3.setText("¥"+price3);
                    tvtitle1.setText(title1);
                    tvtitle2.setText(title2);
                    tvtitle3.setText(title3);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
