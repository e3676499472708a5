/*
 * Shows paged search results for a keyword passed in the fragment's arguments, requesting 20
 * results per page from a presenter. Each page load sets the adapter's keyword, may request feed
 * ads, and then calls the presenter. The presenter answers through returnDoubanSearchData or
 * onErrorDoubanSearch; returned results are filtered before being passed to the paging base class.
 * Ads arrive asynchronously and are inserted by Runnables posted to a Handler, which wait until
 * the list holds data. Tapping a result opens the player screen, and onDestroyView releases the ad
 * loader, the pending insertions and each ad still in the list.
 */
package com.movie.heaven.ui.search.douban;

import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.base.page.BasePageFragment;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.douban.DoubanSearchBeen;
import com.movie.heaven.ui.detail_player.DeatilSnifferApiPlayerActivity;

import app.movie.core.ui.search.douban.DoubanSearchContract;
import app.movie.core.ui.search.douban.DoubanSearchPresenter;
import app.movie.core.ui.search.filter.TitleFilter;
import shared.common.core.util.LogUtil;
import shared.common.core.util.StringUtil;
import shared.common.core.util.ad.AdConfig;
import shared.common.core.util.ad.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchDoubanFragment extends BasePageFragment<MultiItemEntity, DoubanSearchPresenter>
        implements DoubanSearchContract.View {

    private static final String TAG = "SearchDoubanFragment";
    private static final String KEYWORD_ARG = "keyword";

    public String keyword;
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout mSwipe;
    private SearchDoubanAdapter adapter;
    private AdManager adLoader;
    /**
     * Bound to the looper of the thread that creates the fragment; every ad insertion runs through
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the most recent insertion Runnable, because each arriving ad replaces it.
     */
    private Runnable waitForDataTask;

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_recyclerview_swipe;
    }

    /**
     * Runs for both the first load and load more. The adapter's keyword and a new ad request are
     * refreshed on every page, not only once.
     */
    private void loadPage(int p) {
        adapter.setKeyword(keyword);
        loadFeedAd();
        Map<String, String> maps = new ArrayMap<>();
        maps.put("q", keyword);
        maps.put("type", "movie");
        // Offset into the results: page 0 asks for start 0 and page 2 asks for start 40, each with
        // a count of 20.
        maps.put("start", String.valueOf(p * 20));
        maps.put("count", "20");
        maps.put("playable", "true");

        presenter.loadDoubanSearch(maps);
    }


    /**
     * Leaves keyword null when the fragment was created without arguments.
     */
    private void readKeywordArg() {
        if (getArguments() != null) {
            keyword = getArguments().getString(KEYWORD_ARG);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The ad loader and the keyword are set before loadData, because loadPage reads both.
        adLoader = AdManager.getInstance();

        readKeywordArg();

        setLayoutManager(new MyLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        loadData();

        initItemClick();

        AdConfig.initAd(getActivity(), true);
    }

    private void initItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (adapter instanceof SearchDoubanAdapter) {
                    SearchDoubanAdapter searchAdapter = (SearchDoubanAdapter) adapter;

                    MultiItemEntity item = searchAdapter.getItem(position);

                    // Only result rows open the player. Ad rows match no case, so tapping them
                    // does nothing here.
                    switch (item.getItemType()) {
                        case SearchDoubanAdapter.TYPE_ITEM:
                            // This cast relies on every TYPE_ITEM row being a
                            // DoubanSearchBeen.Items, which the adapter also checks before
                            // binding.
                            DoubanSearchBeen.Items items = (DoubanSearchBeen.Items) item;
                            DoubanSearchBeen.Items.Target target = items.getTarget();
                            String title = target.getTitle();
                            String sub_type = items.getTargetType();
                            String sub_id = target.getId();
                            String sub_img = target.getCoverUrl();
                            DeatilSnifferApiPlayerActivity
                                    .invoke(getContext(), title, sub_type, sub_id, sub_img);
                            break;
                    }


                }

            }
        });
    }

    @Override
    public void loadMore() {
        // The page counter is raised before the request, so the first load more after page 0 asks
        // for start 20.
        loadPage(++page);
    }

    @Override
    public void loadData() {
        loadPage(page);
    }

    @Override
    public void onStopLoad() {
        super.onStopLoad();
        // Stops the pull-to-refresh spinner once loading ends. The null check covers calls made
        // before the swipe view is bound.
        if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing()) {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * Stores the keyword in the arguments Bundle, which the framework restores when it recreates
     * the fragment; readKeywordArg reads it back in initView.
     */
    public static SearchDoubanFragment newInstance(String keyword) {
        SearchDoubanFragment fragment = new SearchDoubanFragment();
        Bundle args = new Bundle();
        args.putString(KEYWORD_ARG, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Created once and reused, so loadPage, initItemClick and onDestroyView all work on the
        // same adapter and data list.
        if (adapter == null)
            adapter = new SearchDoubanAdapter(null);
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipe;
    }

    @Override
    public void returnDoubanSearchData(List<DoubanSearchBeen.Items> doubanSearchBeens) {

        LogUtil.log(TAG, "returnDoubanSearchData：" + doubanSearchBeens.toString());

        // 先过滤
        List<MultiItemEntity> entities = new ArrayList<>();
        for (DoubanSearchBeen.Items items : doubanSearchBeens) {
            // Keeps only results whose target reports online viewing and whose subtitle and title
            // pass TitleFilter. A page can therefore hold fewer than 20 rows, or none.
            if (items.getTarget().isHasLinewatch() && !TitleFilter.isBlocked(items.getTarget().getCardSubtitle(), items.getTarget().getTitle())) {
                entities.add(items);
            }
        }

        setPageData(entities);
    }

    @Override
    public void onErrorDoubanSearch(int code, String error) {
        LogUtil.log(TAG, "onErrorDoubanSearch：" + error);
        showLoadError(true);
    }

    private void loadFeedAd() {
        // Three checks each return without a request: the global ad switch, the feed video switch,
        // and a feed config whose app key and feed id are both non-empty.
        boolean open = AdConfig.isEnabled();
        if (!open) {//如果开关没开
            return;
        }

        boolean feedVideoOn = AdConfig.getConfig().isTt_feed_video();
        if (!feedVideoOn) {//如果开关没开
            return;
        }

        boolean valid_config = !(StringUtil.isEmpty(AdConfig.getFeedConfig().getApp_key()) || StringUtil.isEmpty(AdConfig.getFeedConfig().getFeed_id()));
        if (!valid_config) {//如果配置不可用
            return;
        }

        adLoader.loadFeedAd(getActivity(), 2, new AdManager.FeedAdCallback() {

            @Override
            public void onFeedList(final GMNativeAd ad, final int pos) {
                waitForDataTask = new Runnable() {
                    @Override
                    public void run() {
                        // Re-posts itself every 500 ms until results are in the adapter. The wait
                        // has no limit and ends only when data arrives or the handler's queue is
                        // cleared in onDestroyView.
                        if (adapter.getData().size() == 0) { //如果没有数据
                            handler.postDelayed(this, 500);
                            return;
                        }

                        int index_insertPos;

                        // On the first page, an ad reported at position 0 goes to the top and any
                        // other ad goes to the end; on later pages every ad is appended. For
                        // example, page 0 holding 20 rows with pos 1 gives index 20.
                        if (page == 0) {
                            if (pos == 0) {
                                index_insertPos = 0;
                            } else {
                                index_insertPos = adapter.getData().size();
                            }
                        } else {
                            index_insertPos = adapter.getData().size();
                        }

                        adapter.addData(index_insertPos, new MyTTFeedAd(ad));
                        adapter.notifyItemChanged(index_insertPos - adapter.getHeaderLayoutCount());

                        // On the first page the list is scrolled back to the top, so an ad
                        // inserted at index 0 is in view.
                        if (page == 0) {
                            if (mRecycler != null) {
                                mRecycler.scrollToPosition(0);
                                mRecycler.scrollTo(0, 0);
                            }
                        }
                    }
                };

                // The runnable removed here is the one just built and not yet posted, so runnables
                // from earlier ads stay queued. A zero delay runs it on the handler's next turn
                // instead of inline.
                handler.removeCallbacks(waitForDataTask);
                handler.postDelayed(waitForDataTask, 0);
            }

            @Override
            public void onAdError(String error, int code) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onClose() {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adLoader != null) {
            adLoader.destroy();
        }

        if (handler != null) {
            // Stops every pending insertion (one per ad) from touching the adapter or recycler
            // after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }

        // Each ad still in the list is destroyed. An ad closed through a dislike was already
        // removed from the list and destroyed, so it is not reached here.
        if (adapter != null) {
            for (MultiItemEntity multiItemEntity : adapter.getData()) {
                if (multiItemEntity instanceof MyTTFeedAd) {
                    GMNativeAd feedAd = ((MyTTFeedAd) multiItemEntity).getFeedAd();

                    if (feedAd != null) {
                        feedAd.destroy();
                    }
                }
            }
        }
    }
}
