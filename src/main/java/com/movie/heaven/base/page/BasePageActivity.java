/*
 * Activity counterpart of BasePageFragment: the subclass implements loadData and calls setData or
 * setLoadFailed. List wiring and the empty and error views are delegated to PageHost's static
 * helpers.
 */
package com.movie.heaven.base.page;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.heaven.base.mvp.BaseActivity;

import java.util.List;

import shared.common.core.mvp.presenter.BasePresenter;

/**
 * An activity whose content is one paged list, filled the same way as {@link BasePageFragment}'s:
 * {@link #setData} for each page that arrives, {@link #setLoadFailed} for a failure.
 */
public abstract class BasePageActivity<T, P extends BasePresenter> extends BaseActivity implements PageHost {
    /**
     * Both initialisers run during construction, before onCreate, so an overriding getFirstPage
     * must not rely on the subclass's own fields.
     */
    public P presenter = PageHost.createPresenter(this);
    public int page = getFirstPage();
    public EmptyView emptyView;
    private EmptyView errorView;
    private PageConfig pageConfig;

    public abstract void loadData();


    public int getFirstPage() {
        return 1;
    }

    public PageConfig getPageConfig() {
        return new PageConfig();
    }

    @Override
    public boolean isFirstPage() {
        return page == getFirstPage();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Built on first use and cached, so getPageConfig is asked only once.
        if (pageConfig == null) {
            pageConfig = getPageConfig();
        }
        return pageConfig.isEnableLoadMore();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Made before super.onCreate, because that runs initView, which may already hand over data
        // or a failure.
        emptyView = new EmptyView(this, "暂无数据", true);
        errorView = PageHost.errorView(this, this, true);
        super.onCreate(savedInstanceState);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        PageHost.setUp(this, layoutManager);
    }

    public void setData(List<T> list) {
        PageHost.setData(this, emptyView, list);
    }

    public void setLoadFailed(boolean show) {
        PageHost.showError(this, errorView, show);
    }

    @Override
    public void onRefresh() {
        // Resets to the first page before loading. Unlike the fragment, there is no refreshing
        // flag, so isFirstPage relies on page alone.
        page = getFirstPage();
        loadData();
    }
}
