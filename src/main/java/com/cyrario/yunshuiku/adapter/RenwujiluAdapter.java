/*
 * Binds a list of RenwujiluBean records to ListView rows and reuses recycled rows through a
 * ViewHolder kept in each row's tag. getView inflates item_mingxi_recharge only when the ListView
 * offers no recycled view, then fills the date, balance and amount from the bean at that position,
 * plus a fixed type label. The list passed to the two-argument constructor is read directly by
 * getCount, getItem and getView, so the host must call notifyDataSetChanged after changing it.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.RenwujiluBean;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

public class RenwujiluAdapter extends BaseAdapter {
    private List<RenwujiluBean> mData;
    private Context context;

    public RenwujiluAdapter(Context context, List<RenwujiluBean> data) {
        this.context = context;
        this.mData = data;
    }

    public RenwujiluAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mingxi_recharge, null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups the
            // next time it is bound.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserManager.INSTANCE.getUser().getMoney();
        RenwujiluBean renwujiluBean = mData.get(position);
        // getCreateAt and getJine are converted with toString, so a null value in either throws
        // while the row is being bound.
        viewHolder.tvriqi.setText(renwujiluBean.getCreateAt().toString());
        viewHolder.tvyue.setText("余额:" + renwujiluBean.getYue() + "水滴");
        viewHolder.tvshuibao.setText(renwujiluBean.getJine().toString() + "水滴");
        viewHolder.tvtexttype.setText("任务记录");

        return convertView;
    }

    /**
     * Caches the four TextViews of one row so binding only sets text.
     */
    class ViewHolder {
        TextView tvriqi, tvtexttype, tvyue, tvshuibao;

        public ViewHolder(View view) {
            tvriqi = view.findViewById(R.id.item_jilu_riqi);
            tvtexttype = view.findViewById(R.id.item_jilu_text);
            tvshuibao = view.findViewById(R.id.item_jilu_shuibao);
            tvyue = view.findViewById(R.id.item_jilu_yue);
        }
    }
}
