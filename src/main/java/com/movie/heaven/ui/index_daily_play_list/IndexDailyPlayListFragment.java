/*
 * Shows one tab of recommended playlists in a two-column grid, keyed by a tag passed in through
 * the fragment arguments. initView reads the tag, sets the grid, wires the listeners and loads the
 * current page. loadMore steps the page by one, and loadPage asks the recommend endpoint for 24
 * lists at that page index. Each reply is parsed and handed to the base class through setPageData,
 * and any failure goes to showLoadError. Tapping a cell opens the playlist detail screen by its
 * id.
 */
package com.movie.heaven.ui.index_daily_play_list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.movie.heaven.R;
import com.movie.heaven.base.page.BasePageFragment;
import com.movie.heaven.base.page.GlideRecyclerView;
import com.movie.heaven.base.page.MyGridLayoutManager;
import com.movie.heaven.been.index_daily_play_list.IndexDailyPlayListBeen;
import com.movie.heaven.ui.main.MainActivity;

import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;
import shared.common.core.util.ConfigUtil;
import shared.common.core.util.JsonUtil;

import java.util.List;

public class IndexDailyPlayListFragment extends BasePageFragment {

    private static final String TAG = "IndexDailyPlayListFragment";

    @BindView(R.id.mRecycler) public GlideRecyclerView mRecycler;
    @BindView(R.id.mSwipe) public SwipeRefreshLayout mSwipe;

    private IndexDailyPlayListAdapter adapter;
    /**
     * Set only from the arguments by readTagArgument; if the fragment has no arguments it stays
     * null, and string concatenation then puts the text null into the URL.
     */
    private String tag;

    /**
     * The tag is the only argument and is stored under the key tag.
     */
    public static IndexDailyPlayListFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexDailyPlayListFragment fragment = new IndexDailyPlayListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public BaseQuickAdapter createAdapter() {
        if (adapter == null) adapter = new IndexDailyPlayListAdapter(null);
        return adapter;
    }

    @Override public RecyclerView getRecyclerView() { return mRecycler; }

    @Override public SwipeRefreshLayout getSwipeRefreshLayout() { return mSwipe; }

    /**
     * Paging here is sequential: the page field advances by one per load, e.g. from 1 to 2, and
     * that value goes into page_index.
     */
    @Override public void loadMore() { page++; loadPage(page); }

    @Override public void loadData() { loadPage(page); }

    @Override public void initView(Bundle savedInstanceState) {
        // Must run before loadData, since loadPage puts the tag into the request URL.
        readTagArgument();
        // 推荐片单固定 2 列网格
        setLayoutManager(new MyGridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        setupListeners();
        loadData();
    }

    /** 拉取片单列表：推荐片单接口 */
    private void loadPage(int pageIndex) {
        // 按 tag 请求推荐片单，每页 24 条
        String url = "https://api-shoulei-ssl.xunlei.com/xlppc.movie.recommend.api/get_movie_list_by_tag?page_size=24&sort=fav&tag=" + tag + "&page_index="
                + pageIndex;
        HttpManager.getInstance().get(url)
                .subscribe(new HttpCallback<String>(null) {
                    @Override
                    public void onNext(String json) {
                        super.onNext(json);
                        try {
                            // 解析片单列表
                            IndexDailyPlayListBeen been = JsonUtil.fromJson(json, IndexDailyPlayListBeen.class);
                            // Any exception here, including one from a null result, ends in
                            // showLoadError(true), just like a parse error.
                            List<IndexDailyPlayListBeen.DataBean.ItemListBean> item_list = been.getData().getItem_list();
                            setPageData(item_list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showLoadError(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoadError(true);
                    }
                });
    }

    /** 从 Fragment 参数中解析当前 tab 的分类名称。*/
    private void readTagArgument() {
        Bundle arguments = getArguments();
        if (arguments != null) tag = arguments.getString("tag");
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds only ItemListBean rows, so the cast holds; the detail screen
                // is opened with the list id.
                IndexDailyPlayListBeen.DataBean.ItemListBean bean = (IndexDailyPlayListBeen.DataBean.ItemListBean) adapter.getItem(position);
                PlayListDetailActivity.invoke(getContext(), bean.getMovie_list_id());
            }
        });
        // Scroll direction shows or hides the air nav, but only when the host is MainActivity.
        mRecycler.setScrollListener(new GlideRecyclerView.ScrollListener() {
            @Override
            public void onShow() {
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) activity.showAirNav();
                }
            }

            @Override
            public void onHide() {
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) activity.hideAirNav();
                }
            }
        });
    }

    @Override public int getLayoutId() { return R.layout.fragment_index_daily_play_list; }

    @Override public int getViewType() { return 1; }

    /**
     * After the base refresh the air nav is shown again if the config asks for it; the cast
     * assumes a MainActivity host.
     */
    @Override public void onRefresh() {
        super.onRefresh();
        if (ConfigUtil.shouldShowAirNav()) {
            MainActivity act = (MainActivity) getActivity();
            if (act != null) act.showAirNav();
        }
    }

}
