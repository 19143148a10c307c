/*
 * Shows membership levels (WtMemberLevelBean) as a single-select list: the row whose position
 * equals selectedPosition gets a paleturquoise background, and all others white.
 * setSelectedPosition only stores the index, and the highlight changes on the next getView. Views
 * are cached per position in a never-cleared HashMap, and each bind resets the background, so an
 * old highlight does not stay on a cached view. For example, with selectedPosition 2 and five
 * rows, only row 2 is tinted.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.WtMemberLevelBean;

import java.util.HashMap;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {

    private Context context;
    private List<WtMemberLevelBean> mDatas;
    private boolean[] checkFlagList;
    /**
     * 10000 means nothing is selected, as long as the list has no row at that position.
     */
    private int selectedPosition = 10000;
    HashMap convertViewList = new HashMap();
    public static final String BUNDLE_KEY_LIDATA = "lidata";

    public static final int CLICK_INDEX_MEMBER = 11;

    /**
     * Stores the index only; rows change colour once the list redraws and getView runs again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public MemberListAdapter(Context context) {
        this.context = context;
    }
    public MemberListAdapter(Context context, List<WtMemberLevelBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        // Sized once from the list length, so it does not follow later growth of the list.
        checkFlagList = new boolean[mDatas.size()];
    }

    @Override
    public int getCount() {
        // Needs the list from the two-argument constructor.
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
        // Caches the view by boxed position and ignores the convertView argument.
        if(convertViewList.get(position) ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_list, null);
            viewHolder = new ViewHolder(convertView);
            convertViewList.put(position,convertView);
            convertView.setTag(viewHolder);
        }else{
            convertView = (View)convertViewList.get(position);
            viewHolder=(ViewHolder) convertView.getTag();
        }


        // 选中项高亮
        if (selectedPosition == position) {
            // Both branches set the background, so a cached view that was selected before is reset
            // to white.
            viewHolder.llItemLv.setBackgroundResource(R.color.paleturquoise);
        } else {
            viewHolder.llItemLv.setBackgroundResource(R.color.white);
        }

        // Concatenation prints a null field as text instead of throwing.
        viewHolder.tvMemName.setText("会员名称："+item.getLevelName());
        viewHolder.tvLevelAmount.setText("会员价格："+item.getLevelAmount()+" 元");
        viewHolder.tvLevelNum.setText("赠送水滴："+item.getLevelNum()+" 水滴");
        viewHolder.tvMultiple.setText("任务倍数："+item.getMultipleNum()+" 倍");
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are looked up once per position when first inflated.
     */
    class ViewHolder{
        TextView tvMemName,tvLevelAmount,tvLevelNum,tvMultiple;
        LinearLayout llItemLv;
        TextView tvShixiao;
        public ViewHolder(View view){
            tvMemName = view.findViewById(R.id.tvMemName);
            tvLevelAmount = view.findViewById(R.id.tvLevelAmount);
            tvLevelNum = view.findViewById(R.id.tvLevelNum);
            tvMultiple = view.findViewById(R.id.tvMultiple);
            llItemLv = view.findViewById(R.id.llItemLv);
            tvShixiao = view.findViewById(R.id.tvShixiao);

        }
    }
}
