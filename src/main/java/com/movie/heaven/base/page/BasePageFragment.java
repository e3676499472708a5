/*
 * Keeps the list's paging state (page and refreshing) and builds the adapter and the empty and
 * error views, which it hands to PageHost's static helpers for the list wiring. Pages start at 0
 * here, but at 1 in BasePageActivity.
 */
package com.movie.heaven.base.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.movie.heaven.base.mvp.BaseFragment;

import java.util.List;

import shared.common.core.mvp.presenter.BasePresenter;

/**
 * A fragment whose content is one paged list: refresh goes back to {@link #getFirstPage()} and
 * calls {@link #loadData()}, scrolling to the end calls {@link #loadMore()}, and each answer is
 * handed to {@link #setPageData} or {@link #showLoadError}.
 */
public abstract class BasePageFragment<T, P extends BasePresenter> extends BaseFragment implements PageHost {
    /**
     * Initialised during construction, so an overriding getFirstPage must not depend on the
     * subclass's own fields.
     */
    public P presenter = PageHost.createPresenter(this);
    public int page = getFirstPage();
    private BaseQuickAdapter adapter;
    private EmptyView emptyView;
    private EmptyView errorView;
    /** A refresh is waiting for its answer, which replaces the list whatever the page. */
    private boolean refreshing;

    public abstract BaseQuickAdapter createAdapter();

    public abstract void loadData();


    @Override
    public BaseQuickAdapter getAdapter() {
        // Created lazily and then reused, so createAdapter is called only once per fragment.
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    public int getFirstPage() {
        return 0;
    }

    /** 0: the empty and error views fill the list; 1: they take only the room their text needs. */
    public int getViewType() {
        return 0;
    }

    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public boolean isFirstPage() {
        // True during a refresh even if load-more has already advanced page.
        return page == getFirstPage() || refreshing;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return enableLoadMore();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Built before super.onViewCreated, which may run initView and deliver data straight away.
        emptyView = new EmptyView(getContext(), "暂无数据", getViewType() == 0);
        errorView = PageHost.errorView(this, getContext(), getViewType() == 0);
        super.onViewCreated(view, savedInstanceState);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        PageHost.setUp(this, layoutManager);
    }

    public void setPageData(List<T> list) {
        PageHost.setData(this, emptyView, list);
        // Cleared only after PageHost has used it, so the refresh's answer is still treated as a
        // first page.
        refreshing = false;
    }

    public void showLoadError(boolean show) {
        PageHost.showError(this, errorView, show);
        refreshing = false;
    }

    @Override
    public void onRefresh() {
        page = getFirstPage();
        refreshing = true;
        loadData();
    }
}
