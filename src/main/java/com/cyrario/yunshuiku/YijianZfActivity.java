/*
 * Lets a user pay for water from a device in one step. The device comes either from a scanned link
 * in the "result" extra, resolved by devinfo after a confirm dialog, or from the logged-in user's
 * stored device. Mode rows set dscate and swap which preset row and custom amount field are shown,
 * and presets set money and clear the custom field. The pay button takes a custom amount over a
 * preset, sends it through paydashui, and closes the page. Only the card amount field passes input
 * through lendFilter, which trims digits typed after the dot.
 */
package com.cyrario.yunshuiku;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.adapter.PriceStoreAdapter;
import com.cyrario.yunshuiku.bean.DeviceBean;
import com.cyrario.yunshuiku.bean.PriceStoreBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class YijianZfActivity extends BaseActivity {
    LinearLayout llcardds;
    LinearLayout llshuidids;
    LinearLayout llhunheds;
    LinearLayout llds10;
    LinearLayout llds15;
    @ViewInject(R.id.result_btn_res_dashui)
    TextView resultbtn;
    @ViewInject(R.id.gv_price_list)
    GridView gvlist;
    @ViewInject(R.id.et_zidingyi_dashui)
    EditText etzdy;
    @ViewInject(R.id.et_zidingyi_shuidi)
    EditText etzdyshuidi;
    @ViewInject(R.id.tvDevName)
    TextView tvDevName;
    @ViewInject(R.id.tvQiehuan)
    TextView tvQiehuan;
    LinearLayout lljinecard;
    LinearLayout lljineshuidi;
    LinearLayout llsd5;
    LinearLayout llsd10;
    LinearLayout llsd15;
    @ViewInject(R.id.ll_moren0_5_result)
    LinearLayout llds05;
    @ViewInject(R.id.jine_fanhui_jiantou)
    ImageView ivfanhui;

    private PriceStoreAdapter psAdapter;
    private List<PriceStoreBean> psList;
    String resulttext;
    String deviceNo;
    String payType;
    int suplierid;
    String postprice;

//区分支付方式：0水滴支付，1卡支付，2水滴+卡混合支付
    private int dscate=0;

    //    选中
    private String money = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yijian_zf);
        super.onCreate(savedInstanceState);
        initView();
        postprice = "";
        resulttext = getIntent().getStringExtra("result");
        // A non-null "result" extra is a scanned device link, and the lookup runs only after the
        // user confirms this dialog.
        if (resulttext != null){
            new AlertDialog.Builder(YijianZfActivity.this)
                    .setTitle("确定设置，此设备为一键打水设备吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves the device name and serial unset.
                            toast("设置取消");
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            devinfo();
                            // This toast shows at once, before the lookup answers.
                            toast("你点击了确定");
                        }
                    }).create().show();
        }else {
            // Without the extra, the device community and serial come from the logged-in user.
            tvDevName.setText(UserManager.INSTANCE.getUser().getDevcommunity());
            deviceNo = UserManager.INSTANCE.getUser().getDevsn();
            System.out.println("设备信息"+tvDevName+","+deviceNo);

        }

        // Highlights drop mode to match dscate's starting value of 0.
        llshuidids.setSelected(true);

    }


    @Override
    protected void initView() {
//        限制输入金额的小数位数
        etzdy.setFilters(new InputFilter[]{lendFilter});
        llcardds = findViewById(R.id.ll_card_dashui);
        llshuidids = findViewById(R.id.ll_shuidi_dashui);
        llhunheds = findViewById(R.id.ll_dashui_hunhe_resultzf);
        llds10 = findViewById(R.id.ll_moren1_result);
        llds15 = findViewById(R.id.ll_moren1_5_result);
//        选择界面
        lljinecard = findViewById(R.id.ll_dashui_jine_card);
        lljineshuidi = findViewById(R.id.ll_dashui_jine_shuidi);
        llsd5 = findViewById(R.id.ll_moren_5_shuidi);
        llsd10 = findViewById(R.id.ll_moren10_shuidi);
        llsd15 = findViewById(R.id.ll_moren15_shuidi);


        resultbtn.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);
        llshuidids.setOnClickListener(this);
        llcardds.setOnClickListener(this);
        llhunheds.setOnClickListener(this);
        llds05.setOnClickListener(this);
        llds10.setOnClickListener(this);
        llds15.setOnClickListener(this);
        llsd5.setOnClickListener(this);
        llsd10.setOnClickListener(this);
        llsd15.setOnClickListener(this);
        tvQiehuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jine_fanhui_jiantou:
                // The back arrow closes the page without paying.
                finish();
                break;
            //        切换模式布局点击
            case R.id.ll_card_dashui:
                llshuidids.setSelected(false);
                llhunheds.setSelected(false);
                llcardds.setSelected(true);
                lljineshuidi.setVisibility(View.GONE);
                lljinecard.setVisibility(View.VISIBLE);
                etzdyshuidi.setVisibility(View.GONE);
                etzdy.setVisibility(View.VISIBLE);
                // Clearing the drop field matters at pay time, where any text left in it would
                // override the card amount.
                etzdyshuidi.setText(null);
                dscate=1;
                break;
            case R.id.ll_dashui_hunhe_resultzf:
                llshuidids.setSelected(false);
                llhunheds.setSelected(true);
                llcardds.setSelected(false);
                // Mixed mode changes only the highlight and dscate. The rows and fields stay as
                // the previous mode left them.
                dscate=2;
                break;
            case R.id.ll_shuidi_dashui:
                llshuidids.setSelected(true);
                llhunheds.setSelected(false);
                llcardds.setSelected(false);
                lljineshuidi.setVisibility(View.VISIBLE);
                lljinecard.setVisibility(View.GONE);
                etzdyshuidi.setVisibility(View.VISIBLE);
                etzdy.setVisibility(View.GONE);
                // Clears the card field for the same reason the card branch clears the drop field.
                etzdy.setText(null);
                dscate=0;
                break;
