/*
 * Lists EmployeeBean entries in item_users_manager rows, each showing labelled text fields and
 * three tappable TextViews. getView stores the row position on each tappable view under its own
 * tag key and makes the adapter itself their click listener. onClick picks a branch by view id,
 * reads the position back with the matching key and looks the item up through getItem. It then
 * opens XiaofeidevsnActivity with the item's mobile value as the "devsn" extra. The list passed to
 * the constructor is read on every call, so changes show only after the host calls
 * notifyDataSetChanged.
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
import com.cyrario.yunshuiku.bean.EmployeeBean;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.shouye.XiaofeidevsnActivity;

import java.util.List;

/**
 * 用户管理--我的用户
 */
public class UsersManagerAdapter extends BaseAdapter implements View.OnClickListener {
    private List<EmployeeBean> mData;
    private Context context;

    public UsersManagerAdapter(Context context, List<EmployeeBean> data) {
        this.context = context;
        this.mData = data;
    }

    public UsersManagerAdapter(Context context) {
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
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row and ViewHolder are built on every call, whatever convertView holds, so each
        // bound row has its own newly inflated views.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_users_manager, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);

        EmployeeBean employeeBean = mData.get(position);
        viewHolder.tvnicheng.setText("昵称：" + employeeBean.getNickName());
        viewHolder.tvmobile.setText("联系方式：" + employeeBean.getMobile());
        viewHolder.tvxiaofei.setText("消费总额：" + employeeBean.getEmloyeeid());
        viewHolder.tvchongzhi.setText("充值总额：" + employeeBean.getEmloyeeid());
        viewHolder.tvdate.setText("创建日期：" + employeeBean.getEmloyeeid());
        viewHolder.tvamouts.setText("任务总收益：" + employeeBean.getEmloyeeid());
        // The position goes under a per-button key, and onClick must read it back with the same
        // key. For example, tapping the first button in the third row stores and reads 2, so
        // getItem(2) is used.
        viewHolder.tvxiaofeibtn.setTag(R.id.xiaofeiUsersbtn, position);
        // One listener, the adapter itself, serves every row and all three buttons, so the view id
        // is the only thing telling the buttons apart.
        viewHolder.tvxiaofeibtn.setOnClickListener(this);
        viewHolder.tvchongzhibtn.setTag(R.id.chongzhiUsersbtn, position);
        viewHolder.tvchongzhibtn.setOnClickListener(this);
        viewHolder.tvzhanghaobtn.setTag(R.id.zhanghaoUsersbtn, position);
        viewHolder.tvzhanghaobtn.setOnClickListener(this);
        return convertView;
    }

    /**
     * Holds the six display fields and the three tappable views of one row.
     */
    class ViewHolder {
        TextView tvnicheng, tvmobile, tvxiaofei, tvchongzhi;
        TextView tvdate, tvamouts, tvxiaofeibtn, tvchongzhibtn, tvzhanghaobtn;
        ;

        public ViewHolder(View view) {
            tvnicheng = view.findViewById(R.id.tv_users_nicheng);
            tvmobile = view.findViewById(R.id.tv_users_mobile);
            tvchongzhi = view.findViewById(R.id.tv_users_chongzhi);
            tvxiaofei = view.findViewById(R.id.tv_users_xiaofei);
            tvdate = view.findViewById(R.id.tv_users_date);
            tvamouts = view.findViewById(R.id.tv_users_task_earnings);
            tvxiaofeibtn = view.findViewById(R.id.tv_users_xiaofeilist);
            tvchongzhibtn = view.findViewById(R.id.tv_users_chongzhilist);
            tvzhanghaobtn = view.findViewById(R.id.tv_zhanghao_users);
        }
    }

    @Override
    public void onClick(View v) {
        UserBean item;
        // Ids other than the three button ids fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_users_xiaofeilist:
                // The (int) cast unboxes the Integer stored by setTag, so a view lacking that tag
                // would throw a NullPointerException here.
                item = (UserBean) getItem((int) v.getTag(R.id.xiaofeiUsersbtn));
                Log.e("tagxf", "" + item.getMobile());
                // toString on the mobile value throws if it is null, before any activity is
                // started.
                ActivityUtils.startActivity(new Intent(context, XiaofeidevsnActivity.class).putExtra("devsn", item.getMobile().toString()));
                break;
            case R.id.tv_users_chongzhilist:
                item = (UserBean) getItem((int) v.getTag(R.id.chongzhiUsersbtn));
                Log.e("tagxf", "" + item.getMobile());
                ActivityUtils.startActivity(new Intent(context, XiaofeidevsnActivity.class).putExtra("devsn", item.getMobile().toString()));
                break;
            // Each branch runs the same steps and differs only in the tag key it reads the
            // position from.
            case R.id.tv_zhanghao_users:
                item = (UserBean) getItem((int) v.getTag(R.id.zhanghaoUsersbtn));
                Log.e("tagxf", "" + item.getMobile());
                ActivityUtils.startActivity(new Intent(context, XiaofeidevsnActivity.class).putExtra("devsn", item.getMobile().toString()));
                break;
        }
    }
}
