/*
 * Lets the logged-in user browse the announcements they published and write new ones bound to
 * chosen devices. The list comes from gonggaolist, which runs on a worker thread in onCreate and
 * again in every onResume, so on first launch it is requested twice. A code 20000 reply goes to
 * mHandler as message 0 and is parsed into GonggaoBean rows. Tapping tv_addgg_employee swaps the
 * list for the input form, and tvBtnGonggao swaps back and submits the form. Device choice fills
 * listData through mydevlist, then multiSelect rewrites devsn, which addgonggao sends along with
 * the title and content.
 */
package com.cyrario.yunshuiku.shouye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.GysGonggaoAdapter;
import com.cyrario.yunshuiku.bean.DeviceBean;
import com.cyrario.yunshuiku.bean.GonggaoBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.utils.MultiSelectDialog;
import com.cyrario.yunshuiku.utils.MultiSelectInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ViewInject;

//物业管理公告
public class GysGgManagerActivity extends BaseActivity {
    @ViewInject(R.id.tvBtnGonggao)
    TextView tvBtnGonggao;
    @ViewInject(R.id.gysgg_fanhui_jiantou)
    ImageView ivfanhui;
    @ViewInject(R.id.llAddGonggao)
    LinearLayout llAddGonggao;
    @ViewInject(R.id.lv_empgg_list)
    ListView lvggemp;
    @ViewInject(R.id.ll_empgg_no)
    LinearLayout llempggno;
    @ViewInject(R.id.tv_addgg_employee)
    TextView tvbtnadd;
    List<GonggaoBean> mlist;
    GysGonggaoAdapter gysGonggaoAdapter;

    //物业发布公告
    @ViewInject(R.id.tvGonggaoTitle)
    TextView tvGonggaoTitle;
    @ViewInject(R.id.tvGonggaoContent)
    TextView tvGonggaoContent;
    @ViewInject(R.id.tvDevlist)
    TextView tvDevlist;
    @ViewInject(R.id.tvBtnDevlist)
    TextView tvBtnDevlist;
    /**
     * Stays null until mydevlist succeeds, and multiSelect refuses to open while it is null. Each
     * entry is a map with the keys devsn, Community, position and isSelect.
     */
    ArrayList<HashMap<String, Object>> listData = null;
    Context context = this;
    /**
     * Rebuilt by each confirmed multiSelect as "sn ;" pieces, e.g. devices A1 and B2 give "A1 ;B2 ;",
     * and sent as the devsn field of a new announcement.
     */
    String devsn = "";


    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled. Its untyped data is round-tripped through JSON into a
            // GonggaoBean list, and a new adapter replaces the old one.
            if (msg.what == 0) {
                String vstring = JSON.toJSONString(msg.obj);
                mlist = JSON.parseArray(vstring, GonggaoBean.class);
                gysGonggaoAdapter = new GysGonggaoAdapter(getBaseContext(), mlist);
                lvggemp.setAdapter(gysGonggaoAdapter);
                // When the result is empty, llempggno is shown in place of the list.
                lvggemp.setEmptyView(llempggno);
                System.out.println("设备主管理");
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gys_gg_manager);
        super.onCreate(savedInstanceState);
        ivfanhui.setOnClickListener(this);
        tvbtnadd.setOnClickListener(this);
        tvBtnGonggao.setOnClickListener(this);
        // tvDevlist opens the selection with the devices already loaded, while tvBtnDevlist
        // reloads the devices first; both end in multiSelect.
        tvDevlist.setOnClickListener(this);
        tvBtnDevlist.setOnClickListener(this);
        tvDevlist.setOnClickListener(this);

