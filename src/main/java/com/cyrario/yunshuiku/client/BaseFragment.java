/*
 * Base for fragments that must be hosted by a BaseActivity. onAttach takes the host and its
 * Client, and onCreateView inflates getLayoutId(), injects views, then calls initView and
 * updateInfo each time the view is built.
 */
package com.cyrario.yunshuiku.client;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.xutils.x;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected BaseActivity base;
    protected ViewGroup container;
    protected Client client;
    protected View viewRoot;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity.
        base = (BaseActivity) activity;
        client = base.getClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewRoot = inflater.inflate(getLayoutId(), container, false);
        x.view().inject(this, viewRoot);
        this.container = container;
        initView(viewRoot);
        updateInfo();
        return viewRoot;
    }

    protected abstract int getLayoutId();

    // 子类内初始化View
    protected void initView(View view) {

    }

    // 刷新数据
    public void updateInfo() {
    }

    @Override
    public void onClick(View v) {
    }

    public void toast(String content) {
        base.toast(content);
    }

    public BaseActivity getBaseActivity() {
        return base;
    }


}
