/*
 * Manages the logged-in user's authorization accounts: it lists them and offers a collapsible form
 * to add one or, when started with an "id" extra, to edit that one. onCreate wires the views,
 * loads the list and, when editing, loads that account's details. The supplier list is fetched on
 * a background thread and handed to mHandler, which fills the spinner on the main thread and
 * preselects a supplier by id. Choosing a spinner entry copies its name and id into two text
 * fields that pushshouquan sends with the form. The state field tracks whether the form is shown,
 * and a successful submit reloads the list.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.DevOwnerUserAdapter;
import com.cyrario.yunshuiku.bean.DeviceOwnerBean;
import com.cyrario.yunshuiku.bean.SuplierBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouquanActivity extends BaseActivity {

    LinearLayout llShouquanAdd;
    EditText etzhanghao,etmima,etchangjia,etXingming,etMobile;
    EditText etSuplierId;
    ImageView ivfanhui;
    TextView tvok,tvnook;
    TextView tvAddshouquan;
    ListView lvShouquanlist;
    private List<String> list = new ArrayList<>();
    DevOwnerUserAdapter devOwnerUserAdapter;
    // 0是隐藏  1是显示
    private Integer state = 0;
    /**
     * Set to the logged-in user's id by selectshouquan, which initData runs before onCreate reads
     * this field.
     */
    private Integer userid;
    /**
     * Parsed from the "id" extra; it stays null when the screen opens without one and is passed as
     * is to pushshouquan.
     */
    private Integer ownerid;
    private ArrayAdapter<String> adapter;
    Spinner spChangjia;
    /**
     * Replaced by each supplier response; spinner positions index into it because listchang is
     * built from it in the same order.
     */
    private List<SuplierBean> listsp = new ArrayList<>();
    private List<DeviceOwnerBean> deviceOwnerBeans = new ArrayList<>();
    /**
     * Rows of id and name for the spinner adapter; created at the end of onCreate and only
     * appended to by mHandler.
     */
    private List<Map<String,Object>> listchang;

    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so the spinner
     * is only touched there; a message with what 1 carries the supplier data in obj and the id to
     * preselect in arg1.
     */
    Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // The response data is turned back into JSON text so fastjson can parse it as a
                // typed list.
                String s = JSON.toJSONString(msg.obj);
                listsp = JSON.parseArray(s, SuplierBean.class);
                // Stays 0, the first supplier, when no id matches; for example arg1 5 with
                // supplier ids 3, 5, 8 gives sel 1.
                int sel = 0;
                for(int i=0;i<listsp.size();i++){
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("id",listsp.get(i).getId());
                    map.put("name",listsp.get(i).getName());
                    if(listsp.get(i).getId()==msg.arg1){
                         sel = i;
                    }
                    listchang.add(map);
                }
                SimpleAdapter adapter = new SimpleAdapter(ShouquanActivity.this, listchang, R.layout.item_sp_changjia,
                new String[]{"id","name"},new int[]{R.id.tvSpid,R.id.tvSpname});

                spChangjia.setAdapter(adapter);
                spChangjia.setSelection(sel);
                spChangjia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Copies the chosen supplier into the two fields pushshouquan reads, so
                        // the submitted supplier follows the spinner rather than anything typed
                        // there.
                        etchangjia.setText(listsp.get(position).getName());
                        etSuplierId.setText(listsp.get(position).getId()+"");
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shouquan);
        super.onCreate(savedInstanceState);
        initView();
        initData();
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // An "id" extra means an existing account is being edited, so the form opens expanded with
        // its submit button labelled for modifying.
        if (id!=null){
            llShouquanAdd.setVisibility(View.VISIBLE);
            tvAddshouquan.setText("隐藏授权");
            state = 1;
            tvok.setText("修改授权");
            // Integer.valueOf throws NumberFormatException if the extra is not a decimal number.
            ownerid = Integer.valueOf(intent.getStringExtra("id"));
            // With an id of 0 no account is loaded, and no supplier list is requested either,
            // because initData also skips it whenever the extra is present.
            if(ownerid != 0){
                selectbyownerid(userid,ownerid);
            }
        }

        // The supplier response only reaches mHandler as a later message on the main thread, after
        // onCreate has returned, so this list exists before anything is added to it.
        listchang = new ArrayList<Map<String,Object>>();

    }

    protected void initView(){
        ivfanhui = findViewById(R.id.fanhui_top);
        etzhanghao = findViewById(R.id.et_zhanghao_shouquan);
        etmima = findViewById(R.id.et_mima_shouquan);
        etchangjia = findViewById(R.id.et_changjia_shouquan);
        spChangjia = findViewById(R.id.spChangjia);
        etSuplierId = findViewById(R.id.et_SuplierId);
        etXingming = findViewById(R.id.etXingming);
        etMobile = findViewById(R.id.etMobile);
        lvShouquanlist = findViewById(R.id.lvShouquanlist);
        tvok = findViewById(R.id.tv_ok_shouquan);
        tvnook = findViewById(R.id.tv_okno_shouquan);
        tvAddshouquan = findViewById(R.id.tvAddshouquan);
        llShouquanAdd = findViewById(R.id.ll_shouquan_edit);
        tvok.setOnClickListener(this);
        tvnook.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);
        tvAddshouquan.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui_top:{
                finish();
                break;
            }
            case R.id.tv_ok_shouquan: {
                //修改授权
                if("".equals(etzhanghao.getText().toString())){
                    toast("账号不能为空");
                }
                else if("".equals(etmima.getText().toString())){
                    toast("密码不能为空");
                }else{
                    // ownerid is null when adding and the edited account's id when editing; the
                    // form collapses at once, without waiting for the server's reply.
                    pushshouquan(ownerid);
                    llShouquanAdd.setVisibility(View.GONE);
                    tvAddshouquan.setText("添加授权");
                    state = 0;
                }
                break;
            }
            case R.id.tv_okno_shouquan: {
                //不修改授权
                toast("已经授权过，不用重复提交");
                break;
            }
            case R.id.tvAddshouquan: {
                //添加授权 展开
                if (state==0){
                    llShouquanAdd.setVisibility(View.VISIBLE);
                    tvAddshouquan.setText("隐藏授权");
                    state = 1;
                }else{
                    llShouquanAdd.setVisibility(View.GONE);
                    tvAddshouquan.setText("添加授权");
                    state = 0;
                }
                break;
            }
        }
    }

    /**
     * Sends the form together with the logged-in user's id and the supplier name and id set by the
     * spinner.
     */
    private void pushshouquan(Integer ownerid){

        String username = etzhanghao.getText().toString();
        String password = etmima.getText().toString();
        String suplier = etchangjia.getText().toString();

        String SuplierId = etSuplierId.getText().toString();//供应商Id
        String RealName = etXingming.getText().toString();//联系人姓名
        String Mobile = etMobile.getText().toString();//联系人电话

        Integer user = UserManager.INSTANCE.getUser().getId();
        Log.e("log_pushshouquan",username+"/"+suplier+"/"+SuplierId+","+ownerid);
        client.pushshouquan(username, password, suplier, user ,SuplierId, RealName, Mobile, ownerid, new Callback.CacheCallback<Rsp>() {
            @Override
            public boolean onCache(Rsp result) {
                // Returning false means a cached reply is not used, so the network result is what
                // reaches onSuccess or onError.
                return false;
            }

            @Override
            public void onSuccess(Rsp result) {
                toast(result.getMessage());
                // Reloading the list makes the added or changed account appear.
                selectshouquan();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure gets the same generic message; the form is already collapsed
                // by then.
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
    protected void initData() {
        // Also stores the logged-in user's id in userid, which onCreate relies on right after this
        // method returns.
        selectshouquan();
        // An account being edited lists the suppliers once it is loaded, with its own selected.
        if (getIntent().getStringExtra("id") == null) {
            selectallsp(0);
        }
    }
    /**
     * Loads the accounts owned by the logged-in user and shows them through a new adapter on every
     * call; errors are dropped, leaving the previous list on screen.
     */
    private void selectshouquan(){
        userid = UserManager.INSTANCE.getUser().getId();
        client.selectByUserid(userid, new Callback.CacheCallback<Rsp>() {
            @Override
            public boolean onCache(Rsp result) {
                return false;
            }

            @Override
            public void onSuccess(Rsp result) {
                String data = JSON.toJSONString(result.getData());
                deviceOwnerBeans = JSON.parseArray(data, DeviceOwnerBean.class);
                devOwnerUserAdapter = new DevOwnerUserAdapter(ShouquanActivity.this,deviceOwnerBeans);
                lvShouquanlist.setAdapter(devOwnerUserAdapter);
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

    /*
    获取供应商列表
     */
    public void selectallsp(final int spid) {
        // The request is started off the main thread, and its reply goes through mHandler with
        // spid as arg1 so the spinner is built on the main thread with that supplier preselected;
        // 0 normally keeps the first entry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.selectAllsplist(new Callback.CacheCallback<Rsp>() {
                    @Override
                    public boolean onCache(Rsp result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Rsp result) {
                        Message message = new Message();
                        message.obj = result.getData();
                        message.what = 1;
                        message.arg1 = spid;
                        mHandler.sendMessage(message);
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
     * The userid parameter is overwritten with the logged-in user's id, so the value passed in
     * does not affect the request.
     */
    private void selectbyownerid(Integer userid,Integer ownerid){
        userid = UserManager.INSTANCE.getUser().getId();
        client.selectbyownerid(userid, ownerid, new Callback.CacheCallback<Rsp>() {
            @Override
            public boolean onCache(Rsp result) {
                return false;
            }

            @Override
            public void onSuccess(Rsp result) {
                String data = JSON.toJSONString(result.getData());
                // The reply's data is expected to be a single account object, not a list as in
                // selectshouquan.
                DeviceOwnerBean bean = JSON.parseObject(data, DeviceOwnerBean.class);
                etzhanghao.setText(bean.getUsername());
                etmima.setText(bean.getPassword());
                etXingming.setText(bean.getRealname());
                etMobile.setText(bean.getMobile());
                // The supplier list is requested only now so it can preselect this account's
                // supplier; getSuplierId is unboxed to the int parameter here.
                selectallsp(bean.getSuplierId());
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
