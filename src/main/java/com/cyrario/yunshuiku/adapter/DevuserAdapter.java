/*
 * Shows a list of DevuserBean requests, one row each with nickname, real name, device name and
 * mobile. Row views are inflated once per position and held in convertViewList; the framework's
 * recycled view is not used. Rows whose state is 0 keep their agree and refuse buttons, each
 * tagged with the row position. Any other state hides both buttons. A tap starts
 * DevuserupdateActivity with the bean's id, its user id and a target state: "1" for agree, "2" for
 * refuse.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.DevuserBean;
import com.cyrario.yunshuiku.shouye.DevuserupdateActivity;

import java.util.HashMap;
import java.util.List;

public class DevuserAdapter extends BaseAdapter implements
        View.OnClickListener{

    private List<DevuserBean> mData;
    private Context context;
    /**
     * Position-to-view cache with no eviction; each position keeps the view first inflated for it.
     */
    HashMap convertViewList = new HashMap();

    public DevuserAdapter(Context context) {

        this.context = context;

    }


    public DevuserAdapter(Context context, List<DevuserBean> mData) {

        this.context = context;

        this.mData = mData;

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
        return position;

    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;

        // The lookup uses the autoboxed position. For example, the first call for position 0
        // inflates item_devuser_list, stores it under 0 and attaches the holder as the view's
        // plain tag. Every later call for 0 reuses both.
        if (convertViewList.get(position) == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_devuser_list, null);
            holder = new ViewHolder(view);
            convertViewList.put(position,view);
            view.setTag(holder);

        }else {
            view = (View) convertViewList.get(position);
            holder = (ViewHolder) view.getTag();
        }

        DevuserBean devuserBean = mData.get(position);

        holder.tvnicheng.setText("昵称："+devuserBean.getNickName());
        holder.tvrealname.setText("联系姓名："+devuserBean.getRealName());
        holder.tvdevsn.setText("设备主板："+devuserBean.getDevname());

        holder.tvphone.setText("联系方式："+devuserBean.getMobile());

        // GONE removes the buttons from the row layout, so they take no space for handled
        // requests. Because each position owns its view, this hiding never lands on another
        // position's row.
        if (devuserBean.getState() != 0){
            holder.agreebtn.setVisibility(View.GONE);
            holder.refusebtn.setVisibility(View.GONE);
        }
        if (devuserBean.getState() == 0){

            // Tags and listeners are set only in this branch, where the buttons stay visible, so
            // hidden buttons carry no position.
            holder.agreebtn.setTag(R.id.devuseragree,position);
            holder.agreebtn.setOnClickListener(this);

            holder.refusebtn.setTag(R.id.devuserrefuse,position);
            holder.refusebtn.setOnClickListener(this);
        }

        return view;


    }


    class ViewHolder {
        TextView tvnicheng;
        TextView tvrealname;
        TextView tvdevsn;
        TextView tvphone;

        TextView agreebtn;
        TextView refusebtn;


        public ViewHolder(View view) {
            tvnicheng = view.findViewById(R.id.tv_devuser_nicheng);
            tvrealname = view.findViewById(R.id.tv_devuser_realname);
            tvdevsn = view.findViewById(R.id.tv_devuser_bianhao);
            tvphone = view.findViewById(R.id.tv_devuser_phone);
            agreebtn = view.findViewById(R.id.tv_devuser_agree);
            refusebtn = view.findViewById(R.id.tv_devuser_refuse);

        }

    }

    @Override
    public void onClick(View v) {
        // For example, agree on row 1 reads 1 under key devuseragree, takes mData.get(1) and sends
        // state "1". Refuse works the same way with key devuserrefuse and state "2".
        switch (v.getId()){
            case R.id.tv_devuser_agree:
                Log.e("tag_devuser", "agree");
                DevuserBean devuserBean = (DevuserBean) getItem((Integer) v.getTag(R.id.devuseragree));

                ActivityUtils.startActivity(new Intent(context, DevuserupdateActivity.class)
                        .putExtra("id",String.valueOf(devuserBean.getId()))
                        .putExtra("userid",String.valueOf(devuserBean.getUserid()))
                        .putExtra("state",String.valueOf(1)));

                break;


            case R.id.tv_devuser_refuse:
                Log.e("tag_devuser", "refuse");
                DevuserBean refuseDevuserBean = (DevuserBean) getItem((Integer) v.getTag(R.id.devuserrefuse));

                ActivityUtils.startActivity(new Intent(context, DevuserupdateActivity.class)
                        .putExtra("id",String.valueOf(refuseDevuserBean.getId()))
                        .putExtra("userid",String.valueOf(refuseDevuserBean.getUserid()))
                        .putExtra("state",String.valueOf(2)));
                break;

            default:
                break;
        }
    }
}
