/*
 * Shows a paged grid of list items fetched through IndexTypePresenter, with two header views (rows
 * of tag filters and a four-tab sort bar) and native feed ads placed into the list. The query
 * state is held in tags and sortType, plus the tabFilterText and filterSelect pair read from
 * AdConfig. buildRequestParams turns that state into one parameter map per page, and filter
 * clicks, sort tabs and config changes rewrite the state, then call onRefresh or loadData.
 * Responses arrive in showDoubanList, which adds the headers on the first non-empty result and
 * puts a banner item ahead of each page. initView must call setLayoutManager before setListeners,
 * because the header adapter the listeners attach to is created in setLayoutManager. Failed
 * requests are retried through onError, and ad insertion waits on a Handler until list data
 * exists; onDestroyView cancels whatever is still pending.
 */
package com.movie.heaven.ui.index_type;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.movie.heaven.R;
import com.movie.heaven.base.page.BasePageFragment;
import com.movie.heaven.base.page.MyGridLayoutManager;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;
import com.movie.heaven.been.douban.IndexGreenBannerBeen;
import com.movie.heaven.ui.detail_player.DeatilSnifferApiPlayerActivity;
import com.movie.heaven.ui.index_type.adapter.IndexTypeAdapter;
import com.movie.heaven.ui.index_type.adapter.IndexTypeHeaderFilterAdapter;
import com.movie.heaven.ui.index_type.adapter.IndexTypeHeaderListFilterAdapter;
import com.movie.heaven.ui.search.SearchCmsListActivity;
import com.movie.heaven.ui.search_jump_dyld.SearchJumpDyldActivity;
import com.movie.heaven.ui.search_jump_green.SearchJumpGreenActivity;

import shared.common.core.util.ConfigUtil;
import app.movie.core.mvp.index.IndexTypeContract;
import app.movie.core.mvp.index.IndexTypePresenter;
import app.movie.common.module.indextype.helper.IndexTypeAdapterHelper;
import shared.common.core.util.ad.AdConfig;
import shared.common.core.util.ad.AdManager;
import shared.common.core.util.LogUtil;
import shared.common.core.util.DeviceUtil;
import shared.common.core.util.KeyboardUtil;
import shared.common.core.util.StringUtil;
import shared.common.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * page, setPageData, onRefresh, showLoadError and onStopLoad are inherited from BasePageFragment;
 * this class only supplies the views, the adapter and the request parameters.
 */
