/*
 * Backs a list widget with DeviceOwnerBean rows, filling each row's labels from the owner's name,
 * mobile, supplier, account, password and appid fields. getView inflates one view per position and
 * keeps it in convertViewList, so each position is built once and then reused. Both row buttons
 * store their position under a keyed tag and share this adapter as click listener. onClick reads
 * that tag back, looks the bean up through getItem and starts AppidAddActivity or
 * RoleupdateActivity, passing ids as string extras.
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
import com.cyrario.yunshuiku.shouye.AppidAddActivity;
import com.cyrario.yunshuiku.shouye.RoleupdateActivity;

import java.util.HashMap;
import java.util.List;

public class DeviceOwnerAdapter extends BaseAdapter implements
        View.OnClickListener {

    private List<DeviceOwnerBean> mData;
    private Context context;
    /**
     * Maps each boxed row position to the view inflated for it. Entries are never removed, so the
     * map holds one view for every position shown while the adapter lives.
     */
    HashMap convertViewList = new HashMap();

    public DeviceOwnerAdapter(Context context) {

        this.context = context;

    }

    public DeviceOwnerAdapter(Context context, List<DeviceOwnerBean> mData) {

        this.context = context;

        // Stores the caller's list reference, so later changes to that list show up once the
        // owning widget refreshes.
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
        // The position doubles as the id, so a row's id changes whenever the list order changes.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeviceOwnerBean deviceOwnerBean = mData.get(position);

        View v = null;

        ViewHolder holder = null;

        // The framework's convertView is ignored, and reuse comes only from this cache. For
        // example, the first call for position 4 inflates a view and stores it under 4. A later
        // call for 4 gets that same view back, with its holder from the plain tag.
        if (convertViewList.get(position) == null) {
            v =  LayoutInflater.from(context).inflate(R.layout.item_deviceowner_list, null);
            holder = new ViewHolder(v);
            convertViewList.put(position,v);
            v.setTag(holder);
        }else {
            v = (View) convertViewList.get(position);
            holder = (ViewHolder) v.getTag();
        }

        holder.tvunicheng.setText("昵称："+deviceOwnerBean.getUsername());
        holder.tvrealname.setText("联系方式："+deviceOwnerBean.getMobilewu());
        holder.tvchangjia.setText("厂家："+deviceOwnerBean.getSuplierName());
        holder.tvzhanghao.setText("账号："+deviceOwnerBean.getUsername());
        holder.tvmima.setText("密码："+deviceOwnerBean.getPassword());
        holder.tvmima.setText("密码："+deviceOwnerBean.getPassword());
        holder.tvappid.setText("appid："+deviceOwnerBean.getAppid());


        // The position goes under a resource-id key so onClick can read it back with the same key.
        // Keyed tags sit apart from the holder stored with the plain setTag.
        holder.appidbtn.setTag(R.id.appidbtn,position);
        holder.appidbtn.setOnClickListener(this);

        // Only role 0 restyles the button; other roles keep the layout's own background and text.
        if (deviceOwnerBean.getRole()== 0){
            holder.refusebtn.setBackgroundResource(R.drawable.bg_rec_cir25dp_lv);
            holder.refusebtn.setText("启动授权");
        }

        holder.refusebtn.setTag(R.id.refusebtnowner,position);
        holder.refusebtn.setOnClickListener(this);

        return v;
    }

    class ViewHolder {
        TextView tvunicheng;
        TextView tvrealname;
        TextView tvdevsn;
        TextView tvchangjia;
        TextView tvzhanghao;
        TextView tvmima;
        TextView tvappid;

        TextView appidbtn;
        TextView refusebtn;


        public ViewHolder(View view) {
            tvunicheng = view.findViewById(R.id.tv_dev_nicheng);
            tvrealname = view.findViewById(R.id.tv_dev_realname);
            tvchangjia = view.findViewById(R.id.tv_deviceowner_changjia);
            tvzhanghao = view.findViewById(R.id.tv_deviceowner_zhanghao);
            tvmima = view.findViewById(R.id.tv_deviceowner_mima);
            tvappid = view.findViewById(R.id.tv_deviceowner_appid);
            appidbtn =view.findViewById(R.id.tv_dev_appid);
            refusebtn =view.findViewById(R.id.tv_dev_refuse);

        }

    }

        @Override
        public void onClick(View view) {
        // The view id picks the branch and the keyed tag picks the row. For example, tapping the
        // appid button on row 2 reads 2, takes mData.get(2) and sends its id as the "id" extra.
        switch (view.getId()){

            case R.id.tv_dev_appid:

                DeviceOwnerBean appidOwnerBean = (DeviceOwnerBean) getItem((Integer) view.getTag(R.id.appidbtn));

                ActivityUtils.startActivity(new Intent(context, AppidAddActivity.class)
                        .putExtra("id",  String.valueOf(appidOwnerBean.getId())));

                break;

            case R.id.tv_dev_refuse:

                DeviceOwnerBean roleOwnerBean = (DeviceOwnerBean) getItem((Integer) view.getTag(R.id.refusebtnowner));

                // Both values go as strings, so a role of 0 arrives as "0".
                ActivityUtils.startActivity(new Intent(context, RoleupdateActivity.class)
                        .putExtra("userid",  String.valueOf(roleOwnerBean.getUserid())).putExtra("role",  String.valueOf(roleOwnerBean.getRole())));
                break;

            default:
                break;


        }

    }


}
