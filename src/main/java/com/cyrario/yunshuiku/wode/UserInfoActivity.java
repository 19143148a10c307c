/*
 * Edits the signed-in user's profile: nickname, age, sex and region. onCreate fills the fields
 * from UserManager, and the region row opens WodeshequActivity, whose result updates the region
 * fields. The confirm button sends everything through updateshezhi. On a 20000 reply the returned
 * user replaces the one held by UserManager and the screen closes. unicode, cunname and diquname
 * hold the region values that are submitted; they start from the stored user and are overwritten
 * by the region picker.
 */
package com.cyrario.yunshuiku.wode;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.UnitGridAdapter;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.CommonCallback;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

//用户  个人信息

public class UserInfoActivity extends BaseActivity {
    EditText nicheng, xingbie, nianling;
    TextView diqu, shequ;
    ImageView ivfanhui;
    LinearLayout llxuanzediqu;
    /**
     * Region code and community name sent on save; they start as the stored values and are
     * replaced when the picker returns.
     */
    String unicode, cunname;
    private String phone;
    private final int REQUEST_PHONELOGIN = 17, REQUEST_DIQU = 18;
    private UnitGridAdapter mAdapter;
    /**
     * Region name sent on save; it may be null when the user has none, in which case the label
     * shows a prompt instead.
     */
    String diquname;
    TextView ok;
    RadioGroup rgGrouup;
    RadioButton rgbtnWomen,rgbtnMan;
    /**
     * Sex as 0 or 1. It is reassigned in onCreate, but the value that gets saved comes from the
     * radio group, not from this field.
     */
    int sextype = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        super.onCreate(savedInstanceState);
        initView();
        nicheng.setText(UserManager.INSTANCE.getNickName());
        nianling.setText(UserManager.INSTANCE.getAge() + "");
        // Sex 0 checks the women button and any other value checks the men button, so the group
        // starts with one button selected.
        if(UserManager.INSTANCE.getUser().getSex()==0){
            rgbtnWomen.setChecked(true);
        }else{
            rgbtnMan.setChecked(true);
        }
        unicode = UserManager.INSTANCE.getUnitcode();
        cunname = UserManager.INSTANCE.getCommunity();
        shequ.setText(UserManager.INSTANCE.getCommunity());
        String dizhi = UserManager.INSTANCE.getUser().getUnitname();
        diquname = dizhi;
        System.out.println(diquname+"unitname"+dizhi);
        // A null or empty unit name shows the prompt text instead of a blank label.
        if (dizhi == null || "".equals(dizhi)) {
            diqu.setText("设置地区");
        } else {
            diqu.setText(dizhi);
        }
        sextype = UserManager.INSTANCE.getSex();
        if (sextype == 0) {
            rgbtnWomen.isChecked();
        } else {
            rgbtnMan.isChecked();
        }

    }


    @Override
    protected void initView() {
        nicheng = findViewById(R.id.wode_info_nicheng);
        nianling = findViewById(R.id.wode_info_nianling);
        diqu = findViewById(R.id.wode_info_diqu);
        shequ = findViewById(R.id.wode_info_shequ);
        ivfanhui = findViewById(R.id.userinfo_fanhui_top);
        llxuanzediqu = findViewById(R.id.ll_wode_xuanzediqu);
        rgGrouup = findViewById(R.id.rgXingbie);
        rgbtnWomen = findViewById(R.id.rgwoman);
        rgbtnMan = findViewById(R.id.rgMan);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);
        llxuanzediqu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userinfo_fanhui_top:
                finish();
                break;
            case R.id.ll_wode_xuanzediqu:
                startActivityForResult(new Intent(this, WodeshequActivity.class), REQUEST_DIQU);
                break;
            case R.id.ok:
                xiugaiuserinfo();
                break;
        }
    }

    protected void xiugaiuserinfo() {
        String nickname = nicheng.getText().toString();
        int genderId = rgGrouup.getCheckedRadioButtonId();
        String rgman;
        // Only the men button maps to 1; the women button, or no selection at all, maps to 0.
        if(genderId==R.id.rgMan){
            rgman="1";//男
        }else{
            rgman="0";//女
        }
        Log.e("tagrgman",rgman+"");
        Integer sex = Integer.parseInt(rgman);
        // Age must be integer text; empty or non-numeric text is refused before any request is sent.
        Integer age;
        try {
            // For example, the text 25 parses to 25, while text such as 2a or a blank field goes
            // to the catch and stops the save.
            age = Integer.parseInt(nianling.getText().toString());
        } catch (NumberFormatException e) {
            toast("请输入年龄");
            return;
        }
        Integer userid = UserManager.INSTANCE.getUser().getId();
        // The region values sent are whatever the picker last returned, or the stored ones if the
        // picker was never used.
        client.updateshezhi(unicode, cunname, sex, age, diquname, userid, nickname, new CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                // Replies other than 20000 get no handling here and leave the screen open.
                if (rsp.getCode() == 20000) {
                    String string = JSON.toJSONString(rsp.getData());
                    UserBean bean= JSON.parseObject(string, UserBean.class);
                    UserManager.INSTANCE.login(bean);
                    toast(rsp.getMessage());
                    finish();
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the region picker is applied; cancelling keeps the previous
        // region values.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DIQU) {
                // All three extras are copied together, so the submitted code, community and
                // region name come from the same pick.
                diquname = data.getStringExtra("diquname");
                cunname = data.getStringExtra("cunname");
                unicode = data.getStringExtra("unicode");
                diqu.setText(diquname);
                shequ.setText(cunname);

            }
        }

    }

}
