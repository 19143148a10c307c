/*
 * Shows GonggaoBean announcements with owner, title, creator, time and a coloured state badge. The
 * list button opens EmplockActivity with the announcement id, and the badge only shows a toast.
 * The convertView passed in is ignored: one inflated view is cached per position in a HashMap. The
 * map is never cleared, so each position keeps its own view and holder for the adapter's lifetime.
 * Every getView rebinds that view from the current list item, so the text follows changes to the
 * data.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.GonggaoBean;
import com.cyrario.yunshuiku.shouye.EmplockActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 工程管理中的公告列表适配器
 */
public class GonggaoAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<GonggaoBean> mData;
    /**
     * Raw map from boxed Integer position to its inflated View; it grows by one entry for each
     * distinct position shown.
     */
    HashMap convertViewList = new HashMap();
    public GonggaoAdapter(Context context) {
        this.context = context;
    }
    public GonggaoAdapter(Context context, List<GonggaoBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // Throws when built with the context-only constructor, because the list is then null.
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
        // The int position is autoboxed to Integer for both get and put, so lookups find the view
        // stored for the same position.
        if(convertViewList.get(position) ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gonggao_emp_list, null);
            viewHolder = new ViewHolder(convertView);
            convertViewList.put(position,convertView);
            convertView.setTag(viewHolder);
        }else{
            // The cached view's tag was set when it was inflated, so the cast to ViewHolder always
            // matches.
            convertView = (View)convertViewList.get(position);
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.tvdevowner.setText("设备主："+item.getRealname());
        viewHolder.tvgonggao.setText("活动标题："+item.getTitle());
        viewHolder.tvgguser.setText("创建人："+item.getCreatername());
        viewHolder.tvggtime.setText("创建时间："+item.getCreatetime());

        viewHolder.tvbtngglist.setTag(R.id.tvbtnlock,position);
        // The adapter handles clicks for every row; the position travels in the button's tag under
        // the tvbtnlock key.
        viewHolder.tvbtngglist.setOnClickListener(this);

        viewHolder.tvggstate.setTag(R.id.tvczlist,position);
        viewHolder.tvggstate.setOnClickListener(this);

        int states = item.getStates();
        // 1 is public, 2 disabled, 0 private; any other value changes nothing, so the badge keeps
        // its look from the layout or from an earlier bind of the same cached view.
        switch (states) {
            case 1:     //公有
                viewHolder.tvggstate.setBackgroundResource(R.drawable.bg_rec_cir25dp_isauth_qidong);
                viewHolder.tvggstate.setText("公有状态");
                break;
            case 2: //禁用
                viewHolder.tvggstate.setBackgroundResource(R.drawable.bg_rec_cir25dp_graycd);
                viewHolder.tvggstate.setText("禁止状态");
                break;
            case 0:
                viewHolder.tvggstate.setBackgroundResource(R.drawable.bg_rec_cir25dp_cdzise);
                viewHolder.tvggstate.setText("私有状态");
                break;
        }
        // Repeats the listener set a few lines above; the end state is the same.
        viewHolder.tvggstate.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_empgg_list:
                // The key must match the one set on tvbtngglist in getView, or the unboxing cast
                // throws.
                int position = (int) view.getTag(R.id.tvbtnlock);
                GonggaoBean gonggaobean = (GonggaoBean) getItem(position);
                //进入锁列表
                ActivityUtils.startActivity(new Intent(context, EmplockActivity.class).putExtra("id",String.valueOf(gonggaobean.getId())));
                break;
            case R.id.tv_empgg_ggstate:
                // Tapping the state badge only shows a message and changes no state.
                Toast.makeText(context, "按钮点击无效", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the six views looked up once when a position's view is first inflated.
     */
    class ViewHolder{
        TextView tvdevowner;
        TextView tvgonggao;
        TextView tvgguser;
        TextView tvggtime;
        TextView tvbtngglist;
        TextView tvggstate;

        public ViewHolder(View view){
            tvdevowner = view.findViewById(R.id.tv_ggemp_owner);
            tvgonggao = view.findViewById(R.id.tv_ggemp_title);
            tvgguser = view.findViewById(R.id.tv_ggemp_user);
            tvggtime = view.findViewById(R.id.tv_ggemp_time);
            tvbtngglist = view.findViewById(R.id.tv_empgg_list);
            tvggstate = view.findViewById(R.id.tv_empgg_ggstate);
        }
    }
}
