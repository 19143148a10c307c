/*
 * Sells a membership level for a scanned device and takes payment through Alipay or WeChat Pay.
 * onCreate registers the WeChat API, reads the device string from the "devsn" extra and calls
 * productlist, which fills the level list and the community name. A tapped row is kept in
 * wtMemberLevelBean, and the confirm button sends that level, the user and paytype to the server
 * from a worker thread. A success reply is posted to mHandler with what set to the pay type. The
 * handler then either starts the Alipay SDK, whose result returns as SDK_PAY_FLAG, or sends a
 * WeChat PayReq and closes the screen.
 */
package com.cyrario.yunshuiku;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.cyrario.yunshuiku.adapter.MemberListAdapter;
import com.cyrario.yunshuiku.bean.DeviceBean;
import com.cyrario.yunshuiku.bean.MemberDevList;
import com.cyrario.yunshuiku.bean.ProductBean;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.bean.WtMemberLevelBean;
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
import org.xutils.view.annotation.ViewInject;

public class SaomaChonzhiActivity extends BaseActivity {
    @ViewInject(R.id.ll_chognzhi_zhifubao)
    LinearLayout llzhifubao;
    @ViewInject(R.id.ll_chognzhi_weixin)
    LinearLayout llweixin;
    @ViewInject(R.id.chongzhi_fanhui_jiantou)
    ImageView fanhuiIv;
    @ViewInject(R.id.iv_chongzhi_zhifubao)
    ImageView ivZhifubao;
    @ViewInject(R.id.iv_chongzhi_weixin)
    ImageView ivWeixin;
    @ViewInject(R.id.tv_chongzhi_zhifubao)
    TextView tvZhifubao;
    @ViewInject(R.id.tv_chongzhi_weixin)
    TextView tvWeixin;
    @ViewInject(R.id.tvDevName)
    TextView tvDevName;
    @ViewInject(R.id.lvMember)
    ListView lvMember;
    @ViewInject(R.id.ok_queren)
    TextView tvok;
    @ViewInject(R.id.tvnotext)
    TextView tvnotext;
    /**
     * Device string from the "devsn" extra, sent as resultUrl to look up the device and its
     * levels.
     */
    private String resultUrl;
    private UserBean userBean;
    /**
     * Levels from the device lookup; null until that reply arrives. Rows exist only after the
     * adapter built from this list is set.
     */
    private List<WtMemberLevelBean> listdata;
    private int lvtype = 0;
    private int ordertype = 0;
    private IWXAPI msgApi;
    private ProductBean productBean;
    /**
     * Defaults to 0, which equals WE_CHAT, so confirming without tapping a payment row requests
     * WeChat pay data.
     */
    private int paytype;
    String title;
    private String devsn;
    /**
     * Level tapped in the list; null until a row is tapped.
     */
    WtMemberLevelBean wtMemberLevelBean;
    String money = "";
    private String lvamcount;
    private String lvname;
    private Integer levelid;
    private MemberListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sao_chonzhi_member);
        super.onCreate(savedInstanceState);
        initview();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // The same app id string is put into every PayReq, so the two must match.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        resultUrl = getIntent().getStringExtra("devsn");
        System.out.println("devsnResult" + resultUrl);
        productlist();
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("点击了item");
                wtMemberLevelBean = listdata.get(position);
                listAdapter.setSelectedPosition(position);
                // Invalidating makes the list redraw so the adapter can mark the new selected
                // position.
                listAdapter.notifyDataSetInvalidated();
            }
        });
    }


    public void initview() {
        fanhuiIv.setOnClickListener(this);
        llweixin.setOnClickListener(this);
        llzhifubao.setOnClickListener(this);
        tvok.setOnClickListener(this);
        userBean = UserManager.INSTANCE.getUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chongzhi_fanhui_jiantou:
                finish();
                break;
            case R.id.ll_chognzhi_zhifubao:
                llzhifubao.setSelected(true);
                llweixin.setSelected(false);
                paytype = ALI_PAY;
                break;
            case R.id.ll_chognzhi_weixin:
                Log.d("TAG", "点击");
                llweixin.setSelected(true);
                llzhifubao.setSelected(false);
                paytype = WE_CHAT;
                break;
            case R.id.ok_queren:
                System.out.println(lvamcount + "lvname" + lvname + "productid--" + levelid);
                // Stops with a prompt when no level is chosen, because getpaydata reads
                // wtMemberLevelBean without a check.
                if (wtMemberLevelBean == null) {
                    toast("请选择会员等级");
                    break;
                }
                getpaydata(paytype);
                break;
        }
    }

    /**
     * Copies the chosen level into fields and posts a pay-data request from a new thread. The
     * parameter tags the handler message, while the map reads the field; onClick passes the field,
     * so both hold the same value. On 30000 the server message is shown and the screen closes, and
     * transport errors show a fixed toast.
     */
    private void getpaydata(int paytype) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                levelid = wtMemberLevelBean.getId();
                devsn = wtMemberLevelBean.getDeviceSn();
                lvname = wtMemberLevelBean.getLevelName();
                lvamcount = wtMemberLevelBean.getLevelAmount();

                Integer userid = userBean.getId();
                String cardno = userBean.getCardno();
                Map<String, Object> parame = new HashMap<>();

                parame.put("money", lvamcount);
                parame.put("userid", userid);
                parame.put("levelid", levelid);
                parame.put("lvname", lvname);
                parame.put("paytype", SaomaChonzhiActivity.this.paytype);
                parame.put("devsn", devsn);
                client.getMemPaydata(parame, new org.xutils.common.Callback.CacheCallback<Rsp>() {
                    @Override
                    public boolean onCache(Rsp result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Rsp result) {
                        if (result.getCode() == 20000) {
                            Log.d("TAG", "请求成功了" + result.getData());
                            Message msg = new Message();
                            // what chooses the handler branch: 1 for Alipay, 0 for WeChat.
                            msg.what = paytype;
                            msg.obj = result.getData();
                            mHandler.sendMessage(msg);
                        }
                        if (result.getCode() == 30000) {
                            toast(result.getMessage());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("支付时遇到错误");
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
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread, and its
     * result map returns as an SDK_PAY_FLAG message. Passing true lets the SDK show its loading
     * indicator.
     */
    private void AliPay(final String ordeInfo) {
        Runnable aliPayRunnabel = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SaomaChonzhiActivity.this);
                Map<String, String> result = alipay.payV2(ordeInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(aliPayRunnabel);
        payThread.start();
    }


    /**
     * ALI_PAY and WE_CHAT serve both as paytype values sent to the server and as handler codes.
     * SDK_PAY_FLAG differs from both so Alipay results are not taken for pay data.
     */
    public static final int ALI_PAY = 1;
    public static final int WE_CHAT = 0;
    public static final int SDK_PAY_FLAG = 2;
    public static final int PRODUCT_FLAG = 3;

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread.
     * Toasts, finish and SDK calls here therefore run on the UI thread even though the messages
     * come from worker threads.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY:
                    try {
                        // For Alipay the reply must be a JSON object whose "data" field holds the
                        // order string; any parse failure shows the error toast instead of paying.
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        String payinfo = jsonObject.getString("data");
                        AliPay(payinfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("支付时遇到错误");
                    }
                    break;
                case WE_CHAT:
                    try {

                        // For WeChat the reply must be a JSON object with partnerid, prepayid,
                        // noncestr, timestamp and sign; a missing key throws JSONException and
                        // ends in the error toast.
                        JSONObject wechobj = new JSONObject(msg.obj.toString());
                        JSONObject payData = new JSONObject(wechobj.toString());
                        Log.d("data", payData.toString());
                        String partnerid = payData.getString("partnerid");
                        String prepayid = payData.getString("prepayid");
                        String noncestr = payData.getString("noncestr");
                        String timestamp = payData.getString("timestamp");
                        String sign = payData.getString("sign");
                        Log.e("czlog", "partnerid" + partnerid + "prepayid" + prepayid + "noncestr" + noncestr + "timestamp" + timestamp + "sign" + sign);
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        // Sign=WXPay is the fixed package value WeChat Pay expects for app
                        // payments.
                        req.packageValue = "Sign=WXPay";
                        req.sign = sign;
                        msgApi.sendReq(req);
                        // The screen closes right after handing off to WeChat; this class does not
                        // receive the payment result.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("支付时遇到错误");
                    }
                    break;
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功" + payResult);
                    } else {
                        toast("支付失败" + payResult);
                    }
                    break;
                }
            }
        }
    };
    /**
     * Looks up the device and its member levels by user id and scanned string. fastjson
     * re-serializes the reply data and Gson parses it into MemberDevList. The device's community
     * becomes the title, the levels back the list, and tvnotext shows when the list is empty.
     * Errors show a reload prompt.
     */
    protected void productlist() {
        Map<String, Object> param = new HashMap<>();
        param.put("userid", userBean.getId());
        param.put("resultUrl", resultUrl);

        client.selectDeviceByUrl(param, new org.xutils.common.Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                String jsdata = JSON.toJSONString(result.getData());
                Gson gson = new Gson();
                MemberDevList membDevList = gson.fromJson(jsdata,MemberDevList.class);
                DeviceBean device = membDevList.getDevice();
                listdata = membDevList.getMemlever();
                tvDevName.setText(device.getCommunity());
                listAdapter = new MemberListAdapter(SaomaChonzhiActivity.this, listdata);
                lvMember.setAdapter(listAdapter);
                lvMember.setEmptyView(tvnotext);
                // Runs after setAdapter because it measures the rows the new adapter supplies.
                fixListViewHeight(lvMember);

                List<Integer> listmonth = new ArrayList<>();
                for (int i = 0; i < listdata.size(); i++) {
                    listmonth.add(listdata.get(i).getLevelNum());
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

    /**
     * Sets the ListView's height to the sum of all row heights plus the dividers between rows, so
     * every row is laid out without the list scrolling. Each row is built fresh and measured with
     * measure(0, 0), an unspecified spec on both axes. Example: three 120 px rows with a 2 px
     * divider give 360 + 2 × 2 = 364 px. A null adapter leaves the layout unchanged.
     */
    public void fixListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        } else {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }
}
