/*
 * Hosts three bottom tabs, each backed by a fragment that is added on first visit into
 * main_layout_center under the tag "0", "1" or "2". It also checks for a newer app version at
 * startup. goNum switches tabs: it updates currIndex, highlights the tab through show, and hides
 * and shows fragments in one transaction through showFragment. After recreation, the fragments are
 * found again by those tags and the saved currIndex restores the highlight. Back sends the user to
 * the home screen instead of closing.
 */
package com.cyrario.yunshuiku;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyrario.yunshuiku.bean.MyVersion;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.CommonCallback;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.renwu.RenwuFragment;
import com.cyrario.yunshuiku.shouye.ShouyeFragment;
import com.cyrario.yunshuiku.utils.StringUtils;
import com.cyrario.yunshuiku.wode.WodeFragment;

import org.xutils.view.annotation.ContentView;

/**
 * The layout comes from this annotation; no setContentView call appears here.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    private ShouyeFragment shouyeFragment;
    private RenwuFragment renwuFragment;
    private WodeFragment wodeFragment;

    LinearLayout llShouye, llRenwu, llWode;
    private FragmentManager manager;
    Bundle bundle1;
    /**
     * Starts at 1 so that the first goNum(0) gets past the equal-index guard. If it started at 0,
     * the first load would return early and add no fragment.
     */
    private int currIndex = 1;
    /**
     * Filled by getLatestVersion and read by hasNew and by the download button.
     */
    private MyVersion newVersion;
    private AlertDialog.Builder builder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llShouye = findViewById(R.id.llShouye);
        llRenwu = findViewById(R.id.llRenwu);
        llWode = findViewById(R.id.llWode);
        llShouye.setOnClickListener(this);
        llRenwu.setOnClickListener(this);
        llWode.setOnClickListener(this);
        if (savedInstanceState == null) {  // 第一次加载
            goNum(0);
        } else {
            // On recreation, references are fetched by tag, and a fragment that was never added
            // stays null and is created on first visit. show only reapplies the tab highlight; the
            // fragments' own shown or hidden state is restored by the fragment manager.
            manager = getSupportFragmentManager();
            shouyeFragment = (ShouyeFragment) manager.findFragmentByTag("0");
            renwuFragment = (RenwuFragment) manager.findFragmentByTag("1");
            wodeFragment = (WodeFragment) manager.findFragmentByTag("2");
            // Falls back to 0 if the key is absent.
            currIndex = savedInstanceState.getInt("currIndex");
            show(currIndex);
        }
        initView();
        // 判断是否有新版本 显示
        updateInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llShouye://首页
                goNum(0);
                break;
            case R.id.llRenwu://任务
                goNum(1);
                break;
            case R.id.llWode://我的
                goNum(2);
                break;
            default:
                break;
        }
    }




    /**
     * 选项卡切换
     *
     * @param index 选项卡位置
     */
    public void goNum(int index) {
        // Tapping the current tab does nothing. The three cases are identical, and an index
        // outside 0 to 2 is ignored and leaves currIndex unchanged.
        if (currIndex == index) {
            return;
        }
        switch (index) {
            case 0://首页
                currIndex = index;
                show(index);
                showFragment(index);
                break;
            case 1://任务
                currIndex = index;
                show(index);
                showFragment(index);
                break;
            case 2://我的
                currIndex = index;
                show(index);
                showFragment(index);
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateInfo() {
        getLatestVersion();
    }

    /**
     * 获取最新版本
     */
    private void getLatestVersion() {
        client.getLatestVersion(new CommonCallback<Rsp<MyVersion>>() {
            @Override
            public void onSuccess(Rsp<MyVersion> result) {
                // Only code 20000 is used, and the dialog appears only when hasNew confirms a
                // higher version.
                if (result.getCode() == 20000) {
                    newVersion = result.getData();
                    if (hasNew()) {
                        showDownDialog();
                    }
                }
            }

        });
    }

    /**
     * 弹出新版本下载提示
     */
    private void showDownDialog() {

        builder = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                //设置弹出窗口的标题
                .setTitle("发现新版本")
                //设置要显示的信息
                .setMessage("下载新版本！")
                //设置确定按钮
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the file source from the fetched version to the download helper.
                        StringUtils.updateDownload(MainActivity.this, newVersion.getFilesrc());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showShort("为了正常使用，建议下载最新版本");
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private boolean hasNew() {

        boolean flag = false;
        try {
            // For example, a server vercode of "12" against an installed 11 gives true, and an
            // equal value gives false. A non-numeric string or a null version throws, the
            // exception is swallowed, and the result stays false.
            int vercode = Integer.parseInt(newVersion.getVercode());
            Log.e("log_version", "获取版本：" + vercode + "，当前版本：" + AppUtils.getAppVersionCode());
            if (vercode > AppUtils.getAppVersionCode()) {
                flag = true;
            }
        } catch (Exception e) {

        }
        return flag;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the restore branch in onCreate can re-highlight the right tab.
        outState.putInt("currIndex", currIndex);
    }

    /**
     * 显示Fragment
     *
     * @param index 选项卡位置
     */
    private void showFragment(int index) {
        // Hides every existing fragment and caps it at STARTED, then adds or shows the chosen one
        // capped at RESUMED. As a result, only the visible tab reaches the resumed state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (shouyeFragment == null) {
                    shouyeFragment = new ShouyeFragment();
                    transaction.add(R.id.main_layout_center, shouyeFragment, "0");
                } else {
                    transaction.show(shouyeFragment);
                }
                transaction.setMaxLifecycle(shouyeFragment, Lifecycle.State.RESUMED);
                break;
            case 1:
                if (renwuFragment == null) {
                    renwuFragment = new RenwuFragment();
                    transaction.add(R.id.main_layout_center, renwuFragment, "1");
                } else {
                    transaction.show(renwuFragment);
                }
                transaction.setMaxLifecycle(renwuFragment, Lifecycle.State.RESUMED);
                break;
            case 2:
                if (wodeFragment == null) {
                    wodeFragment = new WodeFragment();
                    transaction.add(R.id.main_layout_center, wodeFragment, "2");
                } else {
                    transaction.show(wodeFragment);
                }
                transaction.setMaxLifecycle(wodeFragment, Lifecycle.State.RESUMED);
                break;
            default:
                break;
        }
        // Allows the commit even after the state is saved, for example from a late callback, at
        // the risk of losing this change on restore.
        transaction.commitAllowingStateLoss();
    }

    private void show(int index) {
        // Clears all three tabs first so exactly one ends up selected; an unknown index leaves
        // none selected.
        resetTextView();
        switch (index) {
            case 0:
                llShouye.setSelected(true);
                break;
            case 1:
                llRenwu.setSelected(true);
                break;
            case 2:
                llWode.setSelected(true);
                break;
        }
    }

    /**
     * 取消所有选项卡的选中状态
     */
    private void resetTextView() {
        llShouye.setSelected(false);
        llRenwu.setSelected(false);
        llWode.setSelected(false);
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (shouyeFragment != null) {
            transaction.hide(shouyeFragment);
            transaction.setMaxLifecycle(shouyeFragment, Lifecycle.State.STARTED);
        }
        if (renwuFragment != null) {
            transaction.hide(renwuFragment);
            transaction.setMaxLifecycle(renwuFragment, Lifecycle.State.STARTED);
        }
        if (wodeFragment != null) {
            transaction.hide(wodeFragment);
            transaction.setMaxLifecycle(wodeFragment, Lifecycle.State.STARTED);
        }
    }

    /**
     * 返回键回到桌面
     */
    @Override
    public void onBackPressed() {
        // Opens the launcher rather than finishing, so this activity stays in its task and is
        // shown again when the app is reopened.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

}
