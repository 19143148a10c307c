/*
 * Fetches a list of records for the logged-in user by user id and shows them in a ListView. Once
 * the view is set up, it finds the list and an empty-state image and sends the request. The
 * success callback converts the response into ChongzhiBean objects and binds them through a
 * ChongzhiJiluAdapter.
 */
package com.cyrario.yunshuiku.wode;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.ChongzhiJiluAdapter;
import com.cyrario.yunshuiku.bean.ChongzhiBean;
import com.cyrario.yunshuiku.client.BaseFragment;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

import org.xutils.common.Callback;

public class ChongzhiFragment extends BaseFragment {

    ListView czlistView;
    ImageView imgv;
    List<ChongzhiBean> czlist;
    ChongzhiJiluAdapter czAdapter;

    @Override
    protected void initView(View view) {
        czlistView = view.findViewById(R.id.lv_mingxi_chongzhi);
        imgv = view.findViewById(R.id.fragment_order_new_empty_view);
        // The request is sent only after both views are found, because the callback writes into
        // them.
        chongzhi();

    }

    protected void chongzhi() {
        int id = UserManager.INSTANCE.getUser().getId();
        client.chongzhijilu(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                // The response data is written back to JSON text and parsed again, so the untyped
                // payload becomes a typed ChongzhiBean list; a payload of two objects gives two
                // beans.
                String jsonString = JSON.toJSONString(result.getData());
                czlist = JSON.parseArray(jsonString, ChongzhiBean.class);
                czAdapter = new ChongzhiJiluAdapter(getContext(),czlist);
                czlistView.setAdapter(czAdapter);
                // An empty list hides the ListView and shows imgv instead. Error, cancel and
                // finish do nothing, so a failed request leaves the list without an adapter.
                czlistView.setEmptyView(imgv);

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
    protected int getLayoutId() {
        return R.layout.fragment_chongzhi;
    }



}
