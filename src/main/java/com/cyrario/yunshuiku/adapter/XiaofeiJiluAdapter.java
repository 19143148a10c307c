/*
 * Binds XiaofeiBean records to recycled item_mingxi_jilu rows and forwards taps on each row's
 * tvService view to an optional onItemSvListener, passing the row position. getView fills the
 * date, amount and device number from the bean, plus a fixed type label. For the balance it uses
 * the bean's own getYue value and falls back to the current user's money from UserManager when
 * that is null. The listener sits in one field set through setOnItemSvClickListener and is read
 * only when a tap happens, so it can be set before or after rows are shown.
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

public class XiaofeiJiluAdapter extends BaseAdapter {
    private List<XiaofeiBean> mData;
    private Context context;
    /**
     * Stays null until setOnItemSvClickListener is called, and rows already on screen pick up a
     * replacement because clicks read this field at tap time.
     */
    private onItemSvListener mOnItemServiceListener;

    public XiaofeiJiluAdapter(Context context, List<XiaofeiBean> data) {
        this.context = context;
        this.mData = data;
    }

    public XiaofeiJiluAdapter(Context context) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mingxi_jilu, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Read on every bind, but used only as the fallback when the bean carries no balance of
        // its own.
        String yue = UserManager.INSTANCE.getUser().getMoney();
        XiaofeiBean xiaofeiBean = mData.get(position);
        viewHolder.tvriqi.setText(xiaofeiBean.getCreateAt().toString());
        // A bean whose getYue is null shows the user's current money instead. For example, if the
        // user's money is "12", the row shows the balance label followed by 12 and the unit label.
        if (xiaofeiBean.getYue() != null) {
            viewHolder.tvyue.setText("余额:" + xiaofeiBean.getYue().toString() + "水滴");
        } else {
            viewHolder.tvyue.setText("余额:" + yue + "水滴");
        }
        // getMoney and getCreateAt are converted with toString, so a null value in either throws
        // during binding.
        viewHolder.tvshuibao.setText(xiaofeiBean.getMoney().toString() + "水滴");
        viewHolder.tvtexttype.setText("消费记录");
        viewHolder.tvjihao.setVisibility(View.VISIBLE);
        viewHolder.tvjihao.setText("水机编号:" + xiaofeiBean.getDevicesn());
        // A new listener is attached on every bind and replaces the one left from the view's
        // previous position, so a recycled row always reports its current position.
        viewHolder.tvservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hosts that registered a listener (XiaofeiFragment's own list) act on the tap.
                if (mOnItemServiceListener != null) mOnItemServiceListener.onSvClick(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvriqi, tvtexttype, tvyue, tvshuibao, tvjihao, tvservice;

        public ViewHolder(View view) {
            tvriqi = view.findViewById(R.id.item_jilu_riqi);
            tvtexttype = view.findViewById(R.id.item_jilu_text);
            tvshuibao = view.findViewById(R.id.item_jilu_shuibao);
            tvyue = view.findViewById(R.id.item_jilu_yue);
            tvjihao = view.findViewById(R.id.item_jilu_jihao);
            tvservice = view.findViewById(R.id.tvService);
        }
    }

    /**
     * Passing null stops taps from being forwarded.
     */
    public void setOnItemSvClickListener(onItemSvListener onItemServiceListener) {
        mOnItemServiceListener = onItemServiceListener;
    }

    /**
     * Receives the adapter position of the tapped row, which the host can pass to getItem to reach
     * the XiaofeiBean.
     */
    public interface onItemSvListener {
        void onSvClick(int position);
    }
}
