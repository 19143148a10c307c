/*
 * Shows three record tabs that share one fragment container, labelled in the code as chongzhi,
 * xiaofei and renwu. onCreate binds the tab views and registers this activity as the click
 * listener for the three tab rows and the back image, then opens tab 0. A tab click routes through
 * onClick to select. select first resets every tab's style with initTab, then colours the chosen
 * tab blue and replaces the content of mingxi_Fl_jilu with that tab's fragment. Each fragment is
 * created on first use and kept in a field, so later selections reuse the same instance; the back
 * image finishes the activity.
 */
package com.cyrario.yunshuiku;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.wode.ChongzhiFragment;
import com.cyrario.yunshuiku.wode.RenwujiluFragment;
import com.cyrario.yunshuiku.wode.XiaofeiFragment;

public class MingxiActivity extends BaseActivity {
    RelativeLayout chongzhiRL,xiaofeiRL,renwuRL;
    TextView chongzhitv,xiaofeitv,renwutv;
    ImageView chongzhiiv,xiaofeiiv,renwuiv;
    LinearLayout  top_ll;
    Fragment chongzhiFragment, xiaofeiFragment, renwujiluFragment;
    ImageView fanhuiiv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mingxi);
        chongzhiRL = findViewById(R.id.rl_chognzhi);
        xiaofeiRL = findViewById(R.id.rl_xiaofei);
        renwuRL = findViewById(R.id.rl_renwu);
        chongzhitv =findViewById(R.id.tv_jilu_chognzhi);
        xiaofeitv =findViewById(R.id.tv_xiaofei);
        renwutv =findViewById(R.id.tv_renwu);
        chongzhiiv =findViewById(R.id.iv_chognzhi);
        xiaofeiiv =findViewById(R.id.iv_xiaofei);
        renwuiv =findViewById(R.id.iv_renwu);
        fanhuiiv = findViewById(R.id.mingxi_fanhui_top);
        chongzhiRL.setOnClickListener(this);
        xiaofeiRL.setOnClickListener(this);
        renwuRL.setOnClickListener(this);
        fanhuiiv.setOnClickListener(this);
        // Runs only after every tab view is bound, because initTab and select style all six views
        // and would fail on an unbound one.
        select(0);
    }

    @Override
    public void onClick(View v) {
            // Clicks from any view whose id is not listed here are ignored.
            switch (v.getId()){
                case R.id.rl_chognzhi:
                    select(0);
                    break;
                case R.id.rl_xiaofei:
                    select(1);
                    break;
                case R.id.rl_renwu:
                    select(2);
                    break;
                case R.id.mingxi_fanhui_top:
                    finish();
                    break;
            }
    }


    /**
     * Paints all three tabs in the unselected state: gray text and a white indicator.
     */
    public void initTab() {
        int    COLOR_MAIN   = Color.parseColor("#333333");
        int COLOR_WHITE = Color.parseColor("#FFFFFF");
        chongzhitv.setTextColor(COLOR_MAIN);
        xiaofeitv.setTextColor(COLOR_MAIN);
        renwutv.setTextColor(COLOR_MAIN);
        chongzhiiv.setBackgroundColor(COLOR_WHITE);
        xiaofeiiv.setBackgroundColor(COLOR_WHITE);
        renwuiv.setBackgroundColor(COLOR_WHITE);
    }

    /**
     * 选择
     *
     * @param index 索引
     */
    public void select(int index) {
        // The transaction is begun before the switch. If index is not 0, 1 or 2, no case matches,
        // every tab stays reset, and an empty transaction is committed.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Resetting first means that after select(1), only tab 1 is blue, whichever tab was blue
        // before.
        initTab();
        int    COLOR_BLUE   = Color.parseColor("#108EE9");
        switch (index) {
            case 0:
                chongzhitv.setTextColor(COLOR_BLUE);
                chongzhiiv.setBackgroundColor(COLOR_BLUE);
                // Lazy creation: the first select(0) builds the fragment, and later calls pass the
                // same object to replace.
                if (chongzhiFragment == null){
                    chongzhiFragment = new ChongzhiFragment();
                }
                // replace removes whatever fragment currently sits in the container and adds this
                // one in its place.
                transaction.replace(R.id.mingxi_Fl_jilu,chongzhiFragment);
                break;
            case 1:
                xiaofeitv.setTextColor(COLOR_BLUE);
                xiaofeiiv.setBackgroundColor(COLOR_BLUE);
                if (xiaofeiFragment == null){
                    xiaofeiFragment = new XiaofeiFragment();
                }
                transaction.replace(R.id.mingxi_Fl_jilu,xiaofeiFragment);
                break;
            case 2:
                renwutv.setTextColor(COLOR_BLUE);
                renwuiv.setBackgroundColor(COLOR_BLUE);
                if (renwujiluFragment == null){
                    renwujiluFragment = new RenwujiluFragment();
                }
                transaction.replace(R.id.mingxi_Fl_jilu,renwujiluFragment);
                break;
        }
        // commit only schedules the transaction, so the fragment swap happens asynchronously on
        // the main thread after select returns.
        transaction.commit();
    }

}
