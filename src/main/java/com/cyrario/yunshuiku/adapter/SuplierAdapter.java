/*
 * Binds supplier entries to grid cells that show their names, with at most one cell marked through
 * the view's selected state. The selected index is stored here. Callers set it and then call
 * notifyDataSetChanged so that getView applies it again.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.SuplierBean;

import java.util.List;

/**
 * 厂家（供应商）选择格子，选中的一格高亮
 */
public class SuplierAdapter extends BaseAdapter {
    private Context context;
    private List<SuplierBean> mData;
    /**
     * 选中的位置，-1 表示未选
     */
    private int selectItem = -1;

    public SuplierAdapter(Context context, List<SuplierBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * 只记下位置，调用 notifyDataSetChanged() 后才重画
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated once and keeps its holder in the tag; a recycled cell reuses that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_suplier, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(mData.get(position).getName());
        // This is set on every bind, including to false, so a recycled cell that was highlighted
        // loses the highlight. With selectItem at -1, no position matches and nothing is selected.
        viewHolder.tvName.setSelected(position == selectItem);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.item_suplier_name);
        }
    }
}
