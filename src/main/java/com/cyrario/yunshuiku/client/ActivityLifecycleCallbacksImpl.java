/*
 * Logs every activity lifecycle callback. On start, it gives each BaseActivity a see-through
 * status bar with dark icons, a toolbar made taller by the status bar height, a title copied from
 * the activity, and a back button wired to onBackPressed. An "isInitToolbar" extra on the
 * activity's own Intent marks that setup as done, so later starts skip it, and onActivityDestroyed
 * removes the mark.
 */
package com.cyrario.yunshuiku.client;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.utils.StatusBarUtils;

import org.xutils.common.util.LogUtil;

public class ActivityLifecycleCallbacksImpl implements android.app.Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        LogUtil.w(activity.getLocalClassName() + " - onActivityCreated");
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        LogUtil.w(activity.getLocalClassName() + " - onActivityStarted");
        //设置为透明沉浸式状态栏
        if (activity instanceof BaseActivity && !activity.getIntent().getBooleanExtra("isInitToolbar", false)) {
            // The marker is set before the setup, so returning to a stopped activity does not redo
            // it or reapply layout params; activities outside BaseActivity are only logged.
            activity.getIntent().putExtra("isInitToolbar", true);
            StatusBarUtils.transparencyBar(activity);  //沉浸式
            StatusBarUtils.setStatusBarLightMode(activity, true);
            //处理ToolBar
            if (activity.findViewById(R.id.toolbar) != null) {
                // Before Android 5.0 no top padding is applied, but the toolbar height below still
                // includes the status bar.
                boolean applyStatusBarPadding = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? false : true); //android 5.0 以前版本不处理
                int statusBarHeight = BarUtils.getStatusBarHeight();
                // Height is the status bar plus 45dp. With a 72 px status bar and 45dp at 3x
                // density (135 px), the toolbar is 207 px, and the 72 px top padding leaves 135 px
                // for its content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,  //适应手机屏幕
                        statusBarHeight + SizeUtils.dp2px(45));  //toolbar高度
                activity.findViewById(R.id.toolbar).setLayoutParams(layoutParams);
                activity.findViewById(R.id.toolbar).setPadding(0, applyStatusBarPadding?statusBarHeight:0, 0, 0);   //设置文字在状态栏下面
                // The toolbar is installed as the action bar with its built-in title hidden; the
                // visible title comes from txt_title below.
                if(activity instanceof AppCompatActivity){
                    ((AppCompatActivity)activity).setSupportActionBar((Toolbar)activity.findViewById(R.id.toolbar));
                    ((AppCompatActivity)activity).getSupportActionBar().setDisplayShowTitleEnabled(false);  //去掉默认標题
                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.setActionBar((android.widget.Toolbar)activity.findViewById(R.id.toolbar));
                        activity.getActionBar().setDisplayShowTitleEnabled(false);  //去掉默认標题
                    }
                }

            }
            //更改当前Activity显示的标题
            if (activity.findViewById(R.id.txt_title) != null) {
                ((TextView) activity.findViewById(R.id.txt_title)).setText(activity.getTitle());
            }
            //处理默认返回按钮
            if (activity.findViewById(R.id.btn_back) != null) {
                // The back button calls onBackPressed, so it follows the activity's normal back
                // handling, including any override.
                activity.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.w(activity.getLocalClassName() + " - onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.w(activity.getLocalClassName() + " - onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.w(activity.getLocalClassName() + " - onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.w(activity.getLocalClassName() + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.w(activity.getLocalClassName() + " - onActivityDestroyed");
        // Clearing the marker lets the setup run again if this same Intent reaches a new start.
        activity.getIntent().removeExtra("isInitToolbar");  //销毁时删除标记
    }
}