//                支付按钮
            case R.id.result_btn_res_dashui:
                // The current user's id goes with each payment. The amount is decided below from
                // the presets and the two custom fields.
                int id = UserManager.INSTANCE.getUser().getId();
                if (postprice.equals("")){
                }else {
                    money = postprice;
                }
                // A custom entry overrides the preset and clears its highlight. Switching modes
                // empties the other mode's field. Example: choosing preset "10" and then typing 7
                // sends "7".
                String zhidingyi = etzdy.getText().toString().trim();
                String zdysd = etzdyshuidi.getText().toString().trim();
                if (!zhidingyi.equals("")){
                    llds05.setSelected(false);
                    llds10.setSelected(false);
                    llds15.setSelected(false);
                    money = zhidingyi;
                }
                // The drop field is checked second, so if both fields hold text, the drop amount
                // wins.
                if (!zdysd.equals("")){
                    llsd5.setSelected(false);
                    llsd10.setSelected(false);
                    llsd15.setSelected(false);
                    money = zdysd;
                }
                // money is sent as typed or as the preset string. With no preset tapped and both
                // fields empty, it is still the initial empty string.
                paydashui(deviceNo, id, money,dscate);
                // The page closes without waiting for the response, and paydashui's callback
                // reports the outcome by toast.
                finish();
                break;
//                切换设备
            case R.id.tvQiehuan:
                Intent it = new Intent(YijianZfActivity.this, CaptureYijianActivity.class);
                startActivity(it);
                // The scanner screen replaces this one rather than returning a result to it.
                finish();
                break;
