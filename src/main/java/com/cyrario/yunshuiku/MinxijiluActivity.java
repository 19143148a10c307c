/*
 * Shows the same three record tabs as a paged screen, but the tab opened first comes from the
 * launching intent. onCreate binds the tab rows, text and indicator views, and makes this activity
 * the click listener for the rows. It then reads the typefg extra and passes it to selectfr.
 * selectfr calls initTab to reset every tab, highlights the chosen one in blue, and swaps the
 * matching fragment into fl_jilu_mingxi, building each fragment once and reusing it afterward. The
 * back arrow has its own listener, which finishes the activity.
 */
package com.cyrario.yunshuiku;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.wode.ChongzhiFragment;
import com.cyrario.yunshuiku.wode.RenwujiluFragment;
import com.cyrario.yunshuiku.wode.XiaofeiFragment;

public class MinxijiluActivity extends BaseActivity {

    LinearLayout llchongzhi,llxiaofei,llrenwu;
    TextView tvchognzhi,tvxiaofei,tvrenwu;
    ImageView ivchognzhi,ivxiaofei,ivrenwu,saomaIv;
    Fragment chongzhiFragment, xiaofeiFragment, renwuFragment;
    /**
     * Holds the index of the tab to open first: 0 for chongzhi, 1 for xiaofei, 2 for renwu.
     */
    private int typefg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minxijilu);

        llchongzhi = findViewById(R.id.ll_jilu_chongzhi);
        llxiaofei = findViewById(R.id.ll_jilu_xiaofei);
        llrenwu = findViewById(R.id.ll_jilu_renwu);
        tvchognzhi = findViewById(R.id.tv_jilu_chognzhi_mingxi);
        tvxiaofei =findViewById(R.id.tv_jilu_xiaofei_mingxi);
        tvrenwu = findViewById(R.id.tv_jilu_renwu_mingxi);
        ivchognzhi = findViewById(R.id.iv_jilu_chongzhi_mingxi);
        ivxiaofei = findViewById(R.id.iv_jilu_xiaofei_mingxi);
        ivrenwu = findViewById(R.id.iv_jilu_renwu_mingxi);
        llchongzhi.setOnClickListener(this);
        llxiaofei.setOnClickListener(this);
        llrenwu.setOnClickListener(this);
        // If the "typefg" extra is absent (home's 看收益 passes none), 0 is read and the chongzhi
        // tab opens.
        typefg = getIntent().getIntExtra("typefg", 0);
        // For example, an intent carrying typefg = 2 opens the renwu tab directly. A value outside
        // 0 to 2 leaves every tab unhighlighted and the container empty.
        selectfr(typefg);

        saomaIv =findViewById(R.id.saoma_fanhui_jiantou);
        // The back arrow gets its own anonymous listener, so onClick's switch never sees its id.
        saomaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to a fixed tab index; clicks on unlisted ids do nothing.
        switch (v.getId()){
            case R.id.ll_jilu_chongzhi:
                selectfr(0);
                 break;
            case  R.id.ll_jilu_xiaofei:
                selectfr(1);
                break;
            case R.id.ll_jilu_renwu:
                selectfr(2);
                break;
        }
    }
    /**
     * Switches to tab i by resetting all tabs, highlighting tab i, and replacing the container
     * content with tab i's cached or newly created fragment, all within one transaction.
     */
    public void selectfr(int i) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        initTab();
        int    COLOR_BLUE   = Color.parseColor("#108EE9");
        switch (i){
            case 0:
                tvchognzhi.setTextColor(COLOR_BLUE);
                ivchognzhi.setBackgroundColor(COLOR_BLUE);
                // The fragment is created only on first selection; later selections reuse the
                // instance held in the field.
                if (chongzhiFragment== null){
                    chongzhiFragment= new ChongzhiFragment();
                }
                transaction.replace(R.id.fl_jilu_mingxi,chongzhiFragment);
                break;
            case 1:
                tvxiaofei.setTextColor(COLOR_BLUE);
                ivxiaofei.setBackgroundColor(COLOR_BLUE);
                if (xiaofeiFragment == null){
                    xiaofeiFragment = new XiaofeiFragment();
                }
                transaction.replace(R.id.fl_jilu_mingxi,xiaofeiFragment);
                break;
            case 2:
                tvrenwu.setTextColor(COLOR_BLUE);
                ivrenwu.setBackgroundColor(COLOR_BLUE);
                if (renwuFragment == null){
                    renwuFragment = new RenwujiluFragment();
                }
                transaction.replace(R.id.fl_jilu_mingxi,renwuFragment);
                break;
        }
        // commit schedules the replace to run asynchronously rather than executing it immediately.
        transaction.commit();
    }

    /**
     * 初始化状态
     */
    public void initTab() {
        // Called at the start of selectfr, so exactly one tab is blue after a valid selection.
        int    COLOR_MAIN   = Color.parseColor("#333333");
        int COLOR_WHITE = Color.parseColor("#FFFFFF");
        tvchognzhi.setTextColor(COLOR_MAIN);
        tvxiaofei.setTextColor(COLOR_MAIN);
        tvrenwu.setTextColor(COLOR_MAIN);
        ivchognzhi.setBackgroundColor(COLOR_WHITE);
        ivxiaofei.setBackgroundColor(COLOR_WHITE);
        ivrenwu.setBackgroundColor(COLOR_WHITE);
    }
}
