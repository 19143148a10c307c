/*
 * Shows the member levels of one device, given by the "devsn" intent extra, and lets the user add
 * a level or change the state of an existing one. onCreate reads the extras and calls
 * memberlistdata. memberlistdata fetches the levels and installs a new MemberDevAdapter that is
 * handed mHandler. mHandler reacts to CLICK_INDEX_MEMBER messages by calling updateState with the
 * clicked bean. A successful add, or an update answered with code 20000, runs the list query
 * again, so the screen always redraws from server data. The add form (llAddMember) and the list
 * share the screen and are swapped by onClick.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.MemberDevAdapter;
import com.cyrario.yunshuiku.bean.WtMemberLevelBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

public class MemberDevActivity extends BaseActivity {

    @ViewInject(R.id.txt_title)
    TextView tvTitle;
    @ViewInject(R.id.btn_back)
    TextView btnback;
    @ViewInject(R.id.lvMemberDev)
    ListView lvMemberDev;
    @ViewInject(R.id.llAddMember)
    LinearLayout llAddMember;
    @ViewInject(R.id.tvBaseNum)
    TextView tvBaseNum;
    @ViewInject(R.id.etMname)
    EditText etMname;
    @ViewInject(R.id.etMultiple)
    EditText etMultiple;
    @ViewInject(R.id.etWaterNum)
    EditText etWaterNum;
    @ViewInject(R.id.etAmount)
    EditText etAmount;
    @ViewInject(R.id.tvBtn)
    TextView tvBtn;
    @ViewInject(R.id.tvAddMember)
    TextView tvAddMember;
    @ViewInject(R.id.ll_dev_no)
    LinearLayout lldevno;

    private MemberDevAdapter memberDevAdapter;
    private String devsn;
    private String devCommunity;
    private List<WtMemberLevelBean> listdata;

    /**
     * Created while the activity is constructed, so it is tied to that thread's looper and
     * handleMessage runs there. Messages with any other what value are ignored.
     */
    private Handler mHandler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==MemberDevAdapter.CLICK_INDEX_MEMBER){
                // obj must be a WtMemberLevelBean, otherwise the cast throws ClassCastException.
                WtMemberLevelBean wtmlb=(WtMemberLevelBean) msg.obj;
                updateState(wtmlb);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist when the base class runs;
        // initView then uses the injected fields.
        setContentView(R.layout.activity_member_dev);
        super.onCreate(savedInstanceState);
        initView();
        Intent intent = this.getIntent();
        // devsn must be read before memberlistdata, which sends it as the device key.
        devsn = intent.getStringExtra("devsn");
        System.out.println("devsn:" + devsn);

        devCommunity = intent.getStringExtra("devCommunity");
        System.out.println("devCommunity:" + devCommunity);
        memberlistdata();
    }

    @Override
    protected void initView() {
        tvTitle.setText("设备会员");
        tvBaseNum.setText("成功了");
        tvAddMember.setOnClickListener(this);
        // The add form stays hidden until tvAddMember is tapped.
        llAddMember.setVisibility(View.GONE);
        tvBtn.setOnClickListener(this);
        btnback.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            // Shows the form in place of the list; lldevno is hidden too so the empty-list panel
            // does not show beneath the form.
            case R.id.tvAddMember:
                llAddMember.setVisibility(View.VISIBLE);
                lvMemberDev.setVisibility(View.GONE);
                tvAddMember.setVisibility(View.GONE);
                lldevno.setVisibility(View.GONE);
                break;
            case R.id.tvBtn:
                // Only name and multiple are required; water number and amount may be sent as
                // empty strings. Whitespace-only input passes these checks.
                if ("".equals(etMname.getText().toString())){
                    this.toast("输入会员name");
                    return;
                }
                if ("".equals(etMultiple.getText().toString())){
                    this.toast("输入会员倍数");
                    return;
                }
                // addMember is asynchronous, so the form closes at once, before the server
                // answers. The list is refilled, and its empty view re-evaluated, only in the add
                // request's success callback.
                addMember();
                llAddMember.setVisibility(View.GONE);
                lvMemberDev.setVisibility(View.VISIBLE);
                tvAddMember.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 查询该设备下的会员
    private void memberlistdata() {
        int userid = UserManager.INSTANCE.getUser().getId();
        Map<String,Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("devsn", devsn);
        // Each successful reply replaces the adapter instead of updating the old one.
        client.getMemberlistByDev(map, new CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // getData is not typed, so it is serialized back to JSON and parsed as a list,
                // e.g. an array of level objects becomes List<WtMemberLevelBean>.
                String jsonString = JSON.toJSONString(result.getData());
                System.out.println("jsonstring");
                System.out.println(jsonString);
                listdata = JSON.parseArray(jsonString, WtMemberLevelBean.class);
                // mHandler is passed so rows can report clicks back to this activity.
                memberDevAdapter = new MemberDevAdapter(MemberDevActivity.this,mHandler,listdata);
                lvMemberDev.setAdapter(memberDevAdapter);
                // lldevno is shown in place of the list whenever the adapter has no rows.
                lvMemberDev.setEmptyView(lldevno);
            }

            // Failures are silent and the previous list stays on screen.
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

    //添加会员
    private void addMember(){
        // Apart from ownerId, every value is sent as the raw text typed into the form.
        int ownerId = UserManager.INSTANCE.getUser().getId();
        String levelName = etMname.getText().toString();
        String multipleNum = etMultiple.getText().toString();
        String levelNum=etWaterNum.getText().toString();
        String levelAmount=etAmount.getText().toString();
        Map<String,Object> map = new HashMap<>();
        map.put("ownerId",ownerId);
        map.put("levelName",levelName);
        map.put("multipleNum",multipleNum);
        map.put("levelAmount",levelAmount);
        map.put("levelNum",levelNum);
        // This endpoint takes the serial under "deviceSn", while the list query uses "devsn".
        map.put("deviceSn",devsn);

        client.addMemberbyOwner(map, new CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // The server's message is shown and the list reloaded whatever code the reply
                // carries.
                toast(result.getMessage());
                memberlistdata();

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

    //更新会员状态
    private void updateState(WtMemberLevelBean wtmlb){
        System.out.println("updateState"+wtmlb.getId());
        Map<String,Object> map=new HashMap<>();
        // Only the level id is sent; the new state is not chosen here.
        map.put("memid",wtmlb.getId());
        client.updateState(map, new CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // Only code 20000 reloads the list; any other code just shows the server's
                // message.
                if (result.getCode()==20000){
                    toast("设置成功");
                    reFresh();
                }else {
                    toast(result.getMessage());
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

    private void reFresh(){
        // Re-runs the same device query, which rebuilds the adapter.
        memberlistdata();
    }
}
