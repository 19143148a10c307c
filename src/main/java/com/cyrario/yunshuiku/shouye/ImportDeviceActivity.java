/*
 * Adds a device to an account or edits an existing one, depending on the Intent extras. onCreate
 * reads the owner id, user id and name; when "mydev" is "1" or a "devsn" extra is present it shows
 * the account spinner and starts server requests, and a "devsn" extra switches the screen to edit
 * mode (type 1). Replies come back through mHandler: message 1 builds the account spinner, and
 * message 2 fills the form from the stored device and then requests the account list so the
 * device's owner is preselected. The confirm button checks the form and sends it with importdev,
 * and the delete button removes the device by its serial.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.DeviceBean;
import com.cyrario.yunshuiku.bean.DeviceOwnerBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class ImportDeviceActivity extends BaseActivity {
    EditText etdevsn, etcommunity, etdevlimit;
    ImageView ivfanhui;
    TextView tvok, tvOwnerid, tvUsername, tvdevid;
    /**
     * owneruserid, ownerid and username come from the launching Intent; devsn is set only in edit
     * mode and is the key used both by the edit lookup and by delete.
     */
    private String owneruserid, ownerid, username, devsn;
    /**
     * 0 是添加
     * 1 是修改
     */
    private int type;
    /**
     * Accounts from the last list reply; the spinner listener reads it by position, so its order
     * must match the rows in listzh.
     */
    private List<DeviceOwnerBean> listsp = new ArrayList<>();
    private List<Map<String, Object>> listzh;
    Spinner spZhanghao;
    RadioGroup rgType;
    RadioButton rbRuojian, rbFuqing;
    LinearLayout llZhanghao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_import_device);
        super.onCreate(savedInstanceState);
        initView();
        // Reset to add mode before the extras are read, so the devsn branch below is the only path
        // that sets type to 1.
        type = 0;
        Intent intent = getIntent();
        owneruserid = intent.getStringExtra("userid");
        ownerid = intent.getStringExtra("id");
        username = intent.getStringExtra("username");
        if (!"".equals(owneruserid) || !"".equals(ownerid) || !"".equals(username)) {
            tvOwnerid.setText(ownerid);
            tvUsername.setText(username);
        }
        // The type-1 handler message refills this list with the spinner rows.
        listzh = new ArrayList<Map<String, Object>>();
        // "mydev" equal to "1" shows the account picker and loads the accounts with 0 as the
        // default id, so the first row is selected unless an account has id 0.
        String mydev = getIntent().getStringExtra("mydev");
        if (mydev != null) {
            if ("1".equals(mydev)) {
                llZhanghao.setVisibility(View.VISIBLE);
                selectallZhanghao(0);
            }
        }
        // A devsn extra means edit mode: the picker is shown, the stored device is fetched (its
        // reply arrives as message 2, which then requests the account list), and the button label
        // switches to the edit wording.
        devsn = getIntent().getStringExtra("devsn");
        if (devsn != null) {
            type = 1;
            llZhanghao.setVisibility(View.VISIBLE);
            selectbyuseriddev(devsn);
            tvok.setText("确定修改");
        }
    }

    @Override
    protected void initView() {
        etdevsn = findViewById(R.id.et_devsn_importdev);
        etcommunity = findViewById(R.id.et_community_importdev);
        etdevlimit = findViewById(R.id.et_devlimit_importdev);

        ivfanhui = findViewById(R.id.importdev_fanhui_top);
        tvok = findViewById(R.id.tv_ok_importdev);
        tvOwnerid = findViewById(R.id.tvOwnerid);
        tvUsername = findViewById(R.id.tvUsername);
        tvdevid = findViewById(R.id.tvdevid);
        rgType = findViewById(R.id.rgType);
        rbRuojian = findViewById(R.id.rbRuojian);
        rbFuqing = findViewById(R.id.rbFuqing);
        llZhanghao = findViewById(R.id.llZhanghao);
        spZhanghao = findViewById(R.id.spZhanghao);

        // The activity is the click listener for all three views; onClick dispatches by view id.
        tvok.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);
        // tvDelDevice is not looked up here; it is the @ViewInject field below and must already be
        // bound when initView runs.
        tvDelDevice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.importdev_fanhui_top:
                finish();
                break;
            // Checks run in order and stop at the first failure: serial, community, then limit.
            // The limit must parse as an integer of at least 5000, so 4999 is rejected and 5000
            // passes.
            case R.id.tv_ok_importdev:
                if ("".equals(etdevsn.getText().toString())) {
                    toast("设备编号不能为空");
                } else if ("".equals(etcommunity.getText().toString())) {
                    toast("社区位置不能为空");
                } else if ("".equals(etdevlimit.getText().toString()) || Integer.valueOf(etdevlimit.getText().toString()) < 5000) {
                    toast("限额不能为空或小于5000");
                } else {
                    importdev();
                }
                break;
            case R.id.tvDelDevice:
                delDeviceByOwner();
                break;
        }
    }

    /**
     * Delete button; unlike the other views it is bound by the xUtils annotation, not by
     * findViewById.
     */
    @ViewInject(R.id.tvDelDevice)
    TextView tvDelDevice;

    /**
     * Deletes the device named by devsn for the logged-in user, shows the server's message and
     * closes the screen on any reply; errors and cancellation leave the screen open with no
     * feedback.
     */
    private void delDeviceByOwner() {
        int ownid = UserManager.INSTANCE.getUser().getId();

        Map<String, Object> map = new HashMap<>();
        map.put("userid", ownid);
        map.put("devsn", devsn);

        client.delDeviceByOwner(map, new Callback.CacheCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                toast(result.getMessage());
                finish();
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

            @Override
            public boolean onCache(Rsp result) {
                return false;
            }
        });
    }

    /**
     * Builds the request from the form: serial, community and limit from the text fields, owner id
     * and name from the labels, which the spinner listener may have overwritten. devType is 0
     * unless rbFuqing is checked, so an empty selection also sends 0.
     */
    private void importdev() { //添加设备到员工
        Integer owneruserid = UserManager.INSTANCE.getUser().getId();
        String devsn = etdevsn.getText().toString();
        String community = etcommunity.getText().toString();
        String devlimit = etdevlimit.getText().toString();
        // tvOwnerid must hold integer digits here; it holds the Intent id or the id of the
        // selected account.
        Integer ownerId = Integer.valueOf(tvOwnerid.getText().toString());
        String username = tvUsername.getText().toString();
        String rgTypes = "0";
        int checkedId = rgType.getCheckedRadioButtonId();
        if (checkedId == R.id.rbFuqing) {
            rgTypes = "1";
        }
        Log.e("tagrgType", "" + rgTypes);
        Integer devType = Integer.parseInt(rgTypes);
        Integer devid = null;

        // In edit mode the device id comes from tvdevid, which message 2 filled; in add mode devid
        // is sent as null.
        if (type == 1) {
            devid = Integer.valueOf(tvdevid.getText().toString());
        }
        Log.e("logdevtype", "" + devType);
        client.importdev(owneruserid, devsn, community, Integer.valueOf(devlimit), ownerId, username, type, devType, devid, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // Only codes 20000 and 30000 show the message and close the screen; any other code
                // leaves the form open without feedback.
                int code = result.getCode();
                if (code == 20000) { //添加设备到员工成功
                    toast(result.getMessage());
                    finish();
                } else if (code == 30000) {//添加设备到员工失败
                    toast(result.getMessage());
                    finish();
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

    /**
     * Built on the looper of the thread creating the activity, so replies posted from worker
     * threads update views there. msg.obj holds the raw data; it is written back to JSON and
     * parsed into beans, which converts whatever form the client returned.
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:


                    // Message 1 is the account list. arg1 is the id to preselect, and sel stays 0
                    // when nothing matches: with ids [7, 12], arg1 12 selects position 1 and arg1
                    // 0 selects position 0.
                    String s = JSON.toJSONString(msg.obj);
                    listsp = JSON.parseArray(s, DeviceOwnerBean.class);
                    // Cleared and refilled in place so the rows always match the freshly parsed
                    // listsp.
                    listzh.clear();
                    int selId = msg.arg1;
                    int sel = 0;
                    for (int i = 0; i < listsp.size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", listsp.get(i).getId());
                        map.put("username", listsp.get(i).getUsername());
                        if (listsp.get(i).getId() == selId) {
                            sel = i;
                        }
                        listzh.add(map);
                    }
                    //创建适配器
                    final SimpleAdapter adapter = new SimpleAdapter(
                            ImportDeviceActivity.this, listzh,
                            R.layout.item_sp_changjia, new String[]{"id", "username"},
                            new int[]{R.id.tvSpid, R.id.tvSpname}
                    );
                    spZhanghao.setAdapter(adapter);
                    spZhanghao.setSelection(sel);
                    // The listener also fires for the initial selection, so the selected account
                    // (the device's own when editing) replaces the owner id and name taken from
                    // the Intent.
                    spZhanghao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            tvOwnerid.setText(listsp.get(i).getId() + "");
                            tvUsername.setText(listsp.get(i).getUsername());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    break;
                case 2:

                    // Message 2 is the stored device: its fields prefill the form, then the
                    // accounts are requested with the device's owner id as the spinner default.
                    DeviceBean deviceBean = JSON.parseObject(JSON.toJSONString(msg.obj), DeviceBean.class);
                    etdevsn.setText(deviceBean.getDevsn());
                    etcommunity.setText(deviceBean.getCommunity());
                    etdevlimit.setText(deviceBean.getDevlimit());
                    selectallZhanghao(deviceBean.getOwnerId());
                    // A devType other than 0 or 1 leaves the radio group as it was.
                    if (deviceBean.getDevType() == 0) {
                        rbRuojian.setChecked(true);
                    } else if (deviceBean.getDevType() == 1) {
                        rbFuqing.setChecked(true);
                    }
                    // The device id is kept in tvdevid for importdev to read in edit mode.
                    tvdevid.setText(deviceBean.getId() + "");
                    break;
            }
        }
    };

    /**
     * 查询该用户下边的所有员工
     * @param spZhao 默认选择
     */
    public void selectallZhanghao(final int spZhao) {
        // The request is started from a new thread; the reply is posted to mHandler so the spinner
        // is built on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lists the accounts under the logged-in user, not under the owner passed in the
                // Intent.
                int selectid = UserManager.INSTANCE.getUser().getId();
                client.selectByUserid(selectid, new Callback.CacheCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp result) {
                        Message msg = new Message();
                        msg.obj = result.getData();
                        msg.what = 1;
                        // arg1 carries the id of the account to select by default.
                        msg.arg1 = spZhao;
                        mHandler.sendMessage(msg);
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

                    @Override
                    public boolean onCache(Rsp result) {
                        return false;
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the device with this serial under the logged-in user and passes its data to mHandler
     * as message 2; it is called on the caller's thread, unlike selectallZhanghao, and on error
     * the form stays empty.
     */
    public void selectbyuseriddev(String devsn) {
        int ownerId = UserManager.INSTANCE.getUser().getId();
        client.selectbyuseriddev(ownerId, devsn, new Callback.CacheCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                Message msg = new Message();
                msg.obj = result.getData();
                msg.what = 2;
                mHandler.sendMessage(msg);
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

            @Override
            public boolean onCache(Rsp result) {
                return false;
            }
        });
    }
}
