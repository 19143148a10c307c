/*
 * Binds a list of price options to grid cells, each cell showing only the option's price text.
 * Recycled cells are reused through a view holder stored in the view's tag.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.PriceStoreBean;

import java.util.List;

/**
 * 设备打水价格格子
 */
public class PriceStoreAdapter extends BaseAdapter {
    private Context context;
    private List<PriceStoreBean> mData;

    public PriceStoreAdapter(Context context, List<PriceStoreBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this method and getView read the list directly, so they assume it is
        // non-null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated once and keeps its holder in the view tag; a recycled cell reuses
        // that holder, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_price, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getPrice() returns a String, so setText shows it as text rather than treating it as a
        // resource id.
        viewHolder.tvPrice.setText(mData.get(position).getPrice());
        return convertView;
    }

    class ViewHolder {
        TextView tvPrice;

        public ViewHolder(View view) {
            tvPrice = view.findViewById(R.id.item_price);
        }
    }
}
