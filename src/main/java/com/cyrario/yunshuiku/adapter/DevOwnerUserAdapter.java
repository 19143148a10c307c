/*
 * Lists DeviceOwnerBean entries in a ListView with supplier name and account, plus two action
 * buttons per row. Instead of reusing convertView, it keeps its own map from position to inflated
 * row, so each position keeps one view for the adapter's lifetime. The adapter is the click
 * listener for both buttons. getView tags each button with its position under a resource-id key,
 * and onClick reads that tag back to pick the bean and start ShouquanActivity or
 * ImportDeviceActivity.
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
import com.cyrario.yunshuiku.shouye.ImportDeviceActivity;
import com.cyrario.yunshuiku.shouye.ShouquanActivity;

import java.util.HashMap;
import java.util.List;

public class DevOwnerUserAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Raw map from boxed position to the row View inflated for it; nothing here removes entries,
     * so a position keeps its first view even if mData changes.
     */
    HashMap convertViewList;
    private Context context;
    private List<DeviceOwnerBean> mData;

    public DevOwnerUserAdapter(Context context, List<DeviceOwnerBean> deviceList) {
        convertViewList = new HashMap<>();
        this.context = context;
        this.mData = deviceList;
    }

    public DevOwnerUserAdapter(Context context) {
        convertViewList = new HashMap<>();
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceOwnerBean devBean = mData.get(position);
        View view = null;
        ViewHolder vh;
        // The cached view is used whatever convertView holds; only a position seen for the first
        // time inflates a new row.
        if (convertViewList.get(position) == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shouquan_list, null);
            vh = new ViewHolder(view);
            convertViewList.put(position, view);
            view.setTag(vh);
        } else {
            view = (View) convertViewList.get(position);
            vh = (ViewHolder) view.getTag();
        }

        vh.tvChangjia.setText("厂家：" + devBean.getSuplierName());
        vh.tvUsername.setText("账号：" + devBean.getUsername());
        // tvGai's position is stored under the appidbtn key and tvAddDev's under its own id;
        // onClick reads each back with the same key, so both sides must change together.
        vh.tvGai.setTag(R.id.appidbtn, Integer.valueOf(position));
        vh.tvGai.setOnClickListener(this);
        vh.tvAddDev.setTag(R.id.tvAddDev, Integer.valueOf(position));
        vh.tvAddDev.setOnClickListener(this);
        return view;
    }

    class ViewHolder {
        TextView tvChangjia, tvUsername, tvGai, tvAddDev;

        public ViewHolder(View dview) {
            tvChangjia = dview.findViewById(R.id.tvChangjia);
            tvUsername = dview.findViewById(R.id.tvUsername);
            tvGai = dview.findViewById(R.id.tvGai);
            tvAddDev = dview.findViewById(R.id.tvAddDev);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGai:
                int position = (int) v.getTag(R.id.appidbtn);
                DeviceOwnerBean item = (DeviceOwnerBean) getItem(position);
                // context is cast to ShouquanActivity, so this branch needs the adapter to be
                // created by that activity; it reopens ShouquanActivity with the owner id and
                // finishes the current instance.
                ShouquanActivity activity = (ShouquanActivity) context;
                ActivityUtils.startActivity(new Intent(context, ShouquanActivity.class).putExtra("id",String.valueOf(item.getId())));
                activity.finish();
                break;
            case R.id.tvAddDev:
                int pos = (int) v.getTag(R.id.tvAddDev);
                DeviceOwnerBean addDevItem = (DeviceOwnerBean) getItem(pos);
                // Each extra passes through String.valueOf, so a null username arrives as the text
                // "null".
                ActivityUtils.startActivity(new Intent(context, ImportDeviceActivity.class).putExtra("userid", String.valueOf(addDevItem.getUserid())).putExtra("id",String.valueOf(addDevItem.getId())).putExtra("username",String.valueOf(addDevItem.getUsername())));
                break;

        }
    }
}
