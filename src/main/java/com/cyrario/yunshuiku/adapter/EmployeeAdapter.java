/*
 * Shows a list of EmployeeBean rows with nickname, mobile and three totals, and sends taps on
 * three buttons in each row to other screens. getView inflates item_employee_manager only when no
 * recycled view is passed in, and keeps the looked-up TextViews in a ViewHolder stored as the
 * view's tag. Each button stores its row position under its own tag key. The adapter is the single
 * click listener for all three buttons: onClick picks the branch by button id, reads the position
 * back with the matching key, fetches the bean through getItem and starts the target activity with
 * an extra. Only the two-argument constructor sets the list, and getCount and getView need it set.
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
import com.cyrario.yunshuiku.shouye.DevEmployeeActivity;
import com.cyrario.yunshuiku.shouye.LockaiEmployeeActivity;
import com.cyrario.yunshuiku.shouye.ZhanghaoStateActivity;

import java.util.List;

/**
 * 员工管理适配器
 */
public class EmployeeAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Used both to inflate rows and as the source context of every Intent started from onClick.
     */
    private Context context;
    /**
     * Held by reference, so a row position indexes straight into the caller's list.
     */
    private List<EmployeeBean> mData;

    public EmployeeAdapter(Context context, List<EmployeeBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Leaves mData null, so the adapter cannot be shown until a list is assigned.
     */
    public EmployeeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws if the list was never supplied.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Inflate only when there is no recycled view; otherwise reuse the holder saved in the
        // tag.
        if(convertView==null){
            // With a null parent, the item root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_employee_manager, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled view still holds text from
        // another row.
        EmployeeBean item = mData.get(position);
        viewHolder.tvnicheng.setText("昵称："+item.getNickName());
        viewHolder.tvmobile.setText("联系方式："+item.getMobile());
        // String concatenation turns any value into text, including null, so these three lines
        // never throw on missing counts.
        viewHolder.tvlockai.setText("钥匙总数："+item.getCountlock());
        viewHolder.tvdevcounts.setText("设备总数："+item.getCountdev());
        viewHolder.tvevents.setText("活动总数："+item.getCountgg());

        //按钮
        viewHolder.tvdevbtn.setTag(R.id.devEmployeebtn,position);
        // The position tag is set again on every bind, so a recycled row's button points at its
        // current row. The shared listener reads it back in onClick.
        viewHolder.tvdevbtn.setOnClickListener(this);

        viewHolder.tvlockbtn.setTag(R.id.lockemployeebtn,position);
        viewHolder.tvlockbtn.setOnClickListener(this);

        viewHolder.tvzhanghaobtn.setTag(R.id.zhanghaoemployeebtn,position);
        viewHolder.tvzhanghaobtn.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The case ids are the button view ids found in ViewHolder, so one listener can serve all
        // rows and all three buttons.
        switch (view.getId()) {
            case R.id.tv_dev_employee:  //设备
                // The key must be the same one used in getView; reading another key gives null,
                // and unboxing null throws.
                int devPosition = (int) view.getTag(R.id.devEmployeebtn);
                EmployeeBean employeeBean = (EmployeeBean) getItem(devPosition);
                // The log concatenates devsn, so a null value prints as text here instead of
                // throwing.
                Log.e("tagxf", employeeBean.getDevsn()+ "");
                // This screen gets the employee's account (mobile) under the extra key employeename,
                // while the other two buttons use devsn, so each receiver must read its own key.
                ActivityUtils.startActivity(new Intent(context, DevEmployeeActivity.class).putExtra("employeename",employeeBean.getMobile()));
                // Only this branch sends the mobile; the next two call toString on devsn and need
                // it non-null.
                break;
            case R.id.tv_suoju_employee: //钥匙
                int lockPosition = (int) view.getTag(R.id.lockemployeebtn);
                EmployeeBean lockEmployeeBean = (EmployeeBean) getItem(lockPosition);
                Log.e("taglc", lockEmployeeBean.getDevsn()+ "");
                // getDevsn().toString() throws when devsn is null, so each employee row must carry
                // a device number.
                ActivityUtils.startActivity(new Intent(context, LockaiEmployeeActivity.class).putExtra("devsn",lockEmployeeBean.getDevsn().toString()));
                break;
            case R.id.tv_zhanghao_employee: //账号
                int zhanghaoPosition = (int) view.getTag(R.id.zhanghaoemployeebtn);
                EmployeeBean zhanghaoEmployeeBean = (EmployeeBean) getItem(zhanghaoPosition);
                Log.e("tagxf", zhanghaoEmployeeBean.getDevsn()+ "");
                // Same precondition as the key button: devsn must be non-null before the
                // account-state screen can open.
                ActivityUtils.startActivity(new Intent(context, ZhanghaoStateActivity.class).putExtra("devsn",zhanghaoEmployeeBean.getDevsn().toString()));
                //账号状态
                break;
            default:
                break;
        }
    }

    /**
     * Finds each view once per inflated row, so rebinding does not repeat findViewById.
     */
    class ViewHolder{
        TextView tvowner,tvnicheng,tvmobile,tvlockai,tvdevcounts,tvevents,tvamouts;
        TextView tvdevbtn,tvlockbtn,tvzhanghaobtn;
        /**
         * Each id must exist in item_employee_manager; a missing id leaves a null field, and
         * getView would throw on it.
         */
        public ViewHolder(View view){
            tvnicheng = view.findViewById(R.id.tv_employee_nicheng);
            tvmobile = view.findViewById(R.id.tv_employee_mobile);
            tvlockai = view.findViewById(R.id.tv_employee_yaoshi);
            tvdevcounts = view.findViewById(R.id.tv_dev_zongshu);
            tvevents = view.findViewById(R.id.tv_huodong_cishu);
            tvdevbtn = view.findViewById(R.id.tv_dev_employee);
            tvlockbtn = view.findViewById(R.id.tv_suoju_employee);
            tvzhanghaobtn = view.findViewById(R.id.tv_zhanghao_employee);
        }
    }
}
