/*
 * Lists EmpDevBean rows, showing the device serial, owner real name and join time, plus an
 * activity's title, start time and stop time. Each position gets one view inflated from
 * item_deviceowner_emp_list, cached in convertViewList with a ViewHolder on its plain tag. A state
 * label shows one of two texts and backgrounds chosen by getGgstates. The lock and list buttons
 * carry their row position under their own keyed tags and route taps through onClick. There, the
 * lock button starts EmplockActivity with the row's id as a string extra.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.DeviceOwnerBean;
import com.cyrario.yunshuiku.bean.EmpDevBean;
import com.cyrario.yunshuiku.shouye.EmplockActivity;
import com.cyrario.yunshuiku.shouye.RoleupdateActivity;

import java.util.HashMap;
import java.util.List;

public class EmpDevYgAdapter extends BaseAdapter implements
        View.OnClickListener{

    private List<EmpDevBean> mData;
    private Context context;
    /**
     * Boxed position to view; each position is inflated once and its view kept for as long as the
     * adapter lives.
     */
    HashMap convertViewList = new HashMap();

    public EmpDevYgAdapter(Context context) {

        this.context = context;

    }


    public EmpDevYgAdapter(Context context, List<EmpDevBean> mData) {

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
        // The position serves as the row id, so ids follow list order, not bean identity.
        return position;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        EmpDevBean empDevBean = mData.get(position);

        View convertView = null;

        ViewHolder holder = null;

        // The incoming view argument is not used. For example, the first request for position 2
        // inflates and stores a view under 2. Each later request for 2 returns that view and
        // recovers the holder from its tag.
        if (convertViewList.get(position) == null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.item_deviceowner_emp_list, null);
            holder = new ViewHolder(convertView);
            convertViewList.put(position,convertView);
            convertView.setTag(holder);
        }else {
            convertView = (View) convertViewList.get(position);
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tvdevsn.setText("设备编号："+empDevBean.getDevsn());
        holder.devowner.setText("设备主："+empDevBean.getRealname());
        holder.tvdevemptime.setText("加入时间："+empDevBean.getCreatetime());
        holder.tvggtitle.setText("活动标题："+empDevBean.getTitle());
        holder.tvstarttime.setText("开始时间："+empDevBean.getStarttime());
        holder.tvstoptime.setText("结束时间："+empDevBean.getStoptime());

        // Each button uses its own key, tvbtnlock or tvczlist, and onClick must read the position
        // back with that key.
        holder.tvbtnlock.setTag(R.id.tvbtnlock,position);
        holder.tvbtnlock.setOnClickListener(this);

        holder.tvczlist.setTag(R.id.tvczlist,position);
        holder.tvczlist.setOnClickListener(this);

        // Exactly 0 means running. Any other value, negative included, gets the grey ended style.
        // Both branches set text and background, so the label always reflects the current bean.
        if (empDevBean.getGgstates() == 0){
            holder.tvggstate.setBackgroundResource(R.drawable.bg_rec_cir25dp_isauth_qidong);
            holder.tvggstate.setText("活动进行中");
        } else {
            holder.tvggstate.setBackgroundResource(R.drawable.bg_rec_cir25dp_graycd);
            holder.tvggstate.setText("活动结束");
        }
        holder.tvggstate.setTag(R.id.refusebtnowner,position);
        holder.tvggstate.setOnClickListener(this);

        return convertView;


    }


    class ViewHolder {
        TextView tvdevsn;
        TextView devowner;
        TextView tvdevemptime;
        TextView tvggtitle;
        TextView tvstarttime;
        TextView tvstoptime;

        TextView tvbtnlock;
        TextView tvczlist;
        TextView tvggstate;


        public ViewHolder(View view) {
            tvdevsn = view.findViewById(R.id.tv_devemp_sn);
            devowner = view.findViewById(R.id.tv_devemp_username);
            tvdevemptime = view.findViewById(R.id.tv_devemp_time);
            tvggtitle = view.findViewById(R.id.tv_empdev_ggtitle);
            tvstarttime = view.findViewById(R.id.tv_empdev_starttime);
            tvstoptime = view.findViewById(R.id.tv_empdev_stoptime);
            tvbtnlock = view.findViewById(R.id.tv_empdev_lockai);
            tvczlist = view.findViewById(R.id.tv_empdev_czlist);
            tvggstate = view.findViewById(R.id.tv_empdev_ggstate);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_empdev_czlist:
                DeviceOwnerBean deviceOwnerBean = (DeviceOwnerBean) getItem((Integer) v.getTag(R.id.tvczlist));

                ActivityUtils.startActivity(new Intent(context, RoleupdateActivity.class)
                .putExtra("userid",  String.valueOf(deviceOwnerBean.getUserid())).putExtra("role",  String.valueOf(deviceOwnerBean.getRole())));



                break;


            case R.id.tv_empdev_lockai:
                // For example, tapping lock on row 5 reads 5 under tvbtnlock and takes
                // mData.get(5). An id of 42 is sent as the "id" extra "42".
                EmpDevBean empDevBean = (EmpDevBean) getItem((Integer) v.getTag(R.id.tvbtnlock));

                ActivityUtils.startActivity(new Intent(context, EmplockActivity.class)
                        .putExtra("id",  String.valueOf(empDevBean.getId())));


                break;

            default:
                break;
        }
    }
}
