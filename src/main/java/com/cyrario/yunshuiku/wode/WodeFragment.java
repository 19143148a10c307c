/*
 * Shows the signed-in user's profile page: avatar, nickname, phone, level badge, balance,
 * invitation code and card, with taps opening record lists, settings, profile editing, device and
 * inviter screens. initView fills the views from the user held by UserManager, and onStart and
 * onResume both refresh the balance from the server through getmoney. Taps on the invitation-code
 * or card views request the value when it is missing, then replace both userBean and the
 * UserManager user with the returned object. getmoney and several click branches read userBean, so
 * they rely on initView having assigned it first.
 */
package com.cyrario.yunshuiku.wode;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.CaptureyaoqingActivity;
import com.cyrario.yunshuiku.MinxijiluActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseFragment;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.dialog.EditDialog;
import com.cyrario.yunshuiku.shouye.YaoqingmaActivity;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.utils.xUtilsImageUtils;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class WodeFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout xiaofeijilu;
    RelativeLayout chognzhijilu;
    RelativeLayout renwujilu;
    RelativeLayout wodeshezhi;
    TextView zhanghao;
    ImageView ivxiugai;
    TextView tvtuijianren;
    ImageView ivlv0;
    ImageView ivlv1;
    ImageView ivlv2;
    ImageView ivlv3;
    ImageView ivUsertouxiang;
    ImageView ivtouxiang1;
    private String ivtouxiangurl = "";

    /**
     * Unlike the other views, jine and nicheng are not looked up in initView; they are filled by
     * xUtils view injection, which has to have run before initView sets their text.
     */
    @ViewInject(R.id.tvYuezi)
    TextView jine;
    @ViewInject(R.id.tv_nicheng_shouye)
    TextView nicheng;

    LinearLayout llyaoqingma;
    TextView tvdev;
    RelativeLayout rvdev;
    ImageView ivdev;
    TextView tvyaoqingma;
    TextView tvYunka;
    UserBean userBean;
    CardView tvyaoqm;
    CardView tvyue;
    private int typefg = 0;

    /**
     * Reads the avatar URL from the UserManager user directly rather than from userBean; the third
     * argument is passed through to xUtilsImageUtils as given.
     */
    private void gettouxing() {
        String avatar = UserManager.INSTANCE.getUser().getAvatar();
        xUtilsImageUtils.display(ivUsertouxiang, avatar, 25);
    }


    @Override
    public void onStart() {
        super.onStart();
        getmoney();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        zhanghao = view.findViewById(R.id.tv_zhanghao_shouye);
        xiaofeijilu = view.findViewById(R.id.rl_jilu_xiaofei);
        chognzhijilu = view.findViewById(R.id.rl_jilu_chognzhi);
        renwujilu = view.findViewById(R.id.rl_jilu_shouru);
        wodeshezhi = view.findViewById(R.id.wode_jilu_shezhi);
        tvyaoqm = view.findViewById(R.id.cvYaoqing);
        tvYunka = view.findViewById(R.id.tvYunka);
        tvyaoqingma = view.findViewById(R.id.tvYaoqingmazi);
        tvtuijianren = view.findViewById(R.id.tv_tuijianren_wode);
        ivxiugai = view.findViewById(R.id.wode_top_iv_xiugai);
        ivlv0 = view.findViewById(R.id.iv_vip_0_shouye);
        ivlv1 = view.findViewById(R.id.iv_vip_1_shouye);
        ivlv2 = view.findViewById(R.id.iv_vip_2_shouye);
        ivlv3 = view.findViewById(R.id.iv_vip_3_shouye);
        ivUsertouxiang = view.findViewById(R.id.ivUsertouxiang);
        llyaoqingma = view.findViewById(R.id.wode_jilu_yaoqing);
        ivdev = view.findViewById(R.id.iv_dev_wode);
        tvdev = view.findViewById(R.id.tv_dev_wode);
        rvdev = view.findViewById(R.id.rl_dev_wode);
        xiaofeijilu.setOnClickListener(this);
        chognzhijilu.setOnClickListener(this);
        renwujilu.setOnClickListener(this);
        wodeshezhi.setOnClickListener(this);
        ivxiugai.setOnClickListener(this);
        rvdev.setOnClickListener(this);
        tvyaoqingma.setOnClickListener(this);
        llyaoqingma.setOnClickListener(this);
        tvYunka.setOnClickListener(this);
        tvyaoqm.setOnClickListener(this);
        // getyaqingma and getyunka replace it with the user they store through UserManager.login.
        userBean = UserManager.INSTANCE.getUser();
        //头像
        gettouxing();
        //昵称
        nicheng.setText(userBean.getNickName());
        //账号
        if ("".equals(userBean.getMobile()) || userBean.getMobile() == null) {
            zhanghao.setVisibility(View.GONE);
        } else {
            zhanghao.setText("手机：" + userBean.getMobile());
        }
        //头像标记等级
        levelss();
        //余额
        jine.setText("" + userBean.getMoney());
        //邀请码
        if ("".equals(userBean.getInvitationCode()) || userBean.getInvitationCode() == null) {
            tvyaoqingma.setText("点击获取");
        } else {
            tvyaoqingma.setText(userBean.getInvitationCode());
        }
        Log.e("TAG", "onshouyeSuccess: " + userBean.getMoney());
        //推荐人
        if (userBean.getZhituiId() == 0 || String.valueOf(userBean.getZhituiId()) == null) {
            tvtuijianren.setText("邀请人");
        } else {
            tvtuijianren.setText("邀请人");
        }
        //云卡
        if ("".equals(userBean.getYunka()) || userBean.getYunka() == null) {
            tvYunka.setText("点击获取");
        } else {
            tvYunka.setText("云卡：" + userBean.getYunka());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_jilu_xiaofei:
                startActivity(new Intent(getActivity(), MinxijiluActivity.class).putExtra("typefg", 1));
                break;
            case R.id.rl_jilu_chognzhi:
                startActivity(new Intent(getActivity(), MinxijiluActivity.class).putExtra("typefg", 0));
                break;
            case R.id.rl_jilu_shouru:
                startActivity(new Intent(getActivity(), MinxijiluActivity.class).putExtra("typefg", 2));
                break;
            case R.id.tvYunka:
                // Fetches when the user has no card or the label isn't 11 characters; with the
                // three-character prefix, a card value of 8 characters gives 11 and opens nothing,
                // while the 4-character placeholder always triggers getyunka.
                if ("".equals(userBean.getYunka()) || userBean.getYunka() == null || tvYunka.getText().length() != 11) {
                    getyunka();
                }
                break;
            case R.id.tvYaoqingmazi:
            case R.id.cvYaoqing:
                // The placeholder is 4 characters, so it always fails the length-8 test and
                // requests a code; only a stored code of exactly 8 characters opens the invitation
                // screen.
                if ("".equals(userBean.getInvitationCode()) || userBean.getInvitationCode() == null || tvyaoqingma.getText().length() != 8) {
                    getyaqingma();
                } else {
                    startActivity(new Intent(getContext(), YaoqingmaActivity.class).putExtra("yqm", userBean.getInvitationCode()));
                }
                break;
            case R.id.wode_jilu_shezhi:
                startActivity(new Intent(getContext(), ShezhiActivity.class));
                break;
            case R.id.wode_top_iv_xiugai:
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            case R.id.rl_dev_wode:
                startActivity(new Intent(getContext(), MyDevActivity.class));
                break;
            case R.id.wode_jilu_yaoqing:
                // An inviter id of 0 means none is set, so the user is sent to the scan screen
                // with their own code; otherwise the inviter screen receives the stored id.
                if (userBean.getZhituiId() == 0 || String.valueOf(userBean.getZhituiId()) == null) {
                    startActivity(new Intent(getContext(), CaptureyaoqingActivity.class).putExtra("yqm", userBean.getInvitationCode()));
                } else {
                    startActivity(new Intent(getContext(), MyyaoqingActivity.class).putExtra("zhitui", userBean.getZhituiId()));
                }
                break;
        }
    }

    private void levelss() {
        // Shows exactly one of the four level badges; levels 1 to 3 also make the invitation-code
        // view visible, level 0 leaves it as the layout has it, and any other level changes
        // nothing.
        switch (userBean.getLevel()) {
            case 0:
                ivlv0.setVisibility(View.VISIBLE);
                ivlv1.setVisibility(View.GONE);
                ivlv2.setVisibility(View.GONE);
                ivlv3.setVisibility(View.GONE);
                break;
            case 1:
                ivlv0.setVisibility(View.GONE);
                ivlv1.setVisibility(View.VISIBLE);
                ivlv2.setVisibility(View.GONE);
                ivlv3.setVisibility(View.GONE);
                tvyaoqingma.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivlv0.setVisibility(View.GONE);
                ivlv1.setVisibility(View.GONE);
                ivlv2.setVisibility(View.VISIBLE);
                ivlv3.setVisibility(View.GONE);
                tvyaoqingma.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivlv0.setVisibility(View.GONE);
                ivlv1.setVisibility(View.GONE);
                ivlv2.setVisibility(View.GONE);
                ivlv3.setVisibility(View.VISIBLE);
                tvyaoqingma.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Asks the server for the balance of userBean's id and writes the answer into jine on success.
     */
    protected void getmoney() {
        int id = userBean.getId();
        client.getmoney(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                String money = String.valueOf(rsp.getData());
                Log.e("logmoney", money);
                String rspmoney;
                // String.valueOf turns null response data into the text "null", so a missing
                // balance is shown as 0.00 instead.
                if ("null".equals(money)) {
                    rspmoney = "0.00";
                } else {
                    rspmoney = money;
                }

                jine.setText(rspmoney);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag>>>", "启动了");
        getmoney();
    }

    //获取邀请码
    private void getyaqingma() {
        // On code 20000 the response data is re-read as a UserBean, stored through
        // UserManager.login and used to update the label; code 30000 shows a failure toast and any
        // other code or a network error shows nothing.
        int id = userBean.getId();
        client.getyaoqingma(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                if (rsp.getCode() == 20000) {
                    String s = JSON.toJSONString(rsp.getData());
                    userBean = JSON.parseObject(s, UserBean.class);
                    UserManager.INSTANCE.login(userBean);
                    tvyaoqingma.setText(userBean.getInvitationCode());
                    base.toast("获取成功");
                } else if (rsp.getCode() == 30000) {
                    base.toast("获取失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wode;
    }

    /**
     * Builds an input dialog whose confirm button sends the entered text to addtuijianren and
     * closes the dialog; cancel only closes it.
     */
    private void addtuijianrenDialog() {
        EditDialog editDialog = new EditDialog(getContext());
        editDialog.setTitle("添加推荐人邀请码");
//        加好点击事件
        editDialog.setYesOnclickListener("确定", new EditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String text) {
                addtuijianren(editDialog.getEttitlecon());
                editDialog.dismiss();
            }
        });
        editDialog.setNoOnclickListener("取消", new EditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    //添加推荐人
    private void addtuijianren(String tuijianma) {
        // Takes the id from UserManager rather than userBean, so it uses whichever user was last
        // stored there.
        Integer id = UserManager.INSTANCE.getUser().getId();
        client.addtuijianren(tuijianma, id, new Callback.CacheCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                // The two result codes are tested separately: 20000 shows a success toast and
                // 30000 shows the server's message.
                if (rsp.getCode() == 20000) {
                    Log.d("log_addtuijianren", "请求成功了" + rsp.getData());
                    base.toast("添加成功");
                }
                if (rsp.getCode() == 30000) {
                    base.toast(rsp.getMessage());
                }
            }

            @Override
            public boolean onCache(Rsp rsp) {
                return false;
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取云卡
    private void getyunka() {
        // Mirrors getyaqingma for the card: on 20000 the returned user replaces userBean and the
        // UserManager user, and the label is rebuilt with the same prefix the onClick length check
        // expects.
        int id = userBean.getId();
        client.getyunka(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                if (rsp.getCode() == 20000) {
                    String s = JSON.toJSONString(rsp.getData());
                    userBean = JSON.parseObject(s, UserBean.class);
                    UserManager.INSTANCE.login(userBean);
                    tvYunka.setText("云卡：" + userBean.getYunka());
                    base.toast("获取成功");
                } else if (rsp.getCode() == 30000) {
                    base.toast("获取失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
