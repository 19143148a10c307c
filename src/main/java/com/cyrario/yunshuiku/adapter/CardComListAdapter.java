/*
 * Renders each XiaofeiBean as a consumption-record row from item_mingxi_jilu in a ListView.
 * getView recycles rows through a ViewHolder kept in the view tag and fills the date, amount,
 * device number and balance on every call. A bean without its own balance shows the current user's
 * money from UserManager instead.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.XiaofeiBean;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

public class CardComListAdapter extends BaseAdapter {
    private Context context;
    private List<XiaofeiBean> mData;

    public CardComListAdapter(Context context, List<XiaofeiBean> xiaofeiList) {
        this.context = context;
        this.mData = xiaofeiList;
    }

    /**
     * mData stays unset with this constructor, and getCount reads its size.
     */
    public CardComListAdapter(Context context) {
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
        ViewHolder vh;
        // A new row is inflated once and its holder stored in the tag; recycled rows take the
        // holder back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mingxi_jilu, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String money = UserManager.INSTANCE.getUser().getMoney();
        XiaofeiBean xiaofeiBean = mData.get(position);
        vh.tvriqi.setText(xiaofeiBean.getCreateAt().toString());
        // Example: with getYue() null and the user's money "12", the row reads "余额:12水滴".
        if (xiaofeiBean.getYue() == null) {
            vh.tvyue.setText("余额:" + money + "水滴");
        } else {
            vh.tvyue.setText("余额:" + xiaofeiBean.getYue().toString() + "水滴");
        }
        vh.tvshuibao.setText(xiaofeiBean.getMoney().toString() + "水滴");
        vh.tvtexttype.setText("消费记录");
        vh.tvjihao.setVisibility(View.VISIBLE);
        vh.tvjihao.setText("水机编号:"+xiaofeiBean.getDevicesn());
        return convertView;
    }

    class ViewHolder {
        TextView tvriqi, tvtexttype, tvshuibao, tvyue, tvjihao;


        public ViewHolder(View dview) {
            tvriqi = dview.findViewById(R.id.item_jilu_riqi);
            tvtexttype = dview.findViewById(R.id.item_jilu_text);
            tvshuibao = dview.findViewById(R.id.item_jilu_shuibao);
            tvyue = dview.findViewById(R.id.item_jilu_yue);
            tvjihao = dview.findViewById(R.id.item_jilu_jihao);
        }
    }

}
