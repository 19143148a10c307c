/*
 * Shows RenwuBean tasks: each row has the title and reward text, which depends on
 * UserManager.INSTANCE.getLevel(), plus a status label driven by iscom. Rows are cached per
 * position in a HashMap that is never cleared, ignoring convertView, and rebound on each getView.
 * A boolean array sized to the list at construction holds a selected flag per row, read and
 * written through setCheckFlag, getCheckFlag and getCheckFlags. Because the array length is fixed,
 * later list growth is not reflected, and a position at or past the original size throws.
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
import com.cyrario.yunshuiku.bean.RenwuBean;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.HashMap;
import java.util.List;

/**
 * 任务列表适配器
 */
public class RenwuAdapter extends BaseAdapter{
    private Context context;
    List<RenwuBean> mDatas;
    private boolean[] checkFlagList;
    /**
     * Raw map from boxed position to its inflated row view.
     */
    HashMap convertViewList = new HashMap();
    public RenwuAdapter(Context context) {
        this.context = context;
    }
    public RenwuAdapter(Context context,List<RenwuBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        // Fixed length taken from the list at this moment; the context-only constructor leaves it
        // null.
        checkFlagList = new boolean[mDatas.size()];
    }
    @Override
    public int getCount() {
        // The list must come from the two-argument constructor.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RenwuBean item = mDatas.get(position);
        ViewHolder viewHolder;
        if(convertViewList.get(position) ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_renwu_lv, null);
            viewHolder = new ViewHolder(convertView);
            convertViewList.put(position,convertView);
            convertView.setTag(viewHolder);
        }else{
            convertView = (View)convertViewList.get(position);
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // 等级为 0 时不显示具体水滴数
        if(UserManager.INSTANCE.getLevel()==0){
            viewHolder.contv.setText(item.getTitle()+"--VIP专属 水滴");
        }else{
            // Title and money are joined with no separator; a title of 签到 with money 5 shows
            // 签到5水滴.
            viewHolder.contv.setText(item.getTitle()+item.getMoney()+"水滴");
        }
        int iscom = item.getIscom();
        // Stores the completion flag on the button under the adapteriscom key, for any code that
        // reads it from the view.
        viewHolder.tvbtn.setTag(R.id.adapteriscom,item.getIscom());
        viewHolder.iv.setImageResource(R.mipmap.xiangji);
        // The text is reset before the check, so only iscom 1 shows 已完成 and any other value shows
        // 未完成.
        viewHolder.tvbtn.setText("未完成");
        if(iscom==1) {
            viewHolder.tvbtn.setBackgroundResource(R.drawable.renwu_gray_daojiao);
            viewHolder.tvbtn.setText("已完成");
        }
        return convertView;

    }
    /**
     * 为指定数据项设置选中状态
     *
     * @param position 数据项编号
     * @param checked  选中状态
     */
    public void setCheckFlag(int position, boolean checked) {
        // Valid positions run from 0 to the list size at construction minus one; anything outside
        // throws ArrayIndexOutOfBoundsException.
        checkFlagList[position] = checked;
    }

    /**
     * 获取指定数据项条目状态
     *
     * @param position 数据项编号
     * @return 选中状态
     */
    public boolean getCheckFlag(int position) {

        return checkFlagList[position];
    }
    /**
     * 返回所有数据项的选中状态
     *
     * @return 选中状态列表
     */
    public boolean[] getCheckFlags() {
        // Returns the internal array, not a copy, so writes by the caller change the adapter's
        // flags.
        return checkFlagList;
    }

    class ViewHolder{
        ImageView iv;
        TextView contv,tvbtn;
        /**
         * Looks up the three views once per position when first inflated.
         */
        public ViewHolder(View view){
            iv = view.findViewById(R.id.renwu_item_iv);
            contv = view.findViewById(R.id.renwu_item_text);
            tvbtn = view.findViewById(R.id.renwu_item_tv);
        }
    }

}
