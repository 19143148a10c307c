/*
 * Lists the users linked to the logged-in owner. onCreate binds the views, routes the back arrow
 * to onClick, and requests the list by the owner's id. The success callback builds the adapter
 * from the parsed records and sets lluserno as the empty view, so that placeholder shows whenever
 * the list is empty.
 */
package com.cyrario.yunshuiku.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.UsersManagerAdapter;
import com.cyrario.yunshuiku.bean.EmployeeBean;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.bean.YonghuBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

import org.xutils.common.Callback;

public class UsersManagerActivity extends BaseActivity {
    ImageView ivfanhui;
    LinearLayout lluserno;
    ListView lvUserlist;
    /**
     * Filled only by the success callback; it stays null until the list arrives.
     */
    List<EmployeeBean> mlist;
    UsersManagerAdapter usersManagerAdapter;
    YonghuBean yonghuBean;
    UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_manager);
        ivfanhui = findViewById(R.id.iv_users_fanhui_jiantou);
        lluserno = findViewById(R.id.ll_users_no);
        lvUserlist = findViewById(R.id.lv_users_manager);
        ivfanhui.setOnClickListener(this);

        userslist();
    }

    private void userslist() {
        int userid = UserManager.INSTANCE.getUser().getId();
        client.selectByOwnerid(userid, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                String s = JSON.toJSONString(result.getData());
                // Converts the generic data to JSON and parses it as a list of EmployeeBean
                // records for the adapter.
                mlist = JSON.parseArray(s, EmployeeBean.class);
                usersManagerAdapter = new UsersManagerAdapter(getBaseContext(), mlist);
                lvUserlist.setAdapter(usersManagerAdapter);
                // Set after the adapter, so the placeholder shows when the parsed list has no
                // items.
                lvUserlist.setEmptyView(lluserno);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_users_fanhui_jiantou:
                finish();
                break;
        }
    }
}
