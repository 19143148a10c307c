/*
 * Shows GonggaoBean announcements with owner, title, creator and time from
 * item_gys_gonggao_emp_list, and has no tap handling. Like the other announcement list, it ignores
 * convertView and caches one inflated view per position in a HashMap that is never cleared.
 * getView rebinds the four texts on each call. No listener is attached to any view, so onClick's
 * empty switch is never reached.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.GonggaoBean;

import java.util.HashMap;
import java.util.List;

/**
 * 工程管理中的公告列表适配器
 */
public class GysGonggaoAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<GonggaoBean> mData;
    /**
     * Raw map from boxed Integer position to that position's View, filled on first display.
     */
    HashMap convertViewList = new HashMap();
    public GysGonggaoAdapter(Context context) {
        this.context = context;
    }
    public GysGonggaoAdapter(Context context, List<GonggaoBean> mData) {
        this.context = context;
        this.mData = mData;
    }
    @Override
    public int getCount() {
        // Requires the list from the two-argument constructor; with the context-only one it is
        // null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GonggaoBean item = mData.get(position);
        ViewHolder viewHolder;
        // An Integer key from autoboxing matches the key used by put below.
        if(convertViewList.get(position) ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gys_gonggao_emp_list, null);
            viewHolder = new ViewHolder(convertView);
            convertViewList.put(position,convertView);
            convertView.setTag(viewHolder);
        }else{
            convertView = (View)convertViewList.get(position);
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Concatenation shows a null field as text instead of throwing.
        viewHolder.tvdevowner.setText("设备主："+item.getRealname());
        viewHolder.tvgonggao.setText("活动标题："+item.getTitle());
        viewHolder.tvgguser.setText("创建人："+item.getCreatername());
        viewHolder.tvggtime.setText("创建时间："+item.getCreatetime());


        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    class ViewHolder{
        TextView tvdevowner;
        TextView tvgonggao;
        TextView tvgguser;
        TextView tvggtime;
        TextView tvbtngglist;
        TextView tvggstate,tvggstates;

        /**
         * Only the four text views bound in getView are looked up.
         */
        public ViewHolder(View view){
            tvdevowner = view.findViewById(R.id.tv_ggemp_owner);
            tvgonggao = view.findViewById(R.id.tv_ggemp_title);
            tvgguser = view.findViewById(R.id.tv_ggemp_user);
            tvggtime = view.findViewById(R.id.tv_ggemp_time);
        }
    }
}
