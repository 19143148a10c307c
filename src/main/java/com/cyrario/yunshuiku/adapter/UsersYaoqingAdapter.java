/*
 * Fills item_users_yaoqing rows from a list of UserBean, showing a nickname, an avatar image
 * loaded through xUtilsImageUtils.display and the getTuijiantime value. Each getView call inflates
 * a fresh row and ViewHolder and ignores convertView, so scrolling rebuilds rows instead of
 * recycling them. The list passed to the constructor is read directly by getCount, getItem and
 * getView.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.utils.xUtilsImageUtils;

import java.util.List;

/**
 * 用户管理--我的用户
 */
public class UsersYaoqingAdapter extends BaseAdapter {
    private List<UserBean> mData;
    private Context context;

    public UsersYaoqingAdapter(Context context, List<UserBean> data) {
        this.context = context;
        this.mData = data;
    }

    public UsersYaoqingAdapter(Context context) {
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
        convertView = LayoutInflater.from(context).inflate(R.layout.item_users_yaoqing, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);

        UserBean userBean = mData.get(position);
        viewHolder.tvnicheng.setText("昵称：" + userBean.getNickName());
        // getAvatar is converted with toString before the call, so a null avatar throws while this
        // row is bound.
        xUtilsImageUtils.display(viewHolder.ivTouxing,userBean.getAvatar().toString(),25);
        // String concatenation turns a null getTuijiantime value into the text "null" rather than
        // throwing.
        viewHolder.tvtuijiantime.setText("推荐时间：" + userBean.getTuijiantime());
        return convertView;
    }

    /**
     * Holds the nickname and time TextViews and the avatar ImageView of one row.
     */
    class ViewHolder {
        TextView tvnicheng, tvtuijiantime;
        ImageView ivTouxing;

        public ViewHolder(View view) {
            tvnicheng = view.findViewById(R.id.tv_users_nicheng);
            ivTouxing=view.findViewById(R.id.ivTouxing);
            tvtuijiantime = view.findViewById(R.id.tv_users_tuijiantime);
        }
    }

}