public class IndexTypeFragment extends BasePageFragment<MultiItemEntity, IndexTypePresenter> implements IndexTypeContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "IndexTypeFragment";
    @BindView(R.id.mRecycler)
    public RecyclerView mRecycler;
    @BindView(R.id.mSwipe)
    public SwipeRefreshLayout mSwipe;
    /**
     * Kept as a field so onConfigurationChanged can change the column count on the same manager.
     */
    private MyGridLayoutManager layoutManager;
    /**
     * Read from the arguments and passed to IndexTypeAdapter when it is created.
     */
    private int styleItem;
    /**
     * Read from the arguments and passed to the header filter adapter.
     */
    private int styleHeader;
    private IndexTypeAdapter adapter;
    /**
     * The current query tags, joined with commas into the "q" parameter; header filter clicks and
     * the input dialog rewrite this list.
     */
    private ArrayList<String> tags;
    /**
     * Set from AdConfig in onCreate; when true, tabFilterText is kept inside tags, and when false
     * it is added only while one request map is being built.
     */
    private boolean filterSelect = false;//是否点击顶部的过滤条件
    private String tabFilterText;//顶部过滤条件
    private View headerView;
    private RecyclerView headerRecycler;
    private View filterSortHeader;

    private SegmentTabLayout sortTabLayout;
    private IndexTypeHeaderListFilterAdapter headerFilterAdapter;
    /**
     * spanCount is read by the span size lookups, so it must always match the manager's current
     * column count.
     */
    private final int portraitSpanCount = 3;
    private final int landscapeSpanCount = 6;
    private int spanCount = portraitSpanCount;

    /**
     * One of U, T, S or R, chosen by the sort tabs and sent as the "sort" parameter.
     */
    private String sortType = "U";//默认排序
    /**
     * When false, no header views are added and the config tab text is never put into a request.
     */
    private boolean showFilter = true;//是否展示过滤标签
    /**
     * Counts consecutive failed requests; a successful response resets it.
     */
    private int errorCount = 0;

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates the fragment, and
     * is used only to post ad-insertion runnables.
     */
    private Handler handler = new Handler();
    private Runnable feedRefreshRunnable;
    private AdManager feedAdManager;
    /**
     * True between onStartLoad and onStopLoad; while set, loadData and loadMore skip requesting a
     * new feed ad.
     */
    private boolean loading = false;

    /**
     * The bundle keys here must match the ones initArguments reads back.
     */
    public static IndexTypeFragment newInstance(ArrayList<String> tags, boolean isShowFilter, int itemStyle, int headerStyle) {
        Bundle args = new Bundle();
        args.putStringArrayList("tags", tags);
        args.putBoolean("isShowFilter", isShowFilter);
        args.putInt("styleItem", itemStyle);
        args.putInt("styleHeader", headerStyle);
        IndexTypeFragment fragment = new IndexTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFilterChanged(String filter) {
        super.onFilterChanged(filter);
        if (!showFilter) return;
        // Reaching the check below means filterSelect is false, so it fires when the config now
        // selects the tab or its text has changed.
        if (filterSelect) return;
        // Relies on tabFilterText being set in onCreate. On a change the config text is kept in
        // tags when it is now selected; otherwise buildRequestParams adds it per request.
        if (filterSelect != AdConfig.getConfig().isTab_filter_select() || !tabFilterText.equals(AdConfig.getConfig().getTab_filter_text())) {  //说明有变化
            LogUtil.log(TAG, "数据和服务器数据不一致，发送了变化，自动刷新");
            filterSelect = AdConfig.getConfig().isTab_filter_select();
            tabFilterText = AdConfig.getConfig().getTab_filter_text();
            if (filterSelect && !StringUtil.isEmpty(tabFilterText))
                tags.add(tabFilterText);
            // loadData resets to the first page, so the list reloads with the new tag state.
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_type;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Created once and reused, so later calls return the same adapter that the listeners and
        // lookups refer to.
        if (adapter == null) {
            adapter = new IndexTypeAdapter(null, styleItem);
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
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {

        // Inflated without a parent because both views are later added to the adapter as header
        // views in showDoubanList.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_index_type, null, false);
        headerRecycler = headerView.findViewById(R.id.recycler);
        headerRecycler.setLayoutManager(new MyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        headerFilterAdapter = new IndexTypeHeaderListFilterAdapter(styleHeader, null);
        headerRecycler.setAdapter(headerFilterAdapter);
        filterSortHeader = LayoutInflater.from(getActivity()).inflate(R.layout.index_type_filter_sort_header, null, false);
        sortTabLayout = filterSortHeader.findViewById(R.id.tablayout);
        // Tab positions 0 to 3 map to the sort codes U, T, S and R in the listener below.
        sortTabLayout.setTabData(new String[]{"默认", "热度", "评分", "时间"});
        sortTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A position outside 0 to 3 leaves sortType unchanged, but still triggers a
                // refresh.
                switch (position) {
                    case 0:
                        sortType = "U";
                        break;
                    case 1:
                        sortType = "T";
                        break;
                    case 2:
                        sortType = "S";
                        break;
                    case 3:
                        sortType = "R";
                        break;
                }
                // Refreshing reloads the list from the first page with the new sort code.
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the current tab repeats the same mapping, so tapping it again also
                // refreshes the list.
                switch (position) {
                    case 0:
                        sortType = "U";
                        break;
                    case 1:
                        sortType = "T";
                        break;
                    case 2:
                        sortType = "S";
                        break;
                    case 3:
                        sortType = "R";
                        break;
                }
                onRefresh();
            }
        });
        // The header views are built before the base setup runs.
        super.setLayoutManager(layoutManager);
        // Reads the adapter field, so createAdapter must already have run; ad items fill a whole
        // row here, but setListeners later replaces this lookup.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                MultiItemEntity item = adapter.getData().get(position);
                if (item.getItemType() == MyTTFeedAd.ITEM_TYPE) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // No new ad is requested while a list request is still running.
        if (!loading)
            loadFeedAd();
        // page is advanced before the request, so the first load-more asks for page 1.
        Map<String, String> map = buildRequestParams(++page);
        presenter.getDoubanList(map);
    }

    /**
     * Builds the parameter map for one page; tags is the same afterwards as before, because the
     * config tab text is added only for the join.
     */
    private Map<String, String> buildRequestParams(int page) {
        // The tab text joins this request only when it is not already stored in tags (filterSelect
        // false) and filters are shown.
        if (!filterSelect && !StringUtil.isEmpty(tabFilterText) && showFilter)
            tags.add(tabFilterText);
        //拼接查询字段
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            sb.append(tag);
            sb.append(",");
        }
        // Joins the tags and drops the trailing comma, e.g. [A, B] becomes "A,B," and then "A,B";
        // an empty list gives an empty query.
        String query = sb.toString().lastIndexOf(",") != -1 ? sb.substring(0, sb.length() - 1) : sb.toString();
        Map<String, String> map = new ArrayMap<>();
        // Default sort "U" ignores the page and uses a random offset in 0..199. Other sorts use
        // page * 15 (the count), e.g. page 2 gives "30".
        map.put("start", sortType.equals("U") ? String.valueOf((int) (Math.random() * 200)) : String.valueOf(page * 15));
        // The page size is fixed at 15, and the same number scales the start offset for sorts
        // other than U.
        map.put("count", "15");
        map.put("sort", sortType);
        map.put("q", query);
        map.put("score_range", "0,10");
        map.put("playable", "true");
        LogUtil.log(TAG, "createMap: " + map.toString());
        //此处是为了移除标签,不影响后续逻辑
        if (!filterSelect && !StringUtil.isEmpty(tabFilterText) && showFilter)
            tags.remove(tabFilterText);
        return map;
    }

    @Override
    public int getFirstPage() {
        // Pages count from 0; loadFeedAd asks for two ads when page is 0 and one otherwise.
        return 0;
    }


    @Override
    public void loadData() {
        // A reload always starts again from the first page.
        page = getFirstPage();
        if (!loading)
            loadFeedAd();
        Map<String, String> map = buildRequestParams(page);
        presenter.getDoubanList(map);
    }

    @Override
    public void showDoubanList(DoubanTypeTagsDataBeen been) {
        List<DoubanTypeTagsDataBeen.DataBean> data = been.getData();
        // Any successful response ends the retry sequence started in onError.
        errorCount = 0;
        if (showFilter) {
            // The header count is taken before any header is added, so zero means this is the
            // first non-empty response.
            int startHeaderCount = adapter.getHeaderLayoutCount();
            // An empty page with no items yet clears the list; an empty page after earlier items
            // only ends load-more.
            if (data.size() == 0) {
                //表示加载无内容
                if (adapter.getData().size() == 0) {
                    adapter.setNewData(null);
                    setPageData(null);
                } else {
                    adapter.loadMoreEnd();
                }
                // The empty branch returns early, so the refresh spinner has to be stopped here.
                if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing()) getSwipeRefreshLayout().setRefreshing(false);
                // The toast names the tags only when a filter is active; an unfiltered empty
                // result shows nothing.
                if (tags.size() != 0)
                    ToastUtil.show("没有符合筛选条件：" + tags.toString() + " 的内容");
                return;
            }
            //首次加载,这时候展示顶部
            List<DoubanTypeTagsDataBeen.TagsBean> list = IndexTypeAdapterHelper.buildTagsList(tags, tabFilterText);
            // Both headers are added once, filter rows first and then the sort bar, and the list
            // scrolls to the top so they are visible.
            if (startHeaderCount == 0) {
                headerFilterAdapter.setNewData(list);
                adapter.addHeaderView(headerView);
                adapter.addHeaderView(filterSortHeader);
                mRecycler.scrollToPosition(0);
            } else {
                // Later responses only refresh the filter rows, which keeps header positions
                // stable.
                headerFilterAdapter.setNewData(list);
                headerFilterAdapter.notifyDataSetChanged();
            }
        }
        // When showFilter is false an empty response is not caught above, so the list still gets a
        // banner with no items.
        List<MultiItemEntity> list = new ArrayList<>();
        //添加一个绿标banner
        list.add(new IndexGreenBannerBeen());
        list.addAll(data);
        // Ads are added later by the runnable in loadFeedAd, not here.
        setPageData(list);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The ad manager must exist before loadData, because loadData may call loadFeedAd.
        feedAdManager = AdManager.getInstance();
        // Arguments have to be read before setLayoutManager, since the adapters are built with
        // styleItem and styleHeader.
        initArguments();
        // The starting column count follows the current orientation: 3 in portrait, 6 in
        // landscape.
        spanCount = DeviceUtil.isPortrait(getActivity()) ? portraitSpanCount : landscapeSpanCount;
        layoutManager = new MyGridLayoutManager(getActivity(), spanCount);
        setLayoutManager(layoutManager);
        // This must follow setLayoutManager, because headerFilterAdapter is created there.
        setListeners();
        loadData();
    }


    private void initArguments() {
        // Starts from an empty list, so tags is never null even when the fragment has no
        // arguments.
        tags = new ArrayList<>();
        errorCount = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            tags = arguments.getStringArrayList("tags");//初始化查询字段
            if (tags == null) tags = new ArrayList<>();
            // With no arguments, showFilter stays true and both styles stay 0.
            showFilter = arguments.getBoolean("isShowFilter", true);
            styleItem = arguments.getInt("styleItem", 0);
            styleHeader = arguments.getInt("styleHeader", 0);
        }
        // Uses the config values read in onCreate; a selected tab text becomes a permanent tag
        // from the start.
        if (filterSelect && !StringUtil.isEmpty(tabFilterText) && showFilter)
            tags.add(tabFilterText);
    }

    private void setListeners() {
        headerFilterAdapter.setListener(new IndexTypeHeaderListFilterAdapter.FilterClickListener() {
            @Override
            public void onFilterChildSelected(IndexTypeHeaderFilterAdapter adapter, int whichHeader, int whichChild, List<List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean>> listFiltersBean) {
                // Clicks on items that are not FiltersBean entries are ignored.
                if (!(adapter.getItem(whichChild) instanceof DoubanTypeTagsDataBeen.TagsBean.FiltersBean))
                    return;
                LogUtil.log(TAG, "listFiltersBean: " + listFiltersBean);
                // Tags are rebuilt from scratch, so any typed tag that is no longer highlighted is
                // dropped.
                tags.clear();
                for (int i = 0; i < listFiltersBean.size(); i++) {
                    List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean> rowFilters = listFiltersBean.get(i);
                    for (int j = 0; j < rowFilters.size(); j++) {
                        DoubanTypeTagsDataBeen.TagsBean.FiltersBean been = rowFilters.get(j);
                        // Column 0 of each row is never collected, so highlighting it means no tag
                        // for that row.
                        if (been.isHighlight() && j != 0) {
                            LogUtil.log(TAG, "tags.add(been.getTitle());" + been.getTitle());
                            tags.add(been.getTitle());
                        }
                    }
                }
                for (DoubanTypeTagsDataBeen.TagsBean.FiltersBean filtersBean : listFiltersBean.get(whichHeader)) {
                    for (String tag : tags) {
                        if (tag.equalsIgnoreCase(filtersBean.getTitle())) {
                            LogUtil.log(TAG, "移除：" + tag);
                            // Removing inside the for-each is only allowed because the break
                            // leaves the loop at once; going on iterating would throw
                            // ConcurrentModificationException.
                            tags.remove(tag);
                            break;
                        }
                    }
                }
                DoubanTypeTagsDataBeen.TagsBean.FiltersBean data = (DoubanTypeTagsDataBeen.TagsBean.FiltersBean) adapter.getItem(whichChild);
                LogUtil.log(TAG, "onHeaderTagItemClick: " + whichChild);
                //第0项不加入标签
                if (whichChild != 0) {
                    LogUtil.log(TAG, "添加：" + data.getTitle());
                    tags.add(data.getTitle());
                }
                LogUtil.log(TAG, "tags: " + tags.toString());
                // The refresh runs with the rewritten tags; the child adapter is then redrawn to
                // show the new highlight.
                onRefresh();
                adapter.notifyDataSetChanged();
                if (tags.size() != 0)
                    ToastUtil.show("正在筛选：" + tags.toString());
                else
                    ToastUtil.show("全部");
            }

            @Override
            public void onFilterSelected(IndexTypeHeaderFilterAdapter adapter, RecyclerView headerRecycler, List<DoubanTypeTagsDataBeen.TagsBean> toFilterList, int whichHeader) {
                // Opens an input dialog; the confirmed word becomes a tag for the row whose add
                // button was pressed, replacing that row's other tags.
                new XPopup.Builder(getContext()).autoOpenSoftInput(true).asInputConfirm("输入想找的影视标签", "标签可任意词组 例如：黑帮、热血、漫威、科幻、探险、邓超等", "漫威", new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String addFilterString) {
                        // The keyboard is hidden first, so it also closes when the input is
                        // rejected.
                        KeyboardUtil.hideKeyboard(getContext(), headerRecycler);
                        if (StringUtil.isEmpty(addFilterString)) {
                            ToastUtil.show("请输入关键词");
                            return;
                        }
                        // Becomes false if the word already matches any filter title in any row,
                        // ignoring case.
                        boolean unique = true;
                        for (int i = 0; i < toFilterList.size(); i++) {
                            for (DoubanTypeTagsDataBeen.TagsBean.FiltersBean filtersBean : toFilterList.get(i).getFiltersBean()) {
                                // Only the tapped row loses its titles from tags, so each row adds
                                // at most one tag here.
                                if (whichHeader == i) {
                                    tags.remove(filtersBean.getTitle());
                                }
                                if (filtersBean.getTitle().equalsIgnoreCase(addFilterString)) {
                                    unique = false;//搜索相同的不进行添加
                                }
                            }
                        }
                        DoubanTypeTagsDataBeen.TagsBean tagsBean = toFilterList.get(whichHeader);
                        List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean> listFilterBeen = tagsBean.getFiltersBean();
                        // The word is always added to tags, even when it matches an existing
                        // title; only the new filter chip is skipped.
                        tags.add(addFilterString);
                        if (unique)
                            listFilterBeen.add(listFilterBeen.size(), new DoubanTypeTagsDataBeen.TagsBean.FiltersBean(addFilterString, true));
                        onRefresh();
                        List<MultiItemEntity> newData = new ArrayList<>(tagsBean.getFiltersBean());
                        // Editable rows get a trailing add item after their filters, so the add
                        // button stays last.
                        if (tagsBean.isEditable()) {
                            newData.add(new DoubanTypeTagsDataBeen.FiltersAddBean());
                        }
                        adapter.setNewData(newData);
                        adapter.notifyDataSetChanged();
                        // Scrolls the row to its end, where the new chip and the add item are.
                        headerRecycler.scrollToPosition(newData.size() - 1);
                        headerFilterAdapter.notifyDataSetChanged();
                        if (tags.size() != 0)
                            ToastUtil.show("正在筛选：" + tags.toString());
                        else
                            ToastUtil.show("全部");
                    }
                }).show();
            }
        });
        // Only list items of the DataBean type open a page; banners, ads and other rows do
        // nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (baseQuickAdapter instanceof IndexTypeAdapter) {
                    IndexTypeAdapter adapter = ((IndexTypeAdapter) baseQuickAdapter);
                    MultiItemEntity item = adapter.getItem(position);
                    if (item.getItemType() == DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE) {
                        DoubanTypeTagsDataBeen.DataBean dataBean = (DoubanTypeTagsDataBeen.DataBean) item;
                        // When the search_view config flag is off, every item opens
                        // SearchJumpDyldActivity and the flavour checks below are skipped.
                        if (!AdConfig.getConfig().isSearch_view()) {
                            SearchJumpDyldActivity.invoke(getContext(),
                                    dataBean.getTitle(),
                                    dataBean.getType(),
                                    dataBean.getId(),
                                    dataBean.getPic().getNormal());
                            return;
                        }
                        // The sniffer player takes priority; the green version is checked only
                        // when it is off.
                        if (ConfigUtil.useSnifferPlayer()) {
                            DeatilSnifferApiPlayerActivity.invoke(getContext(),
                                    dataBean.getTitle(),
                                    dataBean.getType(),
                                    dataBean.getId(),
                                    dataBean.getPic().getNormal());
                        } else if (ConfigUtil.isGreenVersion()) {
                            SearchJumpGreenActivity.invoke(getContext(),
                                    dataBean.getTitle(),
                                    dataBean.getType(),
                                    dataBean.getId(),
                                    dataBean.getPic().getNormal());
                        } else {
                            SearchJumpDyldActivity.invoke(getActivity(),
                                    dataBean.getTitle(),
                                    dataBean.getType(),
                                    dataBean.getId(),
                                    dataBean.getPic().getNormal());
                        }
                    }
                }
            }
        });
        // Long-pressing a list item opens SearchCmsListActivity for its title.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (baseQuickAdapter instanceof IndexTypeAdapter) {
                    IndexTypeAdapter adapter = ((IndexTypeAdapter) baseQuickAdapter);
                    MultiItemEntity item = adapter.getItem(position);
                    if (item.getItemType() == DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE) {
                        DoubanTypeTagsDataBeen.DataBean data = (DoubanTypeTagsDataBeen.DataBean) item;
                        SearchCmsListActivity.invoke(getContext(), data.getTitle(), false);
                    }
                }
                // Returning true consumes every long press, including those on other item types,
                // so no click follows it.
                return true;
            }
        });
        // initView calls setListeners after setLayoutManager, so this lookup is set last: type 4
        // items take one column, every other item (header, banner, ad) takes the full row.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                MultiItemEntity item = adapter.getData().get(position);
                if (item.getItemType() == DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE) {
                    return 1;
                } else {
                    return spanCount;
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtil.isPortrait(getActivity())) {
            spanCount = portraitSpanCount;
            layoutManager.setSpanCount(portraitSpanCount);
            // Setting the manager and the adapter again makes the RecyclerView rebuild its
            // children with the new column count.
            mRecycler.setLayoutManager(layoutManager);
        } else {
            spanCount = landscapeSpanCount;
            layoutManager.setSpanCount(landscapeSpanCount);
            mRecycler.setLayoutManager(layoutManager);
        }
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before initView, because initArguments and buildRequestParams depend on these
        // two values.
        tabFilterText = AdConfig.getConfig().getTab_filter_text();
        filterSelect = AdConfig.getConfig().isTab_filter_select();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared ad manager, the pending runnables and every ad item still in the list are
        // released when the view is destroyed.
        if (feedAdManager != null)
            feedAdManager.destroy();
        if (handler != null) {
            // A null token removes every callback and message on this handler, including a
            // runnable that is still polling for data.
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            for (MultiItemEntity data : adapter.getData()) {
                if (data instanceof MyTTFeedAd) {
                    GMNativeAd feedAd = ((MyTTFeedAd) data).getFeedAd();
                    if (feedAd != null)
                        feedAd.destroy();
                }
            }
        }
    }

    private void loadFeedAd() {
        // Any one of these checks stops the request: ads disabled, feed video turned off, or an
        // empty app key or feed id.
        if (!AdConfig.isEnabled()) return;
        if (!AdConfig.getConfig().isTt_feed_video()) return;
        if (StringUtil.isEmpty(AdConfig.getFeedConfig().getApp_key()) ||
                StringUtil.isEmpty(AdConfig.getFeedConfig().getFeed_id()))
            return;
        // The first page asks for two ads, and later pages ask for one.
        feedAdManager.loadFeedAd(getActivity(), page == 0 ? 2 : 1, new AdManager.FeedAdCallback() {
            @Override
            public void onFeedList(GMNativeAd ad, int position) {

                feedRefreshRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // If a response has not filled the list yet, the runnable posts itself
                        // again every 500 ms until it has.
                        if (adapter.getData().size() == 0) {//说明数据还没加载回来，再循环一次
                            handler.postDelayed(this, 500);
                            return;
                        }
                        int pos;
                        // page is read when the runnable runs, not when the ad was requested. On
                        // page 0 the ad with position 0 goes to the top; any other ad is appended,
                        // e.g. at index 16 for a list of 16 items.
                        if (page == 0) {
                            if (position == 0)
                                pos = 0;
                            else
                                pos = adapter.getData().size();
                        } else {
                            pos = adapter.getData().size();
                        }
                        adapter.addData(pos, new MyTTFeedAd(ad));
                        // Adapter positions include the header views, so the header count is added
                        // to the data index.
                        adapter.notifyItemChanged(pos + adapter.getHeaderLayoutCount());
                        // On the first page the list is moved back to the top, so the headers and
                        // the top ad are visible.
                        if (page == 0) {
                            if (mRecycler != null) {
                                mRecycler.scrollToPosition(0);
                                mRecycler.scrollTo(0, 0);
                            }
                        }

                    }
                };
                // Only the newest runnable is kept in feedRefreshRunnable; onDestroyView cancels
                // every one through the handler, which serves only these.
                handler.removeCallbacks(feedRefreshRunnable);
                handler.postDelayed(feedRefreshRunnable, 0);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onAdError(String message, int errCode) {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    @Override
    public void onError(int type, String msg) {
        // Failures 0..3 each call loadData, so four retries run before the error shows. A retry
        // reloads from the first page, even after a failed load-more. errorCount is reset in
        // showDoubanList.
        if (errorCount <= 3) {
            // loadData is asynchronous, so the counter here counts this retry before its result
            // arrives.
            loadData();
            errorCount++;
            LogUtil.log(TAG, "onError: 997 error" + errorCount);
            return;
        }
        // Headers exist only after a non-empty response, so the count decides between the full
        // error state and a toast.
        int startHeaderCount = adapter.getHeaderLayoutCount();
        showLoadError(startHeaderCount == 0);
        if (startHeaderCount != 0) {
            ToastUtil.show("请重试");
        }
    }

    @Override
    public void onStartLoad() {
        // Set when a request starts and blocks loadFeedAd until onStopLoad clears it.
        this.loading = true;
    }

    @Override
    public void onStopLoad() {
        super.onStopLoad();
        this.loading = false;
        // A refresh started by swiping would keep spinning otherwise, so the spinner is stopped on
        // every finished request.
        if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing()) getSwipeRefreshLayout().setRefreshing(false);
    }
}
