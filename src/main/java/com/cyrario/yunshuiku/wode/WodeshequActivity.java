/*
 * Lets the user choose a village: a region picker returns province, city, district and town units,
 * the town's unit code loads its villages into a two-column grid, and saving returns the chosen
 * village and the region text to the caller. onActivityResult assigns the four region units before
 * the grid receives any items, and xiugaidiqu reads them when building the result, so a village
 * can only be saved after a region has been picked.
 */
package com.cyrario.yunshuiku.wode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.XuanzediquActivity;
import com.cyrario.yunshuiku.adapter.UnitGridAdapter;
import com.cyrario.yunshuiku.bean.Unit;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;

import java.util.List;

/**
 * 我的社区
 */

public class WodeshequActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the region picker's answer.
     */
    private final int REQUEST_DIQU = 18;
    Unit unitSheng;
    Unit unitShi;
    Unit unitQu;
    Unit unitZhen;
    LinearLayout llxuandiqu;
    TextView tvDiqu;
    TextView tvSave;
    TextView tvfanhui;
    RecyclerView rvShequ;
    private UnitGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wodeshequ);
        super.onCreate(savedInstanceState);

        initView();
        updateInfo();
    }

    @Override
    protected void initView() {
        llxuandiqu = findViewById(R.id.llxuandiqu);
        tvDiqu = findViewById(R.id.tvDiqu);
        tvSave = findViewById(R.id.tvSave);
        rvShequ = findViewById(R.id.rvShequ);
        tvfanhui = findViewById(R.id.btn_back);

        setTitle("选择地区");

        // 设置rcyclerView
        rvShequ.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new UnitGridAdapter();
        rvShequ.setAdapter(mAdapter);
        // A tap only records the selected position in the adapter; nothing is returned until save
        // is pressed.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mAdapter.setSelectPosition(position);
            }
        });

        llxuandiqu.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvfanhui.setOnClickListener(this);
    }


    @Override
    protected void updateInfo() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llxuandiqu:
                // 选择地区
                startActivityForResult(new Intent(this, XuanzediquActivity.class), REQUEST_DIQU);
                break;
            case R.id.tvSave:
                xiugaidiqu();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    protected void xiugaidiqu() {
        // A negative position means no village is selected yet, so saving stops with a prompt.
        if (mAdapter.getSelectPosition() < 0) {
            toast("请选择一个村庄");
            return;
        }

        // 选中的数据
        Unit item = mAdapter.getItem(mAdapter.getSelectPosition());
        // 获取单位编号
        String unitcode = item.getUnitcode();
        // 获取地址
        String diqu = String.format("%s %s %s %s",
                unitSheng.getName(), unitShi.getName(), unitQu.getName(), unitZhen.getName());
        // 获取村庄名称
        String villageName = item.getName();

        // Reuses the intent that started this screen as the result, so any extras the caller sent
        // come back alongside the new ones.
        Intent intent = getIntent();
        intent.putExtra("diquname", diqu);
        intent.putExtra("cunname", villageName);
        intent.putExtra("unicode", unitcode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Both the OK result and the matching request code are required; a cancelled picker leaves
        // the previous region and grid untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_DIQU) {
            // 接受从地区选择界面返回的地区
            unitSheng = (Unit) data.getSerializableExtra("sheng");
            unitShi = (Unit) data.getSerializableExtra("shi");
            unitQu = (Unit) data.getSerializableExtra("qu");
            unitZhen = (Unit) data.getSerializableExtra("zhen");
            tvDiqu.setText(String.format("%s  %s  %s  %s",
                    unitSheng.getName(), unitShi.getName(), unitQu.getName(), unitZhen.getName()));

            // 更新社区列表
            client.findUnitInformListByUnitcode(unitZhen.getUnitcode(), new com.cyrario.yunshuiku.client.CommonCallback<Rsp<List<Unit>>>() {
                @Override
                public void onSuccess(Rsp<List<Unit>> listRsp) {
                    if (listRsp.getCode() == 20000) {
                        mAdapter.setNewInstance(listRsp.getData());
                    }
                }
            });
        }
    }
}
