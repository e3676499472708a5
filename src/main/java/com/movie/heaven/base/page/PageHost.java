/*
 * Gives the page fragment and the page activity one shared list behaviour. setUp wires the
 * RecyclerView, the adapter, the load-more listener and swipe refresh, and setData and showError
 * then feed each loaded page or failure into that adapter. The host supplies its views, its
 * adapter and whether the current load is the first page. The default callbacks turn the adapter's
 * load-more request into loadMore, and turn every stop or error into ending the refresh spinner.
 * createPresenter builds the page's presenter by reflection from the page class's generic
 * superclass.
 */
package com.movie.heaven.base.page;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import shared.common.core.mvp.presenter.BasePresenter;
import shared.common.core.mvp.view.BaseView;

/**
 * What the page fragment and the page activity share: a swipe-refreshed list that is filled page
 * by page, with an empty view and an error view that retries.
 */
interface PageHost extends BaseView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    BaseQuickAdapter getAdapter();

    RecyclerView getRecyclerView();

    SwipeRefreshLayout getSwipeRefreshLayout();

    boolean isFirstPage();

    boolean isLoadMoreEnabled();

    void loadMore();

    @Override
    default void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    default void onStartLoad() {
    }

    @Override
    default void onStopLoad() {
        // Any finished load, successful or not, hides the spinner; onStartLoad leaves it alone, so
        // whatever started the load controls it.
        stopRefreshing(this);
    }

    @Override
    default void onError(int code, String msg) {
        // code and msg are not used, and the list is not touched; only the spinner stops.
        stopRefreshing(this);
    }

    /** The presenter named by the page's second type argument, attached to the page. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <P> P createPresenter(PageHost host) {
        // Reads the type arguments of the direct superclass only, so a page class must extend the
        // generic base directly with concrete arguments; a further subclass that does not restate
        // them gets null.
        Type type = host.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        // Index 1 requires the superclass to have at least two type arguments.
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[1];
        // A type variable or a parameterized type in that slot is not a Class, so no presenter is
        // made.
        if (!(arg instanceof Class)) {
            return null;
        }
        try {
            // The presenter class needs a no-argument constructor that can be called; a missing or
            // failing one surfaces as IllegalStateException, and a class that is not a
            // BasePresenter surfaces as ClassCastException.
            BasePresenter presenter = (BasePresenter) ((Class<?>) arg).getDeclaredConstructor().newInstance();
            // Attached before returning, so the presenter already has its view when the page first
            // uses it.
            presenter.attachView(host);
            return (P) presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setUp(PageHost host, RecyclerView.LayoutManager layoutManager) {
        RecyclerView recycler = host.getRecyclerView();
        BaseQuickAdapter adapter = host.getAdapter();
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        // Load-more is bound to this RecyclerView, and the host itself answers the request through
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(host, recycler);
        // The page's own setting decides whether load-more is active from the start.
        adapter.setEnableLoadMore(host.isLoadMoreEnabled());
        // Pages without a SwipeRefreshLayout skip pull-to-refresh.
        if (host.getSwipeRefreshLayout() != null) {
            host.getSwipeRefreshLayout().setOnRefreshListener(host);
        }
    }

    @SuppressWarnings("unchecked")
    static void setData(PageHost host, EmptyView emptyView, List<?> list) {
        BaseQuickAdapter adapter = host.getAdapter();
        // Stopped first, so the spinner ends whether the page turns out empty, appended or
        // replacing.
        stopRefreshing(host);
        adapter.setEmptyView(emptyView);
        if (host.isFirstPage()) {
            // The first page replaces all rows, and the page's load-more setting is applied again
            // after that reset.
            adapter.setNewData(list);
            adapter.setEnableLoadMore(host.isLoadMoreEnabled());
        } else if (list != null) {
            adapter.addData(list);
        }
        if (list == null || list.isEmpty()) {
            // An empty page ends the list; on the first page the empty view says so instead.
            adapter.loadMoreEnd(host.isFirstPage());
        } else {
            // A non-empty page, e.g. 20 rows on page 3, completes the load so scrolling to the end
            // can ask for page 4.
            adapter.loadMoreComplete();
        }
    }

    static void showError(PageHost host, EmptyView errorView, boolean show) {
        BaseQuickAdapter adapter = host.getAdapter();
        stopRefreshing(host);
        if (show) {
            // With show true, all rows are cleared so the error view, with its tap-to-retry
            // handler, takes the whole list.
            adapter.setNewData(null);
            adapter.setEmptyView(errorView);
        } else {
            // With show false, the rows already loaded are kept and only the load-more footer is
            // marked failed.
            adapter.loadMoreFail();
        }
    }

    static EmptyView errorView(PageHost host, android.content.Context context, boolean fill) {
        EmptyView errorView = new EmptyView(context, "加载失败，点击重试", fill);
        // Tapping shows the spinner first, then runs the same onRefresh that a pull would.
        errorView.setOnClickListener(v -> {
            if (host.getSwipeRefreshLayout() != null) {
                host.getSwipeRefreshLayout().setRefreshing(true);
            }
            host.onRefresh();
        });
        return errorView;
    }

    static void stopRefreshing(PageHost host) {
        // Null-checked because a page may have no SwipeRefreshLayout.
        if (host.getSwipeRefreshLayout() != null) {
            host.getSwipeRefreshLayout().setRefreshing(false);
        }
    }
}
