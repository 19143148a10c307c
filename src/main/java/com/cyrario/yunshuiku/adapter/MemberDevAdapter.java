/*
 * Shows the membership levels (WtMemberLevelBean) of one device: level name, device number,
 * multiplier, bonus drops, price and a device name shared by all rows. Each row's tvShixiao button
 * gets its own listener that posts a Message to a Handler supplied by the caller. The Message has
 * what = CLICK_INDEX_MEMBER and obj = that row's bean, so the screen owning the Handler acts on
 * it. Views are cached per position in a HashMap that is never cleared, and convertView is
 * ignored. Which constructor is used decides what works: only one sets mHandler, which clicks
 * need, and only one sets devCommunity.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.WtMemberLevelBean;

import java.util.HashMap;
import java.util.List;

public class MemberDevAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference; positions index straight into the caller's list.
     */
    List<WtMemberLevelBean> mDatas;
    private boolean[] checkFlagList;
    HashMap convertViewList = new HashMap();
    private String devCommunity;
    /**
     * Receives the button messages; set only by the Handler constructor.
     */
    private Handler mHandler;
    /**
     * The Message what code the owning Handler switches on to recognise this button.
     */
    public static final int CLICK_INDEX_MEMBER = 11;

    public MemberDevAdapter(Context context) {
        this.context = context;
    }

    /**
     * This constructor sets the Handler but leaves devCommunity and checkFlagList unset, so the
     * device-name line shows null.
     */
    public MemberDevAdapter(Context context, Handler mHandler, List<WtMemberLevelBean> mDatas) {
        this.context = context;
        this.mHandler=mHandler;
        this.mDatas = mDatas;
    }

    public MemberDevAdapter(Context context, List<WtMemberLevelBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        checkFlagList = new boolean[mDatas.size()];
    }


    /**
     * This constructor sets the device name but no Handler, so tapping tvShixiao would throw.
     */
    public MemberDevAdapter(Context context, List<WtMemberLevelBean> mDatas,String devCommunity) {
        this.context = context;
        this.mDatas = mDatas;
        this.devCommunity=devCommunity;
        checkFlagList = new boolean[mDatas.size()];
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WtMemberLevelBean item = mDatas.get(position);
        ViewHolder viewHolder;
        // The view is cached by boxed position, and the convertView argument is not used.
        if(convertViewList.get(position) ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_dev, null);
            viewHolder = new ViewHolder(convertView);
            convertViewList.put(position,convertView);
            convertView.setTag(viewHolder);
        }else{
            convertView = (View)convertViewList.get(position);
            viewHolder=(ViewHolder) convertView.getTag();
        }

        viewHolder.tvmName.setText("等级名称："+item.getLevelName());
        viewHolder.tvDevsn.setText("设备编号："+item.getDeviceSn());
        viewHolder.tvMutiply.setText("等级倍数："+item.getMultipleNum()+" 倍");
        viewHolder.tvShuidi.setText("赠送水滴："+item.getLevelNum()+" 滴");
        viewHolder.tvAmount.setText("购买价格："+item.getLevelAmount()+" 元");
        // A new listener is made on each bind and captures the current position, so a tap always
        // reports the row last bound here.
        viewHolder.tvShixiao.setOnClickListener(new OnItemChildClickListener(CLICK_INDEX_MEMBER,position));
        // The same devCommunity text is shown on every row; if it was not set, concatenation
        // prints null.
        viewHolder.tvDevName.setText("设备名称："+devCommunity);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        TextView tvmName,tvDevsn,tvMutiply,tvShuidi,tvAmount,tvDevName;
        TextView tvShixiao;
        ImageView iv;
        public ViewHolder(View view){
            tvmName = view.findViewById(R.id.tvmName);
            tvDevsn = view.findViewById(R.id.tvDevsn);
            tvMutiply = view.findViewById(R.id.tvMutiply);
            tvShuidi = view.findViewById(R.id.tvShuidi);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvDevName = view.findViewById(R.id.tvDevName);
            tvShixiao = view.findViewById(R.id.tvShixiao);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    /**
     * Being an inner class, it reaches the adapter's getItem and mHandler directly.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        int clickIndex;
        int position;

        public OnItemChildClickListener(int clickIndex, int position) {
            this.clickIndex = clickIndex;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // 失效按钮：把该项交给外部 Handler 处理
            if (v.getId() == R.id.tvShixiao) {
                // Instances are not tied to a row view, so the bean in obj is looked up from the
                // list at tap time.
                Message msg = new Message();
                msg.what = CLICK_INDEX_MEMBER;
                msg.obj = getItem(position);
                // mHandler must be non-null here; it is set only by the Handler constructor.
                mHandler.sendMessage(msg);
                System.out.println("tvShixiao1"+getItemId(position));
            }
        }
    }
}
