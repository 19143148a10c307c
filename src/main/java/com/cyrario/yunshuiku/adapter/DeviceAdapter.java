/*
 * Shows each DeviceBean as a device card in a ListView: number, owner, community, time added,
 * total and today's income, limits and device type, plus seven action buttons. getView recycles
 * rows through a ViewHolder in the view tag and tags every action button with its row position
 * under a per-button resource-id key. The adapter is the single click listener for all seven
 * buttons. onClick picks a case by the button's view id, reads the position back with the matching
 * key, and opens the matching screen with the device's devsn, adding the community or the auth
 * flag where that screen takes it.
 */
package com.cyrario.yunshuiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.DeviceBean;
import com.cyrario.yunshuiku.shouye.ChongzhidevsnActivity;
import com.cyrario.yunshuiku.shouye.ImportDeviceActivity;
import com.cyrario.yunshuiku.shouye.IsauthActivity;
import com.cyrario.yunshuiku.shouye.LockaiActivity;
import com.cyrario.yunshuiku.shouye.MemberDevActivity;
import com.cyrario.yunshuiku.shouye.SetemployeeActivity;
import com.cyrario.yunshuiku.shouye.XiaofeidevsnActivity;

import java.util.List;

public class DeviceAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<DeviceBean> mData;

    public DeviceAdapter(Context context, List<DeviceBean> deviceList) {
        this.context = context;
        this.mData = deviceList;
    }

    /**
     * mData stays unset with this constructor, and getCount reads its size.
     */
    public DeviceAdapter(Context context) {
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
        // A new row is inflated once and its holder kept in the tag; recycled rows reuse the
        // holder instead of looking the widgets up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dev_wode, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        DeviceBean deviceBean = mData.get(position);
        vh.tvbianhao.setText("设备编号：" + deviceBean.getDevsn());
        vh.tvshangji.setText("所属账号：" + deviceBean.getOwnername());
        vh.tvshequ.setText("放置社区：" + deviceBean.getCommunity());
        vh.tvmingcheng.setText("添加时间：" + deviceBean.getCreatetime());
        vh.tvzong.setText("总收入：" + deviceBean.getZong());
        vh.tvtoday.setText("今日收入：" + deviceBean.getTodayincom());
        vh.tvedu.setText("授权额度：" + deviceBean.getDevlimit());
        vh.tvshengyuedu.setText("消费额度:" + deviceBean.getDevlimited());
        // Only 0 picks the first type label; every other value, 1 or not, shows the second.
        if (deviceBean.getDevType() == 0) {
            vh.tvDevtype.setText("设备类型:弱碱");
        } else {
            vh.tvDevtype.setText("设备类型:富氢");
        }

        // Tags are rewritten on every call, so a recycled row's buttons point at the current
        // position. Each button's key here must match the key its onClick case reads: tvxfok is
        // written under xiaofeibtn and read under xiaofeibtn in the tv_dev_xiaofeilist case.
        vh.tvxfok.setTag(R.id.xiaofeibtn, Integer.valueOf(position));
        vh.tvxfok.setOnClickListener(this);
        vh.tvczok.setTag(R.id.chongzhibtn, Integer.valueOf(position));
        vh.tvczok.setOnClickListener(this);
        vh.tvsuoju.setTag(R.id.lockaibtn, Integer.valueOf(position));
        vh.tvsuoju.setOnClickListener(this);
        vh.tvMember.setTag(R.id.memberbtn, Integer.valueOf(position));
        vh.tvMember.setOnClickListener(this);
        vh.tvstopauth.setTag(R.id.isauthbtn, Integer.valueOf(position));
        // Isauth 1 shows 启动授权; every other value shows the layout's 停止授权 and its red.
        if (deviceBean.getIsauth() == 1) {
            vh.tvstopauth.setText("启动授权");
            // Each branch sets its own background, a drawable in one and a plain color in the
            // other, so a recycled row that changes state does not keep the old look.
            vh.tvstopauth.setBackgroundResource(R.drawable.bg_rec_cir25dp_isauth_qidong);

        } else {
            vh.tvstopauth.setText("停止授权");
            vh.tvstopauth.setBackgroundColor(Color.parseColor("#E53935"));
        }
        vh.tvstopauth.setOnClickListener(this);
        vh.tvsetyuangong.setTag(R.id.employeebtn, Integer.valueOf(position));
        vh.tvsetyuangong.setOnClickListener(this);
        vh.tvUpdateDev.setTag(R.id.tvUpdateDev, Integer.valueOf(position));
        vh.tvUpdateDev.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Shared by most cases; the member and employee cases build their own Intent.
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_dev_xiaofeilist:
                // The tag is an Integer set in getView; the cast to int unboxes it.
                int idx = (int) v.getTag(R.id.xiaofeibtn);
                DeviceBean item = (DeviceBean) getItem(idx);
                intent = new Intent(context, XiaofeidevsnActivity.class);
                ActivityUtils.startActivity(intent.putExtra("devsn", item.getDevsn().toString()));
                break;
            case R.id.tv_dev_chongzhilist:
                int posChongzhi = (int) v.getTag(R.id.chongzhibtn);
                DeviceBean czitem = (DeviceBean) getItem(posChongzhi);
                intent = new Intent(context, ChongzhidevsnActivity.class);
                ActivityUtils.startActivity(intent.putExtra("devsn", czitem.getDevsn().toString()));
                break;
            case R.id.tv_dev_suoju:
                int posSuoju = (int) v.getTag(R.id.lockaibtn);
                DeviceBean suoje = (DeviceBean) getItem(posSuoju);
                intent = new Intent(context, LockaiActivity.class);
                ActivityUtils.startActivity(intent.putExtra("devsn", suoje.getDevsn()));
                break;
            case R.id.tvUpdateDev:
                int posDev = (int) v.getTag(R.id.tvUpdateDev);
                DeviceBean item_Dev = (DeviceBean) getItem(posDev);
                intent = new Intent(context, ImportDeviceActivity.class);
                ActivityUtils.startActivity(intent.putExtra("devsn",item_Dev.getDevsn()));
                break;
            case R.id.tvMember:
                int posMember = (int) v.getTag(R.id.memberbtn);
                DeviceBean item_Member = (DeviceBean) getItem(posMember);
                Intent memberIntent = new Intent(context, MemberDevActivity.class);
                // Only the member screen also receives the device's community.
                ActivityUtils.startActivity(memberIntent.putExtra("devsn", item_Member.getDevsn())
                        .putExtra("devCommunity", item_Member.getCommunity()));
                break;
            case R.id.tv_dev_stopauth:
                int posIsauth = (int) v.getTag(R.id.isauthbtn);
                DeviceBean isitem = (DeviceBean) getItem(posIsauth);
                intent = new Intent(context, IsauthActivity.class);
                // isauth travels as a String, so an Isauth of 1 arrives as "1" and the target
                // screen reads text, not an int.
                ActivityUtils.startActivity(intent.putExtra("devsn", isitem.getDevsn()).putExtra("isauth", String.valueOf(isitem.getIsauth())));
                break;
            case R.id.tv_dev_yuangong:
                int posYuangong = (int) v.getTag(R.id.employeebtn);
                // Reads mData directly where the other cases use getItem; both return the same
                // element.
                final DeviceBean uitem = mData.get(posYuangong);
                ActivityUtils.startActivity(new Intent(context, SetemployeeActivity.class).putExtra("devsn", uitem.getDevsn()));
                break;

        }
    }

    class ViewHolder {
        TextView tvbianhao, tvshangji, tvzong, tvshequ, tvmingcheng, tvtoday, tvedu, tvshengyuedu, tvboyin, tvDevtype;
        TextView tvxfok, tvczok, tvstopauth, tvsetyuangong, tvsuoju;
        TextView tvMember;
        TextView tvUpdateDev;

        /**
         * Resolves every row widget once per inflated row, so getView only has to set values.
         */
        public ViewHolder(View dview) {
            tvmingcheng = dview.findViewById(R.id.tv_dev_mingcheng);
            tvshequ = dview.findViewById(R.id.tv_dev_shequ);
            tvbianhao = dview.findViewById(R.id.tv_dev_bianhao);
            tvshangji = dview.findViewById(R.id.tv_dev_owner);
            tvDevtype = dview.findViewById(R.id.tvDevtype);
            tvtoday = dview.findViewById(R.id.tv_dev_todayshouyi);
            tvzong = dview.findViewById(R.id.tv_dev_zongshouyi);
            tvedu = dview.findViewById(R.id.tv_dev_edu);
            tvshengyuedu = dview.findViewById(R.id.tv_dev_shengyuedu);
            tvxfok = dview.findViewById(R.id.tv_dev_xiaofeilist);
            tvczok = dview.findViewById(R.id.tv_dev_chongzhilist);
            tvstopauth = dview.findViewById(R.id.tv_dev_stopauth);
            tvsetyuangong = dview.findViewById(R.id.tv_dev_yuangong);
            tvsuoju = dview.findViewById(R.id.tv_dev_suoju);
            tvMember = dview.findViewById(R.id.tvMember);
            tvUpdateDev = dview.findViewById(R.id.tvUpdateDev);
        }
    }

}
