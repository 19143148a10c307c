/*
 * Renders each ChongzhiBean as a recharge-record row from item_mingxi_recharge in a ListView, with
 * date, amount, balance, payment state and, for card recharges, the card number. Rows are recycled
 * through a ViewHolder kept in the view tag, so every field that varies by bean is set again on
 * each getView call. The balance falls back to the current user's money from UserManager when the
 * bean carries none.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.ChongzhiBean;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

public class ChongzhiJiluAdapter extends BaseAdapter {
    private Context context;
    private List<ChongzhiBean> mData;

    public ChongzhiJiluAdapter(Context context, List<ChongzhiBean> chongzhiList) {
        this.context = context;
        this.mData = chongzhiList;
    }

    public ChongzhiJiluAdapter(Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mingxi_recharge, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Read for every row, though it is shown only when the bean has no balance of its own.
        String money = UserManager.INSTANCE.getUser().getMoney();
        ChongzhiBean chongzhiBean = mData.get(position);
        vh.tvriqi.setText(chongzhiBean.getCreatetime().toString());
        if (chongzhiBean.getYue() == null) {
            vh.tvyue.setText("余额:" + money + "水滴");
        } else {
            vh.tvyue.setText("余额:" + chongzhiBean.getYue().toString() + "水滴");
        }
        //0未支付，1已支付
        if (chongzhiBean.getOrderstats() == 0) {
            // Each known state sets visibility, text and color together, so switching a recycled
            // row between 0 and 1 fully overwrites the label.
            vh.tvstates.setVisibility(View.VISIBLE);
            vh.tvstates.setText("未支付");
            vh.tvstates.setTextColor(Color.parseColor("#34A0D0"));
        } else if (chongzhiBean.getOrderstats() == 1) {
            vh.tvstates.setVisibility(View.VISIBLE);
            vh.tvstates.setText("已支付");
            vh.tvstates.setTextColor(Color.parseColor("#00CC66"));
        }
        vh.tvshuibao.setText(chongzhiBean.getMoney() + "水滴");
        vh.tvtexttype.setText("充值记录");
        //1代表卡充
        if (chongzhiBean.getOrdertype() != null && chongzhiBean.getOrdertype() == 1) {
            // A card recharge always shows the card line, with "卡号：无" when there is no card
            // number.
            vh.tvkachong.setVisibility(View.VISIBLE);
            if (chongzhiBean.getCardno() == null) {
                vh.tvkachong.setText("卡号：无");
            } else {
                vh.tvkachong.setText("卡号：" + chongzhiBean.getCardno());
            }
        } else {
            // Hiding here matters because rows are recycled: a row that last showed a card
            // recharge would otherwise keep its card line for this bean.
            vh.tvkachong.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvriqi, tvtexttype, tvshuibao, tvyue, tvkachong, tvstates;


        public ViewHolder(View dview) {
            tvriqi = dview.findViewById(R.id.item_jilu_riqi);
            tvtexttype = dview.findViewById(R.id.item_jilu_text);
            tvshuibao = dview.findViewById(R.id.item_jilu_shuibao);
            tvyue = dview.findViewById(R.id.item_jilu_yue);
            tvkachong = dview.findViewById(R.id.item_kachong_jilu);
            tvstates = dview.findViewById(R.id.item_states);
        }
    }

}