        gonggaolist();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gysgg_fanhui_jiantou:
                GysGgManagerActivity.this.finish();
                break;
            //点击查看设备并选择设备
            case R.id.tvBtnDevlist:
                mydevlist();
                break;
            case R.id.tvBtnGonggao:
                // Hides the form and brings the list back before the submit starts, so the view
                // switches whether or not the request succeeds.
                llAddGonggao.setVisibility(View.GONE);
                lvggemp.setVisibility(View.VISIBLE);
                tvbtnadd.setVisibility(View.VISIBLE);
                addgonggao();
                break;
            case R.id.tv_addgg_employee:
                // Shows the input form and hides both the list and its add button.
                llAddGonggao.setVisibility(View.VISIBLE);
                lvggemp.setVisibility(View.GONE);
                tvbtnadd.setVisibility(View.GONE);
                break;
            case R.id.tvDevlist:
                multiSelect();
                break;
        }
    }

    private void addgonggao() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id is sent as devownerid, so the new announcement belongs to the logged-in
                // user.
                Integer id = UserManager.INSTANCE.getUser().getId();
                Map<String, Object> map = new HashMap<>();
                // Title and content are read as plain text at send time. devsn holds whatever the
                // last confirmed selection left, or the empty string if no selection was made.
                map.put("title", tvGonggaoTitle.getText().toString());
                map.put("ggcontent", tvGonggaoContent.getText().toString());
                map.put("devownerid", id);
                map.put("devsn", devsn);
                client.addgysgonggao(map, new Callback.CacheCallback<Rsp>() {

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                    }

                    @Override
                    public boolean onCache(Rsp rsp) {
                        return false;
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(Rsp rsp) {
                        // 20000 confirms with a toast and 30000 shows the server's own message;
                        // other codes and failures stay silent. The list is not reloaded here but
                        // refreshes on the next onResume.
                        if (rsp.getCode() == 20000) {
                            Log.d("TAG", "请求成功了" + rsp.getData());
                            toast("添加成功");
                        }
                        if (rsp.getCode() == 30000) {
                            toast(rsp.getMessage());
                        }
                    }
                });
            }
        }).start();
    }


    private void gonggaolist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer id = UserManager.INSTANCE.getUser().getId();
                client.gonggaolistByGys(id, new Callback.CacheCallback<Rsp>() {

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {

                    }

                    @Override
                    public boolean onCache(Rsp rsp) {
                        return false;
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(Rsp rsp) {
                        // Same code handling as the manager's list: 20000 fills the list through
                        // message 0, 30000 shows a toast, and other codes leave the list
                        // unchanged.
                        if (rsp.getCode() == 20000) {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = rsp.getData();
                            mHandler.sendMessage(message);
                        }
                        if (rsp.getCode() == 30000) {
                            toast("没有公告，看样例，努力哦");

                        }

                    }

                });
            }
        }).start();
    }


    //重新进入时候加载
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground.
        gonggaolist();
    }

    //  根据用户的id查询 我的所有设备
    protected void mydevlist() {
        // Runs on the calling thread, unlike the other requests here. The callback rebuilds
        // listData from scratch, so any earlier selection is dropped.
        int id = UserManager.INSTANCE.getUser().getId();
        client.mydevlist(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                toast("数据加载错误,请重新加载");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(Rsp rsp) {
                List<DeviceBean> listdevs = JSON.parseArray(JSON.toJSONString(rsp.getData()), DeviceBean.class);
                listData = new ArrayList<>();
                // position records each device's index, and every entry starts unselected; for
                // example, three devices get positions 0, 1 and 2.
                for (int i = 0; i < listdevs.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("devsn", listdevs.get(i).getDevsn());
                    map.put("Community", listdevs.get(i).getCommunity());
                    map.put("position", i);
                    map.put("isSelect", false);
                    listData.add(map);
                }
                // Opens the selection as soon as the devices arrive. An empty device list yields
                // an empty listData rather than null, so multiSelect still goes ahead.
                multiSelect();
            }
        });

    }


    //多选框
    public void multiSelect() {
        if (listData == null) {
            toast("没有设备");
            return;
        }
        MultiSelectDialog msDialog = new MultiSelectDialog(GysGgManagerActivity.this, listData, new MultiSelectInterface() {
            @Override
            public void sure(ArrayList<HashMap<String, Object>> listData, int[] array) {
                // The list handed back by the dialog replaces listData, so the next multiSelect
                // starts from it.
                GysGgManagerActivity.this.listData = listData;
                Gson gson = new Gson();
                System.out.println(gson.toJson(GysGgManagerActivity.this.listData));
                String devs = "";
                devsn = "";
                //遍历选中
                for (int i = 0; i < GysGgManagerActivity.this.listData.size(); i++) {
                    devs = devs + listData.get(i).get("Community") + ",编号：" + listData.get(i).get("devsn") + " ;";
                    //修改devsn
                    devsn = devsn + listData.get(i).get("devsn") + " ;";
                }
                tvDevlist.setText("选中的设备是：" + devs);
                System.out.println(devsn);
                // The int array from the dialog is shown as text through Arrays.toString.
                toast("选中结果: " + Arrays.toString(array));
            }
        });

    }

}
