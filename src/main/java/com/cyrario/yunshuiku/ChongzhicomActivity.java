/*
 * Shows the result of a recharge. On creation it sends the current user's id to client.czwin and
 * displays the returned amount both as money and as water drops. The top back area and the
 * completion text both just close the screen. A failed request shows an error toast and closes the
 * screen too.
 */
package com.cyrario.yunshuiku;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.bean.ChongzhiBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.math.BigDecimal;

import org.xutils.common.Callback;

public class ChongzhicomActivity extends BaseActivity {

    TextView tvcom;
    TextView tvczcom;
    LinearLayout llfanhui;

    TextView tvmoney;
    TextView tvmoneysd;
    private int lvtype;
    private int userid;
    String money = "";
    private final int REQUEST_CHONGZHI = 18;  //充值请求码



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chonzhicom);

        getIntent().getStringExtra("rescom");

        llfanhui = findViewById(R.id.ll_chongzhi_layout_top);
        tvczcom = findViewById(R.id.tv_res_czcom);
        tvmoney = findViewById(R.id.tv_money);
        tvmoneysd = findViewById(R.id.tv_money_shuidi);
        tvcom = findViewById(R.id.tv_com);

        // Needs a logged-in user in UserManager, because the id is sent to czwin below.
        userid = UserManager.INSTANCE.getUser().getId();

        llfanhui.setOnClickListener(this);
        tvcom.setOnClickListener(this);

        czwin();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_chongzhi_layout_top:
                finish();
                break;
            case R.id.tv_com:
                finish();
                break;
        }
    }

    private void czwin() {
        client.czwin(userid, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // Passes the response data through JSON text to turn it into a ChongzhiBean.
                String jsJson = JSON.toJSONString(result.getData());
                ChongzhiBean jsBean = JSON.parseObject(jsJson, ChongzhiBean.class);
                String money = jsBean.getMoney();
                tvmoney.setText(money);
                // money must be a decimal string. Drops are money times ten, cut off by intValue,
                // so "12.5" shows 125 and "0.35" shows 3.
                BigDecimal moeyBigdecimal = new BigDecimal(money);
                BigDecimal shuidi = moeyBigdecimal.multiply(BigDecimal.valueOf(10));
                tvmoneysd.setText(String.valueOf(shuidi.intValue()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure closes the screen after the toast, since there is no amount
                // to display.
                Log.e("onError","onError");
                toast("支付时遇到错误");
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("onCancelled","onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("onFinished","onFinished");
            }
        });
    }
}
