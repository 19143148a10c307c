/*
 * Task list screen. It shows the user's level and completion counts and starts an ad for each task
 * that is tapped. initView creates the SDK ad loader, fills the header, loads the list and counts,
 * and routes clicks. Type 0 loads a full-screen SDK video, and types 1–3 open CostomAdActivity for
 * a result. Both paths end in timedifference, which turns a start time into a duration and posts a
 * record through addrenwu with a state code. The codes are −1 for a load error, 1 for a bar click,
 * 3 for completion, 4 for a skip, or the state returned by the activity. renwuBean holds the last
 * tapped task, and every record is filed under it.
 */
package com.cyrario.yunshuiku.renwu;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.RenwuAdapter;
import com.cyrario.yunshuiku.bean.RenwuBean;
import com.cyrario.yunshuiku.bean.RenwuList;
import com.cyrario.yunshuiku.bean.TaskUserCountBean;
import com.cyrario.yunshuiku.client.BaseFragment;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.config.TTAdManagerHolder;
import com.cyrario.yunshuiku.dialog.CustomDialog;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.utils.TToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class RenwuFragment extends BaseFragment {

    /**
     * Replaced wholesale on every successful fetch. It starts as an empty list so that it is never
     * null while a request is pending.
     */
    private List<RenwuBean> rwlist;
    private RenwuAdapter adapter;
    ListView bottomlist;
    TextView itemtv, tvCountMouth, tvCountSec, tvZongcount;
    @ViewInject(R.id.renwu_tv_top_lever)
    TextView lv;
    @ViewInject(R.id.tvLvMultiple)
    TextView tvLvMultiple;
    @ViewInject(R.id.tvLvAmount)
    TextView tvLvAmount;
    TextView nicheng;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    private boolean mIsLoaded = false;
    private RenwuBean renwuBean;
    private List<RenwuList.RenwulistBean> mData;
    private CustomDialog customDialog;
    private final int REQUEST_COSTOM = 0X0011;


    private int statatype;
    private int bftype;
    /**
     * Reset by gotoCustomAd just before the custom page opens. The SDK load-error path also
     * measures from it, so that record spans from the last custom launch, or from fragment
     * creation if there was none.
     */
    private Date adStarttime = new Date();
    RenwuList renwuList;


    /**
     * Called from initView, from every onResume and after every custom-ad result, so the list is
     * refetched often. On error the previous adapter stays in place; on success a new adapter
     * replaces it.
     */
    private void rwlistData() {
        rwlist = new ArrayList<>();
        //请求任务列表
        new Thread() {
            @Override
            public void run() {
                //获得登陆用户的id
                int userid = UserManager.INSTANCE.getUser().getId();
                client.getrenwuallbyuserid(String.valueOf(userid), new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp rsp) {
                        String jsonString = JSON.toJSONString(rsp.getData());
                        rwlist = JSON.parseArray(jsonString, RenwuBean.class);
                        //显示适配器
                        adapter = new RenwuAdapter(getContext(), rwlist);
                        bottomlist.setAdapter(adapter);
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
        }.start();

    }


    //显示级别
    private void levels() {
        // Levels outside 0–3 leave the label at its layout text. Only the guest case re-centres
        // the text.
        int level = UserManager.INSTANCE.getLevel();
        switch (level) {
            case 0:
                lv.setText("游客");
                lv.setGravity(Gravity.CENTER);
                break;
            case 1:
                lv.setText("LV1");
                break;
            case 2:
                lv.setText("LV2");
                break;
            case 3:
                lv.setText("LV3");
                break;
        }
    }

    @Override
    protected void initView(View rootView) {
        nicheng = rootView.findViewById(R.id.renwu_tv_top_nicheng);
        bottomlist = rootView.findViewById(R.id.renwu_layout_bottom);
        tvCountMouth = rootView.findViewById(R.id.tvCountMouth);
        tvCountSec = rootView.findViewById(R.id.tvCountSec);
        tvZongcount = rootView.findViewById(R.id.tvZongcount);
        //获取TTAdManager对象  穿山甲广告SDK的入口
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //步骤2:在合适的时机申请权限，如read_phone_state,防止获取不了imei时候，下载类广告没有填充的问题。
        TTAdManagerHolder.get().requestPermissionIfNecessary(getContext());
        //步骤3:创建TTAdNative对象
        mTTAdNative = ttAdManager.createAdNative(getContext());


        nicheng.setText(UserManager.INSTANCE.getNickName());
        tvLvMultiple.setText("任务倍数：" + UserManager.INSTANCE.getUser().getMultiple() + "倍");
        tvLvAmount.setText("会员名称：" + UserManager.INSTANCE.getUser().getLevelName());
        levels();

        rwlistData();

        //完成任务次数
        selectcount();

        //跳转方法
        bottomlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before dispatch because addrenwu reads this field later, whenever an ad
                // callback or activity result arrives.
                renwuBean = (RenwuBean) parent.getItemAtPosition(position);
                switch (renwuBean.getType()) {
                    //穿山甲全屏视频广告
                    case 0:
                        //步骤1:加载广告,步骤2在获取到广告后展示(loadAd的回调)
                        loadAd("948409903", 1, view, position);
                        break;
                    //自定义图片广告
                    case 1:
                        gotoCustomAd(renwuBean.getId(), renwuBean.getType());
                        break;
                    //自定义视频广告
                    case 2:
                        gotoCustomAd(renwuBean.getId(), renwuBean.getType());
                        break;
                    //自定义网页广告
                    case 3:
                        gotoCustomAd(renwuBean.getId(), renwuBean.getType());
                        break;
                }
            }
        });

    }

    /**
     * Reads the title, id and money from renwuBean at call time, not from when the ad started. The
     * toast appears only for code 20000, and other codes and errors pass silently.
     */
    private void addrenwu(Date starttime, Date endtime, String duration, int state) {


        String title = renwuBean.getTitle();
        int taskid = renwuBean.getId();
        int userid = UserManager.INSTANCE.getUser().getId();
        String jine = renwuBean.getMoney();
        client.addrenwujilu(title, taskid, userid, jine, starttime, endtime, duration, state, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                if (rsp.getCode() == 20000) {
                    TToast.show(getContext(), "恭喜你," + "得到" + jine + "水滴", Toast.LENGTH_LONG);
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

    /**
     * 加载全屏视频广告
     */
    private void loadAd(String codeId, int adtype, View view, int position) {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = null;
        // Requests a vertical full-screen video marked as a preload, asking for up to three ads.
        adSlot = new AdSlot.Builder().setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setNativeAdType(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
                .setOrientation(TTAdConstant.VERTICAL)//必填，表示期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setAdCount(3)
                .build();
        //step5:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(getContext(), "任务更新中，请稍后再试！");
                // Records a failed attempt with state −1 even though nothing was shown.
                timedifference(adStarttime, -1);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Captured when the ad arrives, so recorded durations start at load and not at the
                // moment of the tap.
                final Date starttime = new Date();
                TToast.show(getContext(), "广告播放期间，点击屏幕下载");
                mIsLoaded = false;
                mttFullVideoAd = ad;
                //setShowDownLoadBar：设置是否显示下载进度条
                mttFullVideoAd.setShowDownLoadBar(false);
                //设置视频广告交互监听回调
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        TToast.show(getContext(), "播放完成才有奖励哦！");
                    }

                    //底部（bar区域）任一位置被点击
                    @Override
                    public void onAdVideoBarClick() {
                        // Fires on every bar click, so one ad can produce several records besides
                        // its completion or skip record.
                        timedifference(starttime, 1);
                    }

                    //关闭广告
                    @Override
                    public void onAdClose() {
                        statatype = 1;
                    }

                    @Override
                    public void onVideoComplete() {
                        statatype = 1;
                        timedifference(starttime, 3);
                    }

                    //跳过视频播放
                    @Override
                    public void onSkippedVideo() {
                        TToast.show(getContext(), "跳过视频播放,没有奖励哦");
                        timedifference(starttime, 4);
                    }
                });
                //步骤2:在获取到广告后展示
                mttFullVideoAd.showFullScreenVideoAd(getActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                mttFullVideoAd = null;
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_renwu;
    }

    @Override
    public void onResume() {
        super.onResume();
        rwlistData();
    }

    /**
     * 打开自定义页面
     *
     * @param taskid
     */
    private void gotoCustomAd(int taskid, int type) {
        // The id and type are sent as strings because CostomAdActivity parses both with
        // Integer.valueOf.
        Intent intent = new Intent(getContext(), CostomAdActivity.class);
        adStarttime = new Date();
        intent.putExtra("position", String.valueOf(taskid));
        intent.putExtra("type", String.valueOf(type));
        startActivityForResult(intent, REQUEST_COSTOM);
    }

    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:

                return "直播流，type=" + type;
        }
        return "未知类型+type=" + type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data is null when CostomAdActivity finishes without setResult, for example after the
        // back button, so no record is posted in that case.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_COSTOM) {
            String coststr = data.getStringExtra("costaskid");
            String state = data.getStringExtra("state");
            Date enddate = new Date();
            // The state is the string set by huichuan, 3 when the timer ran out or 4 when the user
            // tapped close. The duration covers the time from gotoCustomAd until now.
            timedifference(adStarttime, Integer.valueOf(state));
            rwlistData();
        }

    }

    //计算广告播放时长
    public void timedifference(Date starttime, int state) {
        Date endtime = new Date();
        Long diff;
        Long days;
        Long hours;
        Long minutes;
        Long seconds;
        // Splits the elapsed milliseconds into days, hours, minutes and seconds; 125000 ms gives
        // 0, 0, 2 and 5.
        diff = endtime.getTime() - starttime.getTime();
        days = diff / (1000 * 60 * 60 * 24);
        hours = (diff / (1000 * 60 * 60)) - (days * 24);
        minutes = ((diff / (60 * 1000)) - (days * 24 * 60) - (hours * 60));
        seconds = diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

        // Only minutes and seconds are written out, so 3725000 ms (1 h 2 min 5 s) becomes 2分5秒.
        String duration = minutes.toString() + "分" + seconds + "秒";


        addrenwu(starttime, endtime, duration, state);


    }

    //调用任务完成数量 方法
    private void selectcount() {
        // Unlike rwlistData, this request is issued straight from initView without a separate
        // thread. The labels are filled only when the code is 20000.
        int userid = UserManager.INSTANCE.getUser().getId();
        client.selectCount(userid, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                String jsonString = JSON.toJSONString(rsp.getData());
                if (rsp.getCode() == 20000) {
                    TaskUserCountBean taskUserCountBean = JSON.parseObject(jsonString, TaskUserCountBean.class);
                    tvZongcount.setText(taskUserCountBean.getCountfail() + "");
                    tvCountSec.setText(taskUserCountBean.getCountCurMouthFail() + "");
                    tvCountMouth.setText(taskUserCountBean.getCountmouthfail() + "");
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
