/*
 * Binds each Unit's name into the name TextView of an item_unit_list row through BaseQuickAdapter,
 * with load-more paging from LoadMoreModule.
 */
package com.cyrario.yunshuiku.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.Unit;

public class UnitListAdapter extends BaseQuickAdapter<Unit, BaseViewHolder> implements LoadMoreModule {

    public UnitListAdapter() {
        super(R.layout.item_unit_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Unit item) {
        holder.setText(R.id.name, item.getName());
    }
}
