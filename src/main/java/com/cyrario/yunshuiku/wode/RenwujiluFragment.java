/*
 * Lists the current user's task records in a fragment. initView binds the list and its empty-state
 * image, then calls renwu. renwu requests the records by the user's id, parses them into
 * RenwujiluBean objects and installs a new adapter.
 */
package com.cyrario.yunshuiku.wode;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.RenwujiluAdapter;
import com.cyrario.yunshuiku.bean.RenwujiluBean;
import com.cyrario.yunshuiku.client.BaseFragment;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

import org.xutils.common.Callback;

public class RenwujiluFragment extends BaseFragment {
    private List<RenwujiluBean> rwjilulist;
    RenwujiluAdapter rwAdapter;
    ListView rwlistView;
    ImageView imgv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_renwujilu;
    }

    @Override
    protected void initView(View view) {
        rwlistView=view.findViewById(R.id.lv_mingxi_renwu);
        imgv=view.findViewById(R.id.fragment_order_new_empty_view);
        // Loading begins only after both views are bound, because the success callback needs the
        // list and the empty image.
        renwu();

    }


     protected void renwu() {

        int id = UserManager.INSTANCE.getUser().getId();
        client.renwujilu(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                // The response code is not checked: whatever data arrives is parsed, and an empty
                // array makes the list show the empty image set below.
                String string = JSON.toJSONString(rsp.getData());
                rwjilulist = JSON.parseArray(string,RenwujiluBean.class);
                rwAdapter=new RenwujiluAdapter(getContext(),rwjilulist);
                rwlistView.setAdapter(rwAdapter);
                rwlistView.setEmptyView(imgv);

            }

            // A failure leaves the list without an adapter and without the empty image, since
            // setEmptyView runs only on success.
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