//            预设值点击
            case R.id.ll_moren_5_shuidi:
                // Each preset highlights only itself in its row, sets money, and clears and
                // unfocuses that row's custom field, so stale text there cannot override the
                // preset at pay time. Drop presets are 5, 10 and 15.
                llsd5.setSelected(true);
                llsd10.setSelected(false);
                llsd15.setSelected(false);
                money = "5";
                etzdyshuidi.setText(null);
                etzdyshuidi.clearFocus();
                break;
            case R.id.ll_moren10_shuidi:
                llsd5.setSelected(false);
                llsd10.setSelected(true);
                llsd15.setSelected(false);
                money = "10";
                etzdyshuidi.setText(null);
                etzdyshuidi.clearFocus();
                break;
            case R.id.ll_moren15_shuidi:
                llsd5.setSelected(false);
                llsd10.setSelected(false);
                llsd15.setSelected(true);
                money = "15";
                etzdyshuidi.setText(null);
                etzdyshuidi.clearFocus();
                break;
            case R.id.ll_moren0_5_result:
                // Card presets are 0.5, 1.0 and 1.5, sent as these exact strings.
                llds05.setSelected(true);
                llds10.setSelected(false);
                llds15.setSelected(false);
                money = "0.5";
                etzdy.setText(null);
                etzdy.clearFocus();
                break;
            case R.id.ll_moren1_result:
                llds05.setSelected(false);
                llds10.setSelected(true);
                llds15.setSelected(false);
                money = "1.0";
                etzdy.setText(null);
                etzdy.clearFocus();
                break;
            case R.id.ll_moren1_5_result:
                llds05.setSelected(false);
                llds10.setSelected(false);
                llds15.setSelected(true);
                money = "1.5";
                etzdy.setText(null);
                etzdy.clearFocus();
                break;
            default:
                break;
        }

    }
    /**
     * Looks up the scanned device by its link and the current user id. Its community fills the
     * title, and its serial becomes deviceNo for later payments.
     */
    private void devinfo(){
        int id = UserManager.INSTANCE.getUser().getId();
        Map<String,Object> params = new HashMap<>();
        params.put("url",resulttext);
        params.put("userid",id);
        client.deviceByDevurl(params, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // The device data arrives untyped, so it is turned back into JSON text and parsed
                // as DeviceBean.
                String s = JSON.toJSONString(result.getData());
                System.out.println("设备名称数据："+s);
                DeviceBean bean = JSON.parseObject(s,DeviceBean.class);
                tvDevName.setText("设备社区："+bean.getCommunity());
                deviceNo = bean.getDevsn();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error, deviceNo keeps its earlier value.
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

    private void dashui() {
        client.Dashui(resulttext, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                String s = JSON.toJSONString(result.getData());
                psList = JSON.parseArray(s, PriceStoreBean.class);
                psAdapter = new PriceStoreAdapter(getBaseContext(), psList);
                gvlist.setAdapter(psAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
            }

        }).start();
    }

    /**
     * Sends the four values in one map under the keys devicesn, userid, money and dscate. The
     * response is only reported by toast.
     */
    protected void paydashui(String devicesn,int userid,String money,int dscate) {
        Map<String,Object> params = new HashMap<>();
        params.put("devicesn",devicesn);
        params.put("userid",userid);
        params.put("money",money);
        params.put("dscate",dscate);
        client.yijiandashui(params, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // Only codes 20000 and 30000 show the server message. Other codes show nothing.
                if (result.getCode() == 20000){
                    toast(result.getMessage());
                }else if(result.getCode()== 30000){
                    toast(result.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or request failures show a fixed message.
                toast("支付时遇到错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

//    已有小数部分时，按小数位数截掉新输入的字符
private InputFilter lendFilter = new InputFilter() {

    // A filter returning null accepts the edit unchanged. Any other return replaces the inserted
    // text.
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // An empty source is a deletion, which is always allowed.
        if ("".equals(source.toString())) {
            return null;
        }
        String dValue = dest.toString();
        String[] splitArray = dValue.split("\\.");
        // Cutting applies only when the field already has digits after the dot and the insertion
        // point lies past it. Example: at "3.", split drops the empty tail and gives one part, so
        // typing 5 is kept as "3.5".
        if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
            String dotValue = splitArray[1];
            // diff equals the count of digits already after the dot. Example: pasting "78" into
            // "3.5" after the dot gives diff 1, keeps "7" and yields "3.57".
            int diff = dotValue.length() + 1 - 1;
            if (diff > 0) {
                // Cuts diff characters off the end of the new input. Example: with the field at
                // "3.5", typing 7 gives diff 1 and keeps nothing, so the field stays "3.5". Only
                // input after the dot is cut; digits before it are taken.
                return source.subSequence(start, Math.max(start, end - diff));
            }
        }

        return null;
    }
};
}
