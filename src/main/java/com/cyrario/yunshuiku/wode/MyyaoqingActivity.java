/*
 * Shows the signed-in user's referrer and the list of users they invited. onCreate binds the
 * views, then starts two independent server requests. gettuijian loads the referrer by the current
 * user's zhitui id and puts its nickname and avatar in the header row. getmyyaoqing loads the
 * invited users by the current user's own id into the list. The two callbacks write to separate
 * views, so the order in which they return does not matter, and the back arrow finishes the
 * screen.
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
import com.cyrario.yunshuiku.adapter.UsersYaoqingAdapter;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.utils.xUtilsImageUtils;
import com.scwang.smart.refresh.header.material.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

//我的邀请  我的邀请码

public class MyyaoqingActivity extends BaseActivity {
    /**
     * Invited users parsed from the list response; the whole list is replaced on each successful
     * load and handed to a new adapter.
     */
    List<UserBean> mlist;
    ListView listView;
    LinearLayout llinfoyqm;
    UsersYaoqingAdapter usersYaoqingAdapter;
    CircleImageView touxiang ;
    /**
     * Referrer parsed in gettuijian; it stays null until that request succeeds with code 20000.
     */
    UserBean userBean;
    TextView tvnicheng ;
    ImageView fanhui,ivyqmtouxiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myyaoqing);
        listView=findViewById(R.id.lv_mylist);
        fanhui=findViewById(R.id.fanhui_top);
        tvnicheng=findViewById(R.id.tv_yqm_nicheng);
        ivyqmtouxiang=findViewById(R.id.iv_yqm_touxiang);
        llinfoyqm=findViewById(R.id.ll_info_yqm);
        fanhui.setOnClickListener(this);
        llinfoyqm.setOnClickListener(this);
        Intent intent=getIntent();
        intent.getStringExtra("zhitui");
        // The referrer lookup is keyed by the current user's getZhituiId value, not by its own id.
        int zhituiId= UserManager.INSTANCE.getUser().getZhituiId();
        System.out.println(zhituiId+"zhituiid");
        // Both requests are fired here without waiting on each other; each fills its own views
        // when its callback arrives.
        gettuijian(zhituiId);
        getmyyaoqing();
    }
    private void gettuijian(int zhituiId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid",zhituiId);
        client.getusertuijian(map, new Callback.CommonCallback<Rsp>() {

            @Override
            public void onSuccess(Rsp rsp) {
                if(rsp.getCode()==20000){
                    // The generic response data is serialized back to JSON and reparsed so it
                    // becomes a typed UserBean.
                    String string = JSON.toJSONString(rsp.getData());
                    userBean= JSON.parseObject(string,UserBean.class);
                    tvnicheng.setText(userBean.getNickName());
                    gettouxing(userBean.getAvatar());
                }else {
                    // Any code other than 20000 shows the server message, while network errors are
                    // ignored and leave the header row empty.
                    toast(rsp.getMessage().toString());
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui_top:
                finish();
                break;
        }
    }

    private void getmyyaoqing() {
        int id = UserManager.INSTANCE.getUser().getId();
        client.getuseryaoqinglist(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                if (rsp.getCode()==20000){
                    String string = JSON.toJSONString(rsp.getData());
                    // parseArray yields one UserBean per invited user, and a new adapter is built
                    // on each success instead of an old one being updated.
                    mlist= JSON.parseArray(string,UserBean.class);
                    usersYaoqingAdapter=new UsersYaoqingAdapter(getBaseContext(),mlist);
                    listView.setAdapter(usersYaoqingAdapter);
                }else {
                    toast(rsp.getMessage());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the referrer request, a failed list load is reported to the user with a
                // toast.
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
     * Loads the avatar URL into the referrer's image view through the project's image helper,
     * passing 25 as its extra argument.
     */
    private void gettouxing(String url) {
        xUtilsImageUtils.display(ivyqmtouxiang, url, 25);
    }
}
