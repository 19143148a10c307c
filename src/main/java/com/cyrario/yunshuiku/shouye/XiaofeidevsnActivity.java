/*
 * Shows the consumption records of one device, whose serial arrives as the "devsn" intent extra.
 * onCreate binds the views, reads the serial, requests the records and wires the back arrow to
 * onClick. The success callback parses the data into XiaofeiBean items, attaches a
 * XiaofeiJiluAdapter, and makes tv_kongshuju the empty view, so it shows when there are no
 * records. Failed requests change nothing on screen.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.XiaofeiJiluAdapter;
import com.cyrario.yunshuiku.bean.XiaofeiBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;

import java.util.List;

import org.xutils.common.Callback;

public class XiaofeidevsnActivity extends BaseActivity {
    ImageView ivfanhui;
    XiaofeiBean xiaofeiBean;
    List<XiaofeiBean> xflist;
    ListView xflistView;
    String devsn;
    TextView tvkongshuju;
    XiaofeiJiluAdapter xfAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaofeidevsn);
        xflistView=findViewById(R.id.lv_mingxi_xiaofei);

        ivfanhui=findViewById(R.id.iv_fanhui_jiantou);
        tvkongshuju=findViewById(R.id.tv_kongshuju);
        Intent intent = getIntent();
        // getStringExtra returns null when the caller set no "devsn" extra, and that value is
        // passed to the request unchanged.
        devsn = intent.getStringExtra("devsn");

        toast("devsn");
       Log.e("xiaofei",devsn);
       xiaofeidevsn();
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

    private void xiaofeidevsn() {
        client.xiaofeidevsn(devsn, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
               String s = JSON.toJSONString(result.getData());
                // Converts the generic data to JSON and parses it into a list of XiaofeiBean
                // records for the adapter.
                xflist = JSON.parseArray(s, XiaofeiBean.class);
                xfAdapter=new XiaofeiJiluAdapter(getApplicationContext(),xflist);
                xflistView.setAdapter(xfAdapter);
                xflistView.setEmptyView(tvkongshuju);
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
