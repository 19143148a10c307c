/*
 * Builds the home screen: a header filled from the cached user in UserManager, then feature panels
 * shown or hidden by the user's role, card and device flags, plus a one-item notice ticker.
 * Balances, card balance, notice and a fresh user record are fetched through the inherited client,
 * and each callback updates its own views. Callbacks with empty bodies leave the views unchanged
 * on error. onResume repeats most of the initView loading, so the screen refreshes each time it
 * comes back. onClick sends each panel tap to its own activity.
 */
package com.cyrario.yunshuiku.shouye;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrario.yunshuiku.CaptureActivity;
import com.cyrario.yunshuiku.CaptureDevActivity;
import com.cyrario.yunshuiku.CaptureYijianActivity;
import com.cyrario.yunshuiku.ChonzhiActivity;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.MinxijiluActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.YijianZfActivity;
import com.cyrario.yunshuiku.bean.GonggaoBean;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseFragment;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.utils.xUtilsImageUtils;
import com.cyrario.yunshuiku.wode.MyDevActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ShouyeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Scan target that is never assigned in the code here.
     */
    private Class<?> cls;
    /**
     * Snapshot of the logged-in user that the fill methods read; getusers replaces it after a
     * successful refresh, so later calls see the new data.
     */
    private UserBean userBean;
    @ViewInject(R.id.llSaoma)
    LinearLayout llSaoma;
    @ViewInject(R.id.llChongzhi)
    LinearLayout llChongzhi;
    //判断有没有管理员权限
    @ViewInject(R.id.ll_manager_shouye)
    LinearLayout llmanager;
    @ViewInject(R.id.llMydevice)
    LinearLayout llMydevice;
    @ViewInject(R.id.ll_shouquan_shouye)
    LinearLayout llshouquan;
    @ViewInject(R.id.ll_yonghu_shouye)
    LinearLayout llyonghu;
    @ViewInject(R.id.ll_yuangong_shouye)
    LinearLayout llyuangong;
    @ViewInject(R.id.ll_kanshouye_shouye)
    LinearLayout llkanshouye;
    @ViewInject(R.id.llSaomaChongzhi)
    LinearLayout llSaomaChongzhi;
    @ViewInject(R.id.ll_gysgg_shouye)
    LinearLayout llgysgg;

    //显示公告信息的滚动轮
    @ViewInject(R.id.vfGonggao)
    private ViewFlipper mFlipper ;
    TextView tvGonggao;

    private String ivtouxiangurl = "";
    @ViewInject(R.id.touxiangceshi)
    ImageView touxiangceshi;
    @ViewInject(R.id.tvZhanghaoShouye)
    TextView tvZhanghaoShouye;
    @ViewInject(R.id.tvNichengShouye)
    TextView tvNichengShouye;
    @ViewInject(R.id.tvYueShuidi)
    TextView tvYueShuidi;
    @ViewInject(R.id.tvYunka)
    TextView tvYunka;
    @ViewInject(R.id.tvYijian)
    TextView tvYijian;
    @ViewInject(R.id.llZuanshuidi)
    LinearLayout llZuanshuidi;

    @ViewInject(R.id.tv_z_count_shouye)
    TextView tvZcount;
    @ViewInject(R.id.tv_fq_count_shouye)
    TextView tvFqcount;
    @ViewInject(R.id.tv_rj_count_shouye)
    TextView tvRjcount;
    //权限管理
    @ViewInject(R.id.ll_shouquan_manager_shouye)
    LinearLayout llshouquanlist;
    @ViewInject(R.id.ll_bangding_shouye)
    LinearLayout llbangdingcard;
    @ViewInject(R.id.ll_card_xinxi_shouye)
    LinearLayout llcardxinxi;
    @ViewInject(R.id.tv_sy_card_money)
    TextView tvcardmoney;
    @ViewInject(R.id.ll_gongyingshang_shouye)
    LinearLayout llgongyingshang;
    @ViewInject(R.id.ll_devuser_manager_shouye)
    LinearLayout lldevuser;
    @ViewInject(R.id.ll_gonggao_manager_shouye)
    LinearLayout llgonggaomg;

    @ViewInject(R.id.ll_employee_shouye)
    LinearLayout llempmng;
    @ViewInject(R.id.ll_employee_devmng_shouye)
    LinearLayout llempdev;
    @ViewInject(R.id.ll_employee_lockai_shouye)
    LinearLayout llemplock;
    @ViewInject(R.id.ll_employee_gonggao_shouye)
    LinearLayout llempgg;

    @ViewInject(R.id.ll_manageshang_shouye)
    LinearLayout llmanagershang;
    @ViewInject(R.id.ll_zhangdan_shouye)
    LinearLayout llzhangdan;
    /**
     * Copy of the card activation flag taken in getcardxinxi; 1 means activated.
     */
    private int cardis = 0;
    private static final String TAG = "TAG";
    public static final int RC_CAMERA = 1;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    /**
     * Role code read in getgongyingshang; 1, 4 and 5 select panel sets, and any other value hides
     * them all.
     */
    private int role = 0;
    private int devis = 0;
    /**
     * Set in getgongyingshang and sent by getGonggaoFlipper, so getgongyingshang has to run first,
     * as it does in initView and onResume.
     */
    private int userid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shouye;
    }

    @Override
    protected void initView(View contentView) {
        llSaoma.setOnClickListener(this);
        llMydevice.setOnClickListener(this);
        llkanshouye.setOnClickListener(this);

        llbangdingcard.setOnClickListener(this);
        llcardxinxi.setOnClickListener(this);
        llshouquan.setOnClickListener(this);

        llyuangong.setOnClickListener(this);
        llyonghu.setOnClickListener(this);
        //权限管理界面处理按钮
        llmanager.setOnClickListener(this);
        //供应商角色的管理员
        llmanagershang.setOnClickListener(this);

        llgysgg.setOnClickListener(this);

        llChongzhi.setOnClickListener(this);
        //权限二维码
        llshouquanlist.setOnClickListener(this);
        lldevuser.setOnClickListener(this);
        llgonggaomg.setOnClickListener(this);
        //查看设备
        llempdev.setOnClickListener(this);
        llemplock.setOnClickListener(this);
        llempgg.setOnClickListener(this);
        llSaomaChongzhi.setOnClickListener(this);
        llZuanshuidi.setOnClickListener(this);
        tvYijian.setOnClickListener(this);


        // Must come before the fill methods below, because each of them reads this field.
        userBean = UserManager.INSTANCE.getUser();
        Log.e("TAGuserinfo",userBean.getCardno()+"cardis"+userBean.getCardis());
        tvNichengShouye.setText("昵称：" + userBean.getNickName());


        gettouxing();
        // A missing or empty phone number hides the phone line instead of showing the bare label.
        if ("".equals(userBean.getMobile()) || userBean.getMobile() == null) {
            tvZhanghaoShouye.setVisibility(View.GONE);

        } else {
            tvZhanghaoShouye.setText("手机：" + userBean.getMobile());
        }

        getmoney();

        tvYunka.setText("云卡：" + userBean.getYunka());

        levelss();
        getcardxinxi();
        getdashuicount();
        //显示供应商的界面
        getgongyingshang();
        //查看设备的角色显示账单
        getdeviceshouyi();
        getGonggaoFlipper();
        //初始化滑动动画
        mFlipper.setInAnimation(getContext(),R.anim.push_up_in);
        mFlipper.setOutAnimation(getContext(),R.anim.push_up_out);
        tvGonggao=new TextView(getContext());
        mFlipper.startFlipping();
    }

    /**
     * Asks for the notice of the user's device (userid and devsn) and shows its title in the
     * ticker.
     */
    private void getGonggaoFlipper() {
        Map<String,Object> map=new HashMap<>();
        map.put("userid",userid);
        map.put("devsn",userBean.getDevsn());
        System.out.println(userid+"devsn"+userBean.getDevsn());
        client.selectGgByDevsn(map, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                System.out.println("you没有公告");
                Gson gson = new Gson();
                System.out.println(result.getData());
                // Round-trips the generic data through Gson JSON into a GonggaoBean; null data
                // serializes to "null" and parses back to null, which selects the "no notice"
                // text.
                GonggaoBean gonggaoBean = new Gson().fromJson(gson.toJson(result.getData()), GonggaoBean.class);
                if (gonggaoBean==null){
                    tvGonggao.setText("没有公告");
                }else {
                    tvGonggao.setText(gonggaoBean.getTitle());
                }
                System.out.println(tvGonggao.getText().toString());
                //公告会在每次onResume时重新加载，同一个视图只能添加一次
                if (tvGonggao.getParent() == null) {
                    mFlipper.addView(tvGonggao);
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
     * Shows the raw payload as the card balance, or the message when the answer has none. It is
     * only requested for an activated card.
     */
    private void getcardyue(Integer userId, String cardNo) {
        client.getcardyue(userId, cardNo, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                tvcardmoney.setText(result.getData() == null ? result.getMessage() : result.getData().toString());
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
     * Refreshes role and userid from UserManager and sets the role panels: 4 shows the employee
     * panel, 5 shows the admin and supplier panels, 1 shows only the supplier panel, and anything
     * else hides all of them; llmanagershang is hidden in every case.
     */
    private void getgongyingshang() {
        role = UserManager.INSTANCE.getUser().getRole();
        userid = UserManager.INSTANCE.getUser().getId();
        switch (role) {
            case 4:
                llempmng.setVisibility(View.VISIBLE);
                llgongyingshang.setVisibility(View.GONE);
                llmanager.setVisibility(View.GONE);
                llmanagershang.setVisibility(View.GONE);
                break;
            case 5:
                llmanager.setVisibility(View.VISIBLE);
                llgongyingshang.setVisibility(View.VISIBLE);
                llempmng.setVisibility(View.GONE);
                llmanagershang.setVisibility(View.GONE);
                break;
            case 1:
                llgongyingshang.setVisibility(View.VISIBLE);
                llempmng.setVisibility(View.GONE);
                llmanager.setVisibility(View.GONE);
                llmanagershang.setVisibility(View.GONE);
                break;
            default:
                llempmng.setVisibility(View.GONE);
                llgongyingshang.setVisibility(View.GONE);
                llmanager.setVisibility(View.GONE);
                llmanagershang.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Shows the bill panel when devis is 1; it never hides the panel, so any other value keeps the
     * layout's visibility.
     */
    private void getdeviceshouyi() {
        devis = userBean.getDevis();
        if (devis == 1) {
            llzhangdan.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The total is the sum of the two counts; for example, countRj 3 and countFq 2 show 5, 2 and
     * 3.
     */
    private void getdashuicount() {
        int countRj = userBean.getCountRj();
        int countFq = userBean.getCountFq();
        int countZ = countRj + countFq;
        // Concatenating with "" passes a String, because setText(int) would look the number up as
        // a string resource id.
        tvZcount.setText("" + countZ);
        tvFqcount.setText("" + countFq);
        tvRjcount.setText("" + countRj);
    }

    private void gettouxing() {
        xUtilsImageUtils.display(touxiangceshi, UserManager.INSTANCE.getAvatar(), 25);
    }

    /**
     * With no card number, only the bind-card panel is shown; with a number, the info panel is
     * shown and its balance comes from the server when cardis is 1, otherwise it reads "not
     * activated".
     */
    private void getcardxinxi() {
        cardis = userBean.getCardis();
        if (userBean.getCardno() == null || "".equals(userBean.getCardno())) {
            llcardxinxi.setVisibility(View.GONE);
            llbangdingcard.setVisibility(View.VISIBLE);
        } else {
            llcardxinxi.setVisibility(View.VISIBLE);
            llbangdingcard.setVisibility(View.GONE);
            if (userBean.getCardis() == 1) {
                getcardyue(userBean.getId(), userBean.getCardno());
            } else {
                tvcardmoney.setText("未激活");
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvYijian:
                // A null devsn means no device is linked yet, so the user scans one first;
                // otherwise the feedback screen opens with the device serial and community as
                // extras.
                String devsn = UserManager.INSTANCE.getUser().getDevsn();
                String devcommunity = UserManager.INSTANCE.getUser().getDevcommunity();
                if (devsn == null) {
                    startActivity(new Intent(getContext(), CaptureYijianActivity.class));
                } else {
                    startActivity(new Intent(getContext(), YijianZfActivity.class).putExtra("devsn", devsn).putExtra("devcom", devcommunity));
                }
                break;
            case R.id.llZuanshuidi:
                ((MainActivity) getActivity()).goNum(1);
                break;
            case R.id.llSaoma:
                // The "dashui" extra set to "1" is passed to the scanner.
                startActivity(new Intent(getContext(), CaptureActivity.class).putExtra("dashui", "1"));
                break;
            case R.id.llChongzhi:
                startActivity(new Intent(getContext(), ChonzhiActivity.class));
                break;
            case R.id.ll_shouquan_shouye:
                //“授权”的界面
                startActivity(new Intent(getContext(), ShouquanActivity.class));
                break;
            case R.id.ll_devuser_manager_shouye:
                //设备用户管理
                startActivity(new Intent(getContext(), DevuserActivity.class));
                break;
            case R.id.ll_gonggao_manager_shouye:
                //公告管理
                startActivity(new Intent(getContext(), GonggaoActivity.class));
                break;
            case R.id.ll_shouquan_manager_shouye:
                //权限扫描二维码
                startActivity(new Intent(getContext(), OwnerListActivity.class));
                break;
            case R.id.ll_yuangong_shouye:
                //员工管理界面
                startActivity(new Intent(getContext(), EmployeeManagerActivity.class));
                break;
            case R.id.ll_gysgg_shouye:
                //管理供应商公告界面
                startActivity(new Intent(getContext(), GysGgManagerActivity.class));
                break;
            case R.id.ll_yonghu_shouye:
                //用户管理界面
                startActivity(new Intent(getContext(), UsersManagerActivity.class));
                break;
            case R.id.llSaomaChongzhi:
                //扫码充值
                startActivity(new Intent(getContext(), CaptureDevActivity.class));
                break;
            case R.id.llMydevice:
                //我的设备列表界面
                startActivity(new Intent(getContext(), MyDevActivity.class));
                break;
            case R.id.ll_bangding_shouye:
                //绑定云卡
                startActivity(new Intent(getContext(), BangdingCardActivity.class));
                break;
            case R.id.ll_card_xinxi_shouye:
                //云卡信息
                startActivity(new Intent(getContext(), CardInfoActivity.class));
                break;
            case R.id.ll_employee_devmng_shouye:
                //查看我的设备
                startActivity(new Intent(getContext(), EmpDevManagerActivity.class));
                break;
            case R.id.ll_employee_lockai_shouye:
                startActivity(new Intent(getContext(), EmpLockManagerActivity.class));
                break;
            case R.id.ll_employee_gonggao_shouye:
                //公告设置界面
                startActivity(new Intent(getContext(), EmpGgManagerActivity.class));
                break;
            case R.id.ll_kanshouye_shouye:
                //消费明细
                startActivity(new Intent(getContext(), MinxijiluActivity.class));
                break;
        }
    }

    //请求权限回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls back the method annotated with the
        // matching request code once all its permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(RC_CAMERA)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    public void onPermissionsDenied(int requestCode, List<String> list) {
    }

    /**
     * Shows the wallet balance; String.valueOf turns null data into "null", which is replaced with
     * "0.00", so a missing balance reads 0.00 instead of the word null.
     */
    protected void getmoney() {
        int id = userBean.getId();
        client.getmoney(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                String s = String.valueOf(result.getData());
                if ("null".equals(s)) {
                    s = "0.00";
                }
                tvYueShuidi.setText(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                base.toast("数据加载错误,请重新加载");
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
    public void onResume() {
        super.onResume();
        // getusers is asynchronous, so getcardxinxi right after it still reads the previous
        // userBean; the refreshed record only affects later calls.
        getmoney();
        getusers();
        getcardxinxi();
        // Runs before getGonggaoFlipper so the notice request uses the current userid.
        getgongyingshang();
        getGonggaoFlipper();
        System.out.println("onResume+++shouye");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("onAttach+++shouye");
    }

    /**
     * Reloads the user by id; on code 20000 the data is converted through fastjson into a UserBean
     * that replaces the field and is passed to UserManager.login.
     */
    protected void getusers() {
        int id = userBean.getId();
        client.getuser(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                if (result.getCode() == 20000) {
                    String s = JSON.toJSONString(result.getData());
                    userBean = JSON.parseObject(s, UserBean.class);
                    UserManager.INSTANCE.login(userBean);
                } else if (result.getCode() == 30000) {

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
     * Loads the user's cloud card data; on code 20000 the parsed user is passed to
     * UserManager.login, its card value is shown and a success toast appears, and on 30000 a
     * failure toast appears.
     */
    private void getyunka() {
        int id = userBean.getId();
        client.getyunka(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                if (result.getCode() == 20000) {
                    String s = JSON.toJSONString(result.getData());
                    UserBean user = JSON.parseObject(s, UserBean.class);

                    UserManager.INSTANCE.login(user);
                    tvYunka.setText("云卡：" + user.getYunka());
                    base.toast("获取成功");
                } else if (result.getCode() == 30000) {
                    base.toast("获取失败");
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

    private void levelss() {
    }


}
