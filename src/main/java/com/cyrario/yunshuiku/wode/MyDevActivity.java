/*
 * Lists the logged-in user's devices and links to two other screens. The device list is fetched by
 * user id and bound to a ListView whose empty view is the no-device layout. It is fetched in
 * onCreate and again in every onResume, so returning from ImportDeviceActivity refreshes it. Both
 * import buttons open ImportDeviceActivity with the extra "mydev" set to "1", and the apply button
 * opens SuplierActivity.
 */
package com.cyrario.yunshuiku.wode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.DeviceAdapter;
import com.cyrario.yunshuiku.bean.DeviceBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.shouye.ImportDeviceActivity;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyDevActivity extends BaseActivity {
 @ViewInject(R.id.dev_fanhui_jiantou)   ImageView ivfanhui;
 @ViewInject(R.id.tv_dev_apply)         TextView tvdevapply;
 @ViewInject(R.id.tv_nodev_import)      TextView nodevimport;
 @ViewInject(R.id.tv_import_device)     TextView importdevice;
 @ViewInject(R.id.lv_dev_list)    ListView devListView;
 @ViewInject(R.id.ll_dev_no) LinearLayout lldevno;
    private List<DeviceBean> mlist;
    private DeviceAdapter deviceAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_dev);
        super.onCreate(savedInstanceState);
        ivfanhui.setOnClickListener(this);
        tvdevapply.setOnClickListener(this);
        nodevimport.setOnClickListener(this);
        importdevice.setOnClickListener(this);
        mydevlist();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dev_fanhui_jiantou:
                finish();
                break;
            case R.id.tv_dev_apply:
                startActivity(new Intent(MyDevActivity.this, SuplierActivity.class));
                break;
            case R.id.tv_import_device:
            // The import button and the import button in the no-device layout share this branch
            // and start the same screen with the same extra.
            case R.id.tv_nodev_import:
                startActivity(new Intent(MyDevActivity.this, ImportDeviceActivity.class).putExtra("mydev","1"));
                break;
        }

    }

    protected void mydevlist(){
        int id = UserManager.INSTANCE.getUser().getId();
        client.mydevlist(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // The response data is turned back into JSON text and parsed into DeviceBean
                // objects, giving a typed list for the adapter.
                String jsonString = JSON.toJSONString(result.getData());
                mlist = JSON.parseArray(jsonString, DeviceBean.class);
                // A new adapter is built on every load, so each reload replaces the whole list
                // rather than adding to it.
                deviceAdapter = new DeviceAdapter(getBaseContext(),mlist);
               devListView.setAdapter(deviceAdapter);
                // An empty list shows lldevno in place of the ListView, which exposes the
                // no-device import button.
                devListView.setEmptyView(lldevno);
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
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
        // This reloads the list each time the screen returns to the front. On first start it runs
        // right after the call in onCreate, so two requests go out.
        mydevlist();
    }
}
