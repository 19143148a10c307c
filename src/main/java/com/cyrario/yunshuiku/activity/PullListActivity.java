/*
 * Shows a pull-to-refresh RecyclerView of T and swaps in an empty or error placeholder when a load
 * brings nothing or fails. initView binds smartRefreshLayout and recyclerView from the layout and
 * inflates both placeholders. It must run before setAdapter, setEmptyAndErrorBackground or any
 * result callback. A pull or a tap on either placeholder reaches the subclass's onRefresh, which
 * loads data and reports through onSuccess or onError, then through onFinished to stop the refresh
 * animation.
 */
package com.cyrario.yunshuiku.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class PullListActivity<T> extends BaseActivity implements OnRefreshListener {

    protected SmartRefreshLayout mSmartRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected View notDataView;
    /**
     * The two layout ids are read only in initView, so setNotDataViewId and setErrorViewId matter
     * only when called before it.
     */
    protected int notDataViewId = R.layout.view_empty;
    protected View errorView;
    protected int errorViewId = R.layout.view_error;
    protected boolean isProgress = true;

    protected void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);

        // Inflating against the list's parent with attachToRoot false gives the placeholder
        // matching layout params without adding it anywhere; the adapter attaches it later as its
        // empty view.
        notDataView = getLayoutInflater().inflate(notDataViewId, (ViewGroup) mRecyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PullListActivity.this.onRefresh();
            }
        });

        errorView = getLayoutInflater().inflate(errorViewId, (ViewGroup) mRecyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PullListActivity.this.onRefresh();
            }
        });
    }

    /**
     * Subclasses start their load here; the pull gesture and both placeholder taps all land in
     * this method.
     */
    protected abstract void onRefresh();

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.onRefresh();
    }

    protected void setNotDataViewId(int notDataViewId) {
        this.notDataViewId = notDataViewId;
    }

    protected void setErrorViewId(int errorViewId) {
        this.errorViewId = errorViewId;
    }

    protected void setProgress(boolean progress) {
        isProgress = progress;
    }

    /**
     * id is a color resource id, resolved through getResources().getColor and applied to both
     * placeholders.
     */
    protected void setEmptyAndErrorBackground(int id) {
        notDataView.setBackgroundColor(getResources().getColor(id));
        errorView.setBackgroundColor(getResources().getColor(id));
    }

    /**
     * Only code 20000 is read as a data response. There a null or empty list shows notDataView and
     * a non-empty one replaces the adapter's items, while any other code shows errorView. Every
     * branch calls loadMoreEnd, which marks the load-more footer as finished.
     */
    public void onSuccess(Rsp<List<T>> rsp) {
        if (rsp.getCode() == 20000) {
            List<T> data = rsp.getData();
            if (data == null || data.isEmpty()) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
                // An Android view can have only one parent and adding one that already has a
                // parent throws, so the placeholder is first detached from wherever a previous
                // setEmptyView put it.
                if (notDataView.getParent() != null) {
                    ((ViewGroup) notDataView.getParent()).removeView(notDataView);
                }
                mAdapter.setEmptyView(notDataView);
                // A null list clears the items so the placeholder is what shows.
                mAdapter.setNewInstance(null);
            } else {
                mAdapter.setNewInstance(data);
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            if (errorView.getParent() != null) {
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            }
            mAdapter.setEmptyView(errorView);
            mAdapter.setNewInstance(null);
        }
    }

    protected void onError() {
        mAdapter.getLoadMoreModule().loadMoreEnd();
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        mAdapter.setEmptyView(errorView);
        mAdapter.setNewInstance(null);
    }

    protected void onFinished() {
        // Only a refresh that is still running is finished; the null check covers a call before
        // initView has run.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

}
