/*
 * Lets the user pick a region one level at a time and returns the four chosen levels to the
 * caller. The list shows the children of unitCode, starting from "0". Each item click stores the
 * item at the level given by the current code's length, then makes the item's code the new parent
 * and reloads. On the fourth level, the four stored units go back as extras on the launching
 * intent with RESULT_OK, and the activity finishes.
 */
package com.cyrario.yunshuiku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrario.yunshuiku.activity.PullListActivity;
import com.cyrario.yunshuiku.adapter.UnitListAdapter;
import com.cyrario.yunshuiku.bean.Unit;
import com.cyrario.yunshuiku.client.Rsp;

import java.util.List;

/**
 * 选择地区
 */

public class XuanzediquActivity extends PullListActivity<Unit> {

    /**
     * The length of this code, not its value, picks the field a click fills: 1 fills unitSheng, 2
     * fills unitShi, 4 fills unitQu and 6 fills unitZhen.
     */
    private String unitCode = "0";
    TextView tvbtnback;
    private Unit unitSheng;
    private Unit unitShi;
    private Unit unitQu;
    private Unit unitZhen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_pull_recycler_title);
        super.onCreate(savedInstanceState);
        initView();
        onRefresh();
        tvbtnback = findViewById(R.id.btn_back);
        tvbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择地区");
        setAdapter(new UnitListAdapter());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Unit unit = mAdapter.getItem(position);
                // Example: at "0" a click fills unitSheng, and if that unit's code is two
                // characters long, the next click fills unitShi. A code of any other length fills
                // nothing but still loads its children.
                switch (unitCode.length()) {
                    case 1:
                        unitSheng = unit;
                        break;
                    case 2:
                        unitShi = unit;
                        break;
                    case 4:
                        unitQu = unit;
                        break;
                    case 6:
                        unitZhen = unit;
                        Intent intent = getIntent();
                        intent.putExtra("sheng", unitSheng);
                        intent.putExtra("shi", unitShi);
                        intent.putExtra("qu", unitQu);
                        intent.putExtra("zhen", unitZhen);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
                unitCode = unit.getUnitcode();
                onRefresh();
            }
        });
    }

    @Override
    protected void onRefresh() {
        // Results and events go to this activity's onSuccess, onError and onFinished, inherited
        // from PullListActivity. For errors and finish, the callback's own handling runs first.
        client.findUnitInformListByUnitcode(unitCode, new com.cyrario.yunshuiku.client.CommonCallback<Rsp<List<Unit>>>(true) {
            @Override
            public void onSuccess(Rsp<List<Unit>> rsp) {
                XuanzediquActivity.this.onSuccess(rsp);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                XuanzediquActivity.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                XuanzediquActivity.this.onFinished();
            }
        });
    }
}
