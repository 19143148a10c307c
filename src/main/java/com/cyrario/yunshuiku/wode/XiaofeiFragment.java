/*
 * Both load paths start a background thread that requests the records and, on success, converts
 * the response data into a XiaofeiBean list, shows it through XiaofeiJiluAdapter and sets the
 * empty image for when it has no rows. Only the per-user list attaches an item listener, which
 * sends an order check for the tapped record through checkOrder and reports the server's answer as
 * a toast.
 */
package com.cyrario.yunshuiku.wode;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.XiaofeiJiluAdapter;
import com.cyrario.yunshuiku.bean.XiaofeiBean;
import com.cyrario.yunshuiku.client.BaseFragment;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Lists consumption records for the current user. When the host intent carries a devsn, records
 * for that device are listed instead.
 */
public class XiaofeiFragment extends BaseFragment {
    ListView xflistView;
    ImageView imgv;
    String devsn;
    XiaofeiBean xiaofeiBean;
    XiaofeiJiluAdapter xfAdapter;
    /**
     * Replaced by each successful response; the item listener reads records from it by position.
     */
    List<XiaofeiBean> xflist;


    @Override
    protected void initView(View view) {
        xflistView = view.findViewById(R.id.lv_mingxi_xiaofei);
        imgv = view.findViewById(R.id.fragment_order_new_empty_view);
        // devsn comes from the host activity's intent. When it is present, only that device's
        // records are requested.
        devsn = getActivity().getIntent().getStringExtra("devsn");
        if (devsn != null) {
            xiaofeidevsn();
        } else {
            xiaofei();
        }
        Log.e("TAGinitView", JSON.toJSONString(xflist));
    }


    /**
     * Shows the given text as a toast and does nothing else.
     */
    public void getorderService(String service) {
        toast(service);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xiaofei;
    }

    private void xiaofeidevsn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.xiaofeidevsn(devsn, new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp rsp) {
                        // The untyped response data is serialised back to JSON and parsed again to
                        // obtain typed XiaofeiBean records.
                        String jsonString = JSON.toJSONString(rsp.getData());
                        xflist = JSON.parseArray(jsonString, XiaofeiBean.class);
                        xfAdapter = new XiaofeiJiluAdapter(getContext(), xflist);
                        xflistView.setAdapter(xfAdapter);
                        xflistView.setEmptyView(imgv);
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
        }).start();
    }

    protected void xiaofei() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The user id read here is reused, as a string, as the userId of every order check
                // started from this list.
                int userid = UserManager.INSTANCE.getUser().getId();
                client.xiaofeijilu(userid, new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp rsp) {

                        String jsonString = JSON.toJSONString(rsp.getData());
                        xflist = JSON.parseArray(jsonString, XiaofeiBean.class);
                        xfAdapter = new XiaofeiJiluAdapter(getContext(), xflist);
                        xflistView.setAdapter(xfAdapter);
                        xflistView.setEmptyView(imgv);
                        xfAdapter.setOnItemSvClickListener(new XiaofeiJiluAdapter.onItemSvListener() {
                            @Override
                            public void onSvClick(int position) {
                                // position indexes xflist.
                                XiaofeiBean xiaofeiBean = xflist.get(position);
                                System.out.println("xiaofeiBean = " + xiaofeiBean);
                                checkOrder(String.valueOf(userid), xiaofeiBean.getOrderId(), xiaofeiBean.getDevicesn(), xiaofeiBean.getMoney());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // Only the per-user load reports a failure; the per-device load ignores
                        // errors and leaves the list as it was.
                        toast("数据加载错误,请重新加载");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }).start();
    }

    //提交订单校验请求
    private void checkOrder(String userId, String orderNo, String devsn, String money) {
        // Sends the record's order number, device serial and amount together with the user id
        // under the keys the server reads.
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("orderno", orderNo);
        param.put("devsn", devsn);
        param.put("value", money);
        client.checkOrder(param, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                JSON.toJSONString(rsp.getData());
                // Code 20000 shows a confirmation that the amount was returned; any other code
                // shows the server's own message.
                if (rsp.getCode() == 20000) {
                    toast("水滴已退回，请查收！");
                } else {
                    toast(rsp.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
