/*
 * Shows each Unit name in an item_unit_grid cell and tracks at most one selected cell by layout
 * position, where -1 means none. setSelectPosition stores the index and rebinds every item, so the
 * old cell clears and the new one gets the TextView selected state.
 */
package com.cyrario.yunshuiku.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.Unit;

public class UnitGridAdapter extends BaseQuickAdapter<Unit, BaseViewHolder> implements LoadMoreModule {

    private int selectPosition = -1;

    public UnitGridAdapter() {
        super(R.layout.item_unit_grid);
    }

    @Override
    protected void convert(BaseViewHolder holder, Unit item) {
        holder.setText(R.id.name, item.getName());
        TextView textView = holder.getView(R.id.name);
        // Compares against the layout position rather than the Unit itself, so inserting or
        // removing items shifts which name appears selected.
        textView.setSelected(selectPosition == holder.getLayoutPosition());
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

}
