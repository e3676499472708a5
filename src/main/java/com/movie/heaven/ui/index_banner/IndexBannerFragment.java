/*
 * Shows a home feed grid of search results, fetched one tag at a time from a comma-separated tag
 * list read from remote config, with native feed ads slipped in as they arrive. loadData splits
 * and shuffles the tags, and requestSearchData queries the presenter with the tag at index page.
 * showDoubanList then builds header rows, a title row and the result items and hands them to
 * setPageData, while loadMore moves page forward until the tags run out. The fields page, tags,
 * spanCount, adapter and handler are shared between the load, ad and layout paths, so loadData
 * must set tags before any page request.
 */
package com.movie.heaven.ui.index_banner;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.movie.heaven.R;
import com.movie.heaven.base.page.BasePageFragment;
import com.movie.heaven.base.page.GlideRecyclerView;
import com.movie.heaven.base.page.MyGridLayoutManager;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.base.EventMessage;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;
import com.movie.heaven.been.index_banner.IndexBannerAdBeen;
import com.movie.heaven.been.index_banner.IndexBannerDataBeen;
import com.movie.heaven.been.index_banner.IndexBannerNavBeen;
import com.movie.heaven.been.index_banner.IndexBannerTitleBeen;
import com.movie.heaven.ui.detail_player.DeatilSnifferApiPlayerActivity;
import com.movie.heaven.ui.douban_activity.DoubanMovieActivity;
import com.movie.heaven.ui.index_nav.nav_top_detail.NavDetailListActivity;
import com.movie.heaven.ui.main.MainActivity;
import com.movie.heaven.ui.other.history.HistoryActivity;
import com.movie.heaven.ui.search.SearchCmsListActivity;
import com.movie.heaven.ui.search_jump_dyld.SearchJumpDyldActivity;
import com.movie.heaven.ui.search_jump_green.SearchJumpGreenActivity;
import com.movie.heaven.widget.search.SearchFragmentDialog;
import com.movie.heaven.widget.search.custom.IOnSearchClickListener;

