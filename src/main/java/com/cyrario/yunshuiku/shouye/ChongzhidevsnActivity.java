/*
 * Lists the recharge records of the device whose serial arrives as the "devsn" extra. onCreate
 * binds the views and fetches at once through chongzhidevsn; the back arrow is the only click
 * handled. The fetched data becomes a list of ChongzhiBean items shown through
 * ChongzhiJiluAdapter.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.ChongzhiJiluAdapter;
import com.cyrario.yunshuiku.bean.ChongzhiBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;

import java.util.List;

import org.xutils.common.Callback;

public class ChongzhidevsnActivity extends BaseActivity {

    ListView czlistView;
    ImageView ivfanhui;
    String devsn;
    List<ChongzhiBean> czlist;
    ChongzhiJiluAdapter czAdapter;
    TextView tvkongshuju;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhidevsn);
        czlistView=findViewById(R.id.lv_mingxi_chongzhi);
        ivfanhui=findViewById(R.id.iv_fanhui_jiantou);
        tvkongshuju=findViewById(R.id.tv_kongshuju);
        devsn = getIntent().getStringExtra("devsn");
        toast("devsn-chongzhi");
        Log.e("chongzhi",devsn);
        chongzhidevsn();
        ivfanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui_jiantou:
                finish();
                break;
        }
    }

    private void chongzhidevsn() {
        client.chongzhibydevsn(devsn, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // The response data is serialized back to JSON and parsed as an array, mapping
                // each entry onto ChongzhiBean.
                String json = JSON.toJSONString(result.getData());
                czlist = JSON.parseArray(json, ChongzhiBean.class);
                czAdapter = new ChongzhiJiluAdapter(getApplicationContext(), czlist);

                czlistView.setAdapter(czAdapter);
                // The empty view is set together with the adapter, so tvkongshuju shows in place
                // of the list when the server returns no records.
                czlistView.setEmptyView(tvkongshuju);
            }

            // On failure the list gets no adapter, so neither rows nor the empty view appear; only
            // the toast tells the user.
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