import app.movie.core.mvp.index.IndexTypeContract;
import app.movie.core.mvp.index.IndexTypePresenter;
import shared.common.core.util.ConfigUtil;
import shared.common.core.util.DeviceUtil;
import app.movie.core.util.ShareUtil;
import shared.common.core.util.StringUtil;
import shared.common.core.util.ad.AdConfig;
import shared.common.core.util.ad.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IndexBannerFragment extends BasePageFragment<MultiItemEntity, IndexTypePresenter> implements IndexTypeContract.View, IOnSearchClickListener, BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private static final String TAG = "IndexBannerFragment";
    /**
     * Read from the arguments in initView. It is 0 for the topbar0 header and any other value for
     * topbar1, and 1 also styles the status bar. It is passed to the adapter when the adapter is
     * first created.
     */
    public int style;
    private final int portraitSpanCount = 3;
    private final int landscapeSpanCount = 6;
    /**
     * Read by the span lookup each time a row is laid out, so an update in onConfigurationChanged
     * also changes how wide the full-row items are.
     */
    private int spanCount = portraitSpanCount;
    private SearchFragmentDialog searchDialog = SearchFragmentDialog.newInstance();
    private MyGridLayoutManager layoutManager;
    private IndexBannerAdapter adapter;
    private String[] tags = null;
    private AdManager adManager;
    /**
     * Created with the fragment and bound to the looper of the thread that constructs it; it runs
     * the delayed ad-insertion tasks.
     */
    private Handler handler = new Handler();
    /**
     * Holds the most recent ad-insertion task; each ad callback replaces it.
     */
    private Runnable scrollTask;

    public IndexBannerFragment() {
    }

    /**
     * start is a random offset from 0 to 199, because the double in [0,200) is truncated; count is
     * 12. When the search view is off and search is limited, the offset is fixed at 55 and count
     * at 9, so a tag "x" then asks for items 55 to 63.
     */
    private Map<String, String> buildSearchParams(String tag) {
        Map<String, String> map = new ArrayMap<>();
        int start = (int) (Math.random() * 200);
        int count = 12;
        if (!AdConfig.getConfig().isSearch_view() && ConfigUtil.isLimitedSearch()) {
            //默认是12
            start = 55;
            count = 9;
        }
        map.put("start", String.valueOf(start));
        map.put("count", String.valueOf(count));
        map.put("sort", "U");
        map.put("q", tag);
        map.put("score_range", "0,10");
        map.put("playable", "true");//只看可据播
        return map;
    }

    private void requestSearchData() {
        // The ad request is sent before the list request, so an ad may come back while the list is
        // still empty; the insertion task handles that by retrying.
        loadFeedAd();
        // The page number indexes the shuffled tag array, so loadData must have set tags first,
        // and page must stay below tags.length.
        presenter.getDoubanList(buildSearchParams(tags[page]));
    }

    @BindView(R.id.et_search_keyword_1)
    public View et_search_keyword_1;

    @BindView(R.id.ivSearch)
    public View ivSearch;


    @BindView(R.id.mRecycler)
    public GlideRecyclerView mRecycler;

    @BindView(R.id.mSwipe)
    public SwipeRefreshLayout mSwipe;

    @BindView(R.id.topbar0)
    public AppBarLayout topbar0;
    @BindView(R.id.topbar1)
    public LinearLayout topbar1;

    private void bindListeners() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        searchDialog.setOnSearchClickListener(this);
        // Film items take one cell and every other row (header, nav, ad slot, title, feed ad)
        // spans the whole width, so in portrait three films fit on each row under a full-width
        // title.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // 影片条目占一格，其余条目占满整行
                if (adapter.getData().get(i).getItemType() == DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE) {
                    return 1;
                }
                return spanCount;
            }
        });

        // Hides or shows the host's floating nav as the list scrolls; it does nothing unless the
        // fragment sits inside MainActivity.
        mRecycler.setScrollListener(new GlideRecyclerView.ScrollListener() {
            @Override
            public void onHide() {
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.hideAirNav();
                    }
                }

            }

            @Override
            public void onShow() {
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.showAirNav();
                    }
                }
            }
        });
    }


    /**
     * Requests native feed ads only when ads are enabled, feed video is on, and both the feed app
     * key and feed id are non-empty; if any check fails, the method returns without a request.
     */
    private void loadFeedAd() {
        //请求feed广告
        if (!AdConfig.isEnabled()) {
            return;
        }
        if (!AdConfig.getConfig().isTt_feed_video()) {
            return;
        }
        if (StringUtil.isEmpty(AdConfig.getFeedConfig().getApp_key()) || StringUtil.isEmpty(AdConfig.getFeedConfig().getFeed_id())) {
            return;
        }

        adManager.loadFeedAd(
                getActivity(),
                page == 0 ? 2 : 1,
                new AdManager.FeedAdCallback() {
                    @Override
                    public void onFeedList(GMNativeAd nativeAd, int adType) {
                        // Polls every 500 ms until the adapter has data, then inserts the ad once
                        // and stops rescheduling.
                        scrollTask = new Runnable() {
                            @Override
                            public void run() {
                                if (adapter.getData().size() == 0) {
                                    // 等待数据，半秒后重试
                                    handler.postDelayed(this, 500);
                                } else {
                                    // On page 0, an ad of type 0 goes at index 2, just below the
                                    // first header rows. Any other ad, or any ad on a later page,
                                    // is appended: with 20 items it lands at index 20.
                                    int adPosition;
                                    if (page == 0) {
                                        if (adType == 0) {
                                            adPosition = 2;
                                        } else {
                                            adPosition = adapter.getData().size();
                                        }
                                    } else {
                                        adPosition = adapter.getData().size();
                                    }
                                    adapter.addData(adPosition, new MyTTFeedAd(nativeAd));
                                    // The change is signalled at the data index minus the number
                                    // of header views, matching the adapter's item positions.
                                    adapter.notifyItemChanged(adPosition - adapter.getHeaderLayoutCount());
                                    // After inserting into the first page, the list jumps back to
                                    // the top so the new row does not leave the view scrolled
                                    // down.
                                    if (page == 0) {
                                        if (mRecycler != null) {
                                            mRecycler.scrollToPosition(0);
                                            mRecycler.scrollTo(0, 0);
                                        }
                                    }
                                }
                            }
                        };

                        handler.removeCallbacks(scrollTask);
                        handler.postDelayed(scrollTask, 0);
                    }

                    @Override
                    public void onAdError(String message, int code) {
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onAdClick() {
                    }
                }
        );
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Built once with no data and reused on later calls, so the listeners set in bindListeners
        // stay on the same instance.
        if (adapter == null) {
            adapter = new IndexBannerAdapter(null, style);
        }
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
    public void loadMore() {
        // The pre-increment runs only when tags is set, because the && stops early on null. With 4
        // tags, pages 0 to 3 are requested, and the step from 3 to 4 ends loading.
        if (tags != null && ++page < tags.length) {
            requestSearchData();
        } else {
            getAdapter().loadMoreEnd();
            // Stops any refresh spinner that is still turning when there is nothing more to load.
            if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing()) {
                getSwipeRefreshLayout().setRefreshing(false);
            }
        }
    }

    /**
     * initView reads "style" from these arguments, so the fragment must be created here and not
     * through the bare constructor.
     */
    public static IndexBannerFragment newInstance(int style) {
        Bundle bundle = new Bundle();
        bundle.putInt("style", style);
        IndexBannerFragment fragment = new IndexBannerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public int getFirstPage() {
        // Page numbers double as indexes into tags, so counting starts at 0.
        return 0;
    }

    @Override
    public void loadData() {
        String tag = AdConfig.getConfig().getTab_rec_tag();
        // A missing tag list shows the error state and no request is made.
        if (StringUtil.isEmpty(tag)) {
            showLoadError(true);
        } else {
            tags = tag.split(",");
            // Arrays.asList wraps the array itself, so the shuffle reorders tags in place; "a,b,c"
            // might become c, a, b, and page 0 then queries "c".
            Collections.shuffle(Arrays.asList(tags));
            requestSearchData();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_banner;
    }

    @Override
    public void showDoubanList(DoubanTypeTagsDataBeen dataBeen) {
        List<MultiItemEntity> entities = new ArrayList<>();
        // Header rows (banner, optional nav, ad slot) are added only on the first fill or during a
        // pull-to-refresh, since onRefresh empties the adapter first.
        if (adapter.getData().size() == 0 || mSwipe.isRefreshing()) {
            entities.add(new IndexBannerDataBeen());
            if (ConfigUtil.hasIndexNav() || ConfigUtil.hasTvLiveNav()) {
                //导航
                entities.add(new IndexBannerNavBeen());
            }
            //广告位
            entities.add(new IndexBannerAdBeen());
        }
        List<DoubanTypeTagsDataBeen.DataBean> list = dataBeen.getData();
        // A tag with no results is skipped by moving on to the next one. The header rows just
        // built are dropped, but the adapter stays empty, so the next response adds them again.
        if (list.size() == 0) {
            loadMore();
            return;
        }
        // The title row keeps the tag index and the tag text, which onItemChildClick passes on to
        // the "more" screen.
        int typePosition = page;
        String title = tags[page];
        entities.add(
                new IndexBannerTitleBeen(
                        typePosition,
                        title
                )
        );
        entities.addAll(list);
        setPageData(entities);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        style = getArguments().getInt("style");
        if (style == 0) {
            topbar0.setVisibility(View.VISIBLE);
            topbar1.setVisibility(View.GONE);
        } else {
            topbar0.setVisibility(View.GONE);
            topbar1.setVisibility(View.VISIBLE);
        }
        // The first column count follows the current orientation: 3 in portrait, 6 in landscape.
        spanCount = DeviceUtil.isPortrait(getActivity()) ? portraitSpanCount : landscapeSpanCount;
        layoutManager = new MyGridLayoutManager(getActivity(), spanCount);
        setLayoutManager(layoutManager);
        bindListeners();

        adManager = AdManager.getInstance();
        if (style == 1) {
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_white).statusBarDarkFont(true).init();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtil.isPortrait(getActivity())) {
            spanCount = portraitSpanCount;
            layoutManager.setSpanCount(portraitSpanCount);
            mRecycler.setLayoutManager(layoutManager);
        } else {
            spanCount = landscapeSpanCount;
            layoutManager.setSpanCount(landscapeSpanCount);
            mRecycler.setLayoutManager(layoutManager);
        }
        mRecycler.setAdapter(adapter);
    }

    @OnClick({R.id.et_search_keyword, R.id.et_search_keyword_1, R.id.topbar_history, R.id.topbar_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //搜索
            case R.id.et_search_keyword:
            case R.id.et_search_keyword_1:
                searchDialog.show(getFragmentManager(), 1);
                break;
            case R.id.topbar_history:
                HistoryActivity.invoke(getContext(), 0);
                break;
            case R.id.topbar_share:
                ShareUtil.shareApp(getActivity());
                break;
        }
    }


    @Override
    public void OnSearchClick(String keyword) {
        SearchCmsListActivity.invoke(getContext(), keyword, true);
    }


    /**
     * Only film items react. The sniffer player takes priority, then the green version screen, and
     * otherwise the default jump screen; each gets the title, type, id and normal image.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (adapter instanceof IndexBannerAdapter) {
            MultiItemEntity entity = ((IndexBannerAdapter) adapter).getItem(position);
            if (entity.getItemType() == DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE) {
                DoubanTypeTagsDataBeen.DataBean dataBean = (DoubanTypeTagsDataBeen.DataBean) entity;
                if (ConfigUtil.useSnifferPlayer()) {
                    DeatilSnifferApiPlayerActivity.invoke(
                            getContext(),
                            dataBean.getTitle(),
                            dataBean.getType(),
                            dataBean.getId(),
                            dataBean.getPic().getNormal()
                    );
                } else {
                    if (ConfigUtil.isGreenVersion()) {
                        SearchJumpGreenActivity.invoke(
                                getContext(),
                                dataBean.getTitle(),
                                dataBean.getType(),
                                dataBean.getId(),
                                dataBean.getPic().getNormal()
                        );
                    } else {
                        SearchJumpDyldActivity.invoke(
                                getActivity(),
                                dataBean.getTitle(),
                                dataBean.getType(),
                                dataBean.getId(),
                                dataBean.getPic().getNormal()
                        );
                    }
                }
            }
        }
    }


    /**
     * Opens a search for the film's title. It returns true for every row, so a long press is
     * always consumed.
     */
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof IndexBannerAdapter) {
            MultiItemEntity entity = ((IndexBannerAdapter) adapter).getItem(position);
            if (entity.getItemType() == DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE) {
                DoubanTypeTagsDataBeen.DataBean dataBean = (DoubanTypeTagsDataBeen.DataBean) entity;
                SearchCmsListActivity.invoke(getContext(), dataBean.getTitle(), false);
            }
        }
        return true;
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof IndexBannerAdapter) {
            int id = view.getId();
            // The "more" link casts the clicked row to a title row, so this id must only appear in
            // the title row layout; the live TV entry opens the nav list with fixed arguments.
            if (id == R.id.tv_title_more) {
                IndexBannerTitleBeen entity = (IndexBannerTitleBeen) ((IndexBannerAdapter) adapter).getItem(position);
                DoubanMovieActivity.invoke(getContext(), entity.getPosition(), entity.getTitle());
            } else if (id == R.id.ll_tv_live) {
                NavDetailListActivity.invoke(getContext(), "电视直播", "4");
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        adapter.setNewData(null);
        if (ConfigUtil.shouldShowAirNav()) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.showAirNav();
            }
        }
    }

    @Override
    public void onError(int reqID, String msg) {
        showLoadError(true);
    }

    @Override
    public void onReceiveStickyEvent(EventMessage msg) {
        if (msg.getMsgList().get(7) != null) {
            if (tags == null) {
                loadData();
            }
        }
        if (msg.getMsgList().get(8) != null) {
            ivSearch.setVisibility(View.INVISIBLE);
            et_search_keyword_1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ad resources and the pending insertion tasks are released with the view, so a retry
        // cannot touch a torn-down list.
        if (adManager != null) {
            adManager.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Each native ad still in the list is destroyed along with the view.
        if (adapter != null) {
            List<MultiItemEntity> list = adapter.getData();
            for (MultiItemEntity entity : list) {
                if (entity instanceof MyTTFeedAd) {
                    GMNativeAd nativeAd = ((MyTTFeedAd) entity).getFeedAd();
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                }
            }
        }
    }
}
