/*
 * Shows a paged list of movie or TV items fetched from a remote tag-search endpoint, filtered by a
 * list of tags and a sort code. The shared `tags` list is the filter state. initArguments seeds
 * it, the header listeners and onFilterChanged rewrite it and reload, and loadPage joins it into
 * each request. When showFilter is on, a tag filter header and a sort tab header are added above
 * the list after the first non-empty response. loadData and loadMore also request native feed ads.
 * A handler inserts each ad into the adapter once list data exists, and onDestroyView cancels
 * pending inserts and destroys the ads.
 */
package com.movie.heaven.ui.index_find_video_tags;

import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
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
import com.movie.heaven.base.page.GlideRecyclerView;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.douban.DoubanFindVideoTagsData;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;
import com.movie.heaven.ui.detail_player.DeatilSnifferApiPlayerActivity;
import com.movie.heaven.ui.index_type.adapter.IndexTypeHeaderFilterAdapter;
import com.movie.heaven.ui.index_type.adapter.IndexTypeHeaderListFilterAdapter;
import com.movie.heaven.ui.main.MainActivity;
import com.movie.heaven.ui.search_jump_dyld.SearchJumpDyldActivity;
import com.movie.heaven.ui.search_jump_green.SearchJumpGreenActivity;

import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;
import shared.common.core.mvp.presenter.PagePresenter;
import app.lib.core.helper.ClickUtil;
import app.movie.common.module.indextype.helper.IndexTypeAdapterHelper;
import shared.common.core.util.DeviceUtil;
import shared.common.core.util.KeyboardUtil;
import shared.common.core.util.LogUtil;
import shared.common.core.util.StringUtil;
import shared.common.core.util.ToastUtil;
import shared.common.core.util.ad.AdConfig;
import shared.common.core.util.ad.AdManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IndexFindVideoFragment extends BasePageFragment<MultiItemEntity, PagePresenter> {
    private static final String TAG = "IndexFindVideoTagsFragment";
    @BindView(R.id.recycler)
    public GlideRecyclerView mRecycler;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout mSwipe;
    private View headerView;
    private RecyclerView headerRecyclerView;
    private IndexTypeHeaderListFilterAdapter headerListAdapter;
    /**
     * Sent as the sort request parameter and replaced by the sort tab listener from the selected
     * tab index.
     */
    private String sortOrder = "U";//默认值，综合排序
    private View sortHeaderView;
    /**
     * Selects the "movie" or "tv" path argument of every request.
     */
    private boolean isMovie = true;
    /**
     * When false, the header views are never attached and the tab filter text never joins the
     * tags.
     */
    private boolean showFilter = true;
    /**
     * Current filter tags, joined with commas into the tags parameter; initArguments, the header
     * listeners and onFilterChanged all change it.
     */
    private ArrayList<String> tags;
    /**
     * Passed to the header list adapter, so initArguments must run before setLayoutManager builds
     * that adapter.
     */
    private int headerStyle;
    private AdManager adManager;
    /**
     * Latest pending ad insert; each ad callback replaces it.
     */
    private Runnable refreshRunnable;
    private SegmentTabLayout sortTabLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so ad
     * inserts run there.
     */
    private Handler handler = new Handler();
    /**
     * True from onStartLoad to onStopLoad; while set, loadData and loadMore skip the ad request.
     */
    private boolean loading = false;
    /**
     * Tab filter flag and text are copied from AdConfig in onCreate and again in onFilterChanged.
     * When the flag is set, the text stays in tags; otherwise loadPage adds it only for the
     * request.
     */
    private boolean tabFilterSelect;
    private String tabFilterText;
    /**
     * Created once by createAdapter and shared by the listeners, loadPage and the ad inserts.
     */
    private IndexFindVideoAdapter adapter;
    public IndexFindVideoFragment() {

    }


    /**
     * Builds the query from tags and sortOrder and requests one page, where index 0 is the first
     * page. The response either fills the list or marks its end.
     */
    private void loadPage(int index) {
        //createMap

        if (!tabFilterSelect && !StringUtil.isEmpty(tabFilterText)) {
            if (showFilter)
                tags.add(tabFilterText);
        }
        // Joins the tags with commas and strips the trailing comma: ["a","b"] gives "a,b," and
        // then "a,b", while an empty list gives "" with nothing stripped.
        String tag = "";
        for (String s : tags) {
            tag += (s + ",");
        }
        if (tag.lastIndexOf(",") != -1)
            tag = tag.substring(0, tag.length() - 1);
        Map<String, String> map = new ArrayMap<>();
        // Offset is the page index times the count of 8, so page 2 requests start 16.
        map.put("start", String.valueOf(index * 8));
        map.put("count", "8");
        map.put("sort", sortOrder);
        map.put("tags", tag);
        map.put("score_range", "0,10");
        map.put("playable", "true");
        LogUtil.log(TAG, "createMap: " + map.toString());
        // Mirrors the add above with the same condition, so the text does not pile up in tags over
        // repeated requests.
        if (!tabFilterSelect && !StringUtil.isEmpty(tabFilterText)) {
            if (showFilter)
                tags.remove(tabFilterText);
        }

        HttpManager.getInstance().getDoubanFindVideoTags(isMovie ? "movie" : "tv", map)
                .subscribe(new HttpCallback<DoubanFindVideoTagsData>(IndexFindVideoFragment.this) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A header count of zero means no page ever loaded, so the error view
                        // shows; otherwise only a toast is shown.
                        int count = adapter.getHeaderLayoutCount();
                        showLoadError(count == 0);
                        if (count != 0) {
                            ToastUtil.show("\u8bf7\u91cd\u8bd5");
                        }


                    }

                    @Override
                    public void onNext(DoubanFindVideoTagsData findVideoData) {
                        super.onNext(findVideoData);
                        //add header

                        try {
                            // Any exception in this handler, including a null item list or a null
                            // item type, is caught below and only printed, so that page is
                            // dropped.
                            List<DoubanFindVideoTagsData.ItemsBean> items = findVideoData.getItems();

                            if (showFilter) {
                                int count = adapter.getHeaderLayoutCount();

                                // An empty page either clears the list (when nothing is shown yet)
                                // or marks loading as finished. It then stops the refresh spinner
                                // and returns before the headers are touched, so an empty first
                                // response attaches no header.
                                if (items.size() == 0) {
                                    if (adapter.getData().size() == 0) {
                                        adapter.setNewData(null);
                                        setPageData(null);
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                    if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing())
                                        getSwipeRefreshLayout().setRefreshing(false);
                                    // The toast lists the active tags only when there are some.
                                    if (tags.size() != 0) {
                                        ToastUtil.show("\u6ca1\u6709\u7b26\u5408\u7b5b\u9009\u6761\u4ef6\uff1a" + tags.toString() + " \u7684\u5185\u5bb9");
                                    }
                                    return;
                                }
                                // Header groups are rebuilt from the current tags plus the tab
                                // filter text, so highlighted entries follow the request just
                                // made.
                                List<DoubanTypeTagsDataBeen.TagsBean> headerTagsBeans = IndexTypeAdapterHelper.buildTagsList(tags, tabFilterText);
                                // A header count of zero means the headers are not attached yet.
                                // The filter header goes first and the sort header second, and the
                                // list scrolls back to the top.
                                if (count == 0) {

                                    headerListAdapter.setNewData(headerTagsBeans);
                                    adapter.addHeaderView(headerView);

                                    //添加header
                                    adapter.addHeaderView(sortHeaderView);
                                    mRecycler.scrollToPosition(0);

                                } else {
                                    headerListAdapter.setNewData(headerTagsBeans);
                                    headerListAdapter.notifyDataSetChanged();

                                }

                            }


                            // Keeps only items whose type is exactly "movie" or "tv"; any other
                            // type is dropped from the page.
                            List<DoubanFindVideoTagsData.ItemsBean> videos = new ArrayList<>();

                            for (DoubanFindVideoTagsData.ItemsBean item : items) {
                                if (item.getType().equals("movie") || item.getType().equals("tv")) {
                                    videos.add(item);
                                }
                            }

                            List<MultiItemEntity> list = new ArrayList<>();
                            list.addAll(videos);

                            // The filtered list goes to the base paging class, which appends or
                            // replaces the list data.
                            setPageData(list);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Starts tags as an empty list and replaces it with the "tags" argument when one is present. A
     * missing list falls back to an empty one, so tags is never null afterwards.
     */
    private void initArguments() {
        tags = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            tags = bundle.getStringArrayList("tags");
            if (tags == null) {
                tags = new ArrayList<>();
            }
            isMovie = bundle.getBoolean("isMovie", true);
            showFilter = bundle.getBoolean("isShowFilter", true);
            headerStyle = bundle.getInt("styleHeader", 0);
        }

        // A selected tab filter text becomes a lasting tag here. tabFilterSelect and tabFilterText
        // were already read in onCreate.
        if (tabFilterSelect && !StringUtil.isEmpty(tabFilterText)) {
            if (showFilter)
                tags.add(tabFilterText);
        }
    }

    /**
     * Wires header filter clicks, list item clicks and scroll callbacks. It needs
     * headerListAdapter, which setLayoutManager creates.
     */
    private void initListeners() {
        headerListAdapter.setListener(new IndexTypeHeaderListFilterAdapter.FilterClickListener() {
            @Override
            public void onFilterSelected(IndexTypeHeaderFilterAdapter adapter, RecyclerView recyclerView, List<DoubanTypeTagsDataBeen.TagsBean> tagsBeans, int childPosition) {
                // The custom-tag entry of a group opens an input popup that has a default value.
                new XPopup.Builder(getContext()).autoOpenSoftInput(true).asInputConfirm("\u8f93\u5165\u60f3\u627e\u7684\u5f71\u89c6\u6807\u7b7e", "\u6807\u7b7e\u53ef\u4efb\u610f\u8bcd\u7ec4 \u4f8b\u5982\uff1a\u9ed1\u5e2e\u3001\u70ed\u8840\u3001\u6f2b\u5a01\u3001\u79d1\u5e7b\u3001\u63a2\u9669\u3001\u9093\u8d85\u7b49", "\u6f2b\u5a01", new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String inputText) {

                        KeyboardUtil.hideKeyboard(getContext(), recyclerView);

                        // Empty input only shows a toast and leaves tags and the headers
                        // unchanged.
                        if (StringUtil.isEmpty(inputText)) {
                            ToastUtil.show("\u8bf7\u8f93\u5165\u5173\u952e\u8bcd");
                            return;
                        }
                        boolean contains = false;
                        // Here childPosition indexes the group. Every title of that group is
                        // removed from tags, so a custom tag replaces that group's current pick.
                        // contains becomes true if any group already has a filter equal to the
                        // input, ignoring case.
                        for (int i = 0; i < tagsBeans.size(); i++) {
                            DoubanTypeTagsDataBeen.TagsBean tagsBean = tagsBeans.get(i);
                            List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean> filtersBean = tagsBean.getFiltersBean();
                            for (DoubanTypeTagsDataBeen.TagsBean.FiltersBean filterBean : filtersBean) {
                                if (childPosition == i) {
                                    tags.remove(filterBean.getTitle());
                                }
                                if (filterBean.getTitle().equalsIgnoreCase(inputText)) {
                                    contains = true;
                                }
                            }
                        }

                        DoubanTypeTagsDataBeen.TagsBean tagsBean = tagsBeans.get(childPosition);
                        List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean> filtersBean = tagsBean.getFiltersBean();

                        // The input always joins tags, but it becomes a new highlighted entry of
                        // the group only when no group had it, so the header does not show it
                        // twice.
                        tags.add(inputText);
                        if (!contains) {
                            filtersBean.add(filtersBean.size(), new DoubanTypeTagsDataBeen.TagsBean.FiltersBean(inputText, true));
                        }
                        // The list reloads with the new tags before the group's entries are
                        // rebuilt.
                        onRefresh();
                        // Rebuilds the group's child list from its filters and appends the add
                        // entry when the group is editable. It then scrolls to the end so the new
                        // tag shows.
                        List list = new ArrayList<>(tagsBean.getFiltersBean());
                        if (tagsBean.isEditable())
                            list.add(new DoubanTypeTagsDataBeen.FiltersAddBean());
                        adapter.setNewData(list);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(list.size() - 1);
                        headerListAdapter.notifyDataSetChanged();
                        if (tags.size() != 0) {
                            ToastUtil.show("\u6b63\u5728\u7b5b\u9009\uff1a" + tags.toString());
                        } else {
                            ToastUtil.show("\u5168\u90e8");
                        }
                    }
                }).show();
            }

            @Override
            public void onFilterChildSelected(IndexTypeHeaderFilterAdapter adapter, int groupPosition, int childPosition, List<List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean>> listFiltersBean) {
                MultiItemEntity item = adapter.getItem(childPosition);
                // Items that are not filter entries are ignored here.
                if (!(item instanceof DoubanTypeTagsDataBeen.TagsBean.FiltersBean))
                    return;
                LogUtil.log(TAG, "listFiltersBean: " + listFiltersBean);


                tags.clear();
                for (int i = 0; i < listFiltersBean.size(); i++) {
                    List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean> filtersBeans = listFiltersBean.get(i);
                    for (int j = 0; j < filtersBeans.size(); j++) {
                        DoubanTypeTagsDataBeen.TagsBean.FiltersBean been = filtersBeans.get(j);
                        if (been.isHighlight() && j != 0) {
                            LogUtil.log(TAG, "tags.add(been.getTitle());" + been.getTitle());
                            tags.add(been.getTitle());
                        }
                    }
                }

                // For each filter of the clicked group, at most one matching tag is removed,
                // ignoring case. Example: groups [[A0,X*],[B0,Y*]] with a click on Z in group 1
                // build [X,Y]. Y (and Z, if highlighted) is dropped, and then Z is added, giving
                // [X,Z].
                for (DoubanTypeTagsDataBeen.TagsBean.FiltersBean groupFilter : listFiltersBean.get(groupPosition)) {
                    Iterator<String> iterator = tags.iterator();
                    while (iterator.hasNext()) {
                        String tag = iterator.next();
                        if (tag.equalsIgnoreCase(groupFilter.getTitle())) {
                            LogUtil.log(TAG, "\u79fb\u9664\uff1a" + tag);
                            // Removing through the list makes the iterator unusable, so the loop
                            // must break right after the remove.
                            tags.remove(tag);
                            break;
                        }
                    }
                }

                DoubanTypeTagsDataBeen.TagsBean.FiltersBean filtersBean = (DoubanTypeTagsDataBeen.TagsBean.FiltersBean) item;


                LogUtil.log(TAG, "onHeaderTagItemClick: " + childPosition);

                // A click on position 0 adds nothing, so that group leaves no tag.
                if (childPosition != 0) {
                    LogUtil.log(TAG, "\u6dfb\u52a0\uff1a" + filtersBean.getTitle());
                    tags.add(filtersBean.getTitle());
                }
                LogUtil.log(TAG, "tags: " + tags.toString());

                // Reloads from the first page with the new tags, then redraws the clicked group.
                onRefresh();
                adapter.notifyDataSetChanged();
                if (tags.size() != 0) {
                    ToastUtil.show("\u6b63\u5728\u7b5b\u9009\uff1a" + tags.toString());
                } else {
                    ToastUtil.show("\u5168\u90e8");
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The clicked item is cast to a video item before its title, type, id and image
                // are read.
                DoubanFindVideoTagsData.ItemsBean moviesBean = (DoubanFindVideoTagsData.ItemsBean) adapter.getItem(position);


                // When ClickUtil.isFastClick returns true, the player detail screen opens
                // directly. Otherwise TV devices go to SearchJumpGreenActivity and all others to
                // SearchJumpDyldActivity.
                if (ClickUtil.isFastClick()) {
                    DeatilSnifferApiPlayerActivity.invoke(getContext(), moviesBean.getTitle(), moviesBean.getType(), moviesBean.getId(), moviesBean.getPic().getNormal());
                    return;
                }

                if (DeviceUtil.isTv()) {
                    SearchJumpGreenActivity.invoke(getContext(), moviesBean.getTitle(), moviesBean.getType(), moviesBean.getId(), moviesBean.getPic().getNormal());
                } else {
                    SearchJumpDyldActivity.invoke(getActivity(), moviesBean.getTitle(), moviesBean.getType(), moviesBean.getId(), moviesBean.getPic().getNormal());
                }
            }
        });

        // Hides or shows the host's navigation as the list scrolls, but only when the host is a
        // MainActivity; elsewhere both calls do nothing.
        mRecycler.setScrollListener(new GlideRecyclerView.ScrollListener() {
            @Override
            public void onHide() {
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null)
                        mainActivity.hideAirNav();
                }
            }

            @Override
            public void onShow() {
                if (getActivity() instanceof MainActivity) {

                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null)
                        mainActivity.showAirNav();
                }
            }
        });
    }


    /**
     * Returns early unless ads are enabled, the feed video flag is on, and both the app key and
     * the feed id are non-empty. The call passes 2 when page is 0 and 1 otherwise.
     */
    private void loadFeedAd() {
        if (!AdConfig.isEnabled())
            return;
        if (!AdConfig.getConfig().isTt_feed_video())
            return;

        if (StringUtil.isEmpty(AdConfig.getFeedConfig().getApp_key()) || StringUtil.isEmpty(AdConfig.getFeedConfig().getFeed_id()))
            return;
        adManager.loadFeedAd(getActivity(),
                this.page == 0 ? 2 : 1,
                new AdManager.FeedAdCallback() {
                    @Override
                    public void onFeedList(GMNativeAd feedAd, int location) {
                        // The runnable polls every 500 ms until the list has data and then inserts
                        // the ad. On later pages it goes at the end; on page 0 it goes at the top
                        // when location is 0 and at the end otherwise. page is read when the
                        // runnable runs, not when the ad arrives.
                        refreshRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (adapter.getData().size() == 0) {
                                    handler.postDelayed(this, 500);
                                    return;
                                }
                                int position = 0;
                                if (page != 0)
                                    position = adapter.getData().size();
                                else {
                                    if (location == 0) {
                                        position = 0;
                                    } else {
                                        position = adapter.getData().size();
                                    }
                                }
                                adapter.addData(position, new MyTTFeedAd(feedAd));

                                // Adapter positions include the header views, so the header count
                                // is added to the data position.
                                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                                if (page == 0) {
                                    if (mRecycler != null) {
                                        mRecycler.scrollToPosition(0);
                                        mRecycler.scrollTo(0, 0);
                                    }
                                }
                            }
                        };
                        handler.removeCallbacks(refreshRunnable);
                        // A zero delay still defers the insert to a later turn of the handler's
                        // looper, after the current callback returns.
                        handler.postDelayed(refreshRunnable, 0);
                    }

                    // Ad errors, clicks and closes are ignored; the list keeps whatever ads were
                    // already inserted.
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

    /**
     * The argument keys must match those read in initArguments. showFilter is stored under
     * "isShowFilter".
     */
    public static IndexFindVideoFragment newInstance(ArrayList<String> tags, boolean isMovie, boolean showFilter, int styleHeader) {

        Bundle args = new Bundle();

        args.putStringArrayList("tags", tags);
        args.putBoolean("isMovie", isMovie);
        args.putBoolean("isShowFilter", showFilter);
        args.putInt("styleHeader", styleHeader);

        IndexFindVideoFragment fragment = new IndexFindVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only reacts when filters are shown and the tab filter is not selected; if the server config
     * differs from the local copy, the local copy is replaced, the text is kept in the tags when it
     * is now selected (else loadPage adds it per request), and the page reloads.
     */
    @Override
    public void onFilterChanged(String value) {
        super.onFilterChanged(value);
        if (!showFilter)
            return;
        if (tabFilterSelect)
            return;
        if (tabFilterSelect != AdConfig.getConfig().isTab_filter_select() || !tabFilterText.equals(AdConfig.getConfig().getTab_filter_text())) {
            LogUtil.log(TAG, "\u6570\u636e\u548c\u670d\u52a1\u5668\u6570\u636e\u4e0d\u4e00\u81f4\uff0c\u53d1\u9001\u4e86\u53d8\u5316\uff0c\u81ea\u52a8\u5237\u65b0");
            this.tabFilterSelect = AdConfig.getConfig().isTab_filter_select();
            this.tabFilterText = AdConfig.getConfig().getTab_filter_text();
            if (tabFilterSelect && !StringUtil.isEmpty(tabFilterText))
                tags.add(tabFilterText);
            loadData();
        }

    }

    /**
     * Created only on the first call, so later calls return the same instance that the fields and
     * listeners use.
     */
    @Override
    public BaseQuickAdapter createAdapter() {
        if (this.adapter == null) {
            adapter = new IndexFindVideoAdapter(null);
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

    /**
     * Builds both header views and their adapters before calling super, but does not attach them;
     * onNext does that after the first non-empty page.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {


        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_index_type, null, false);
        headerRecyclerView = headerView.findViewById(R.id.recycler);
        headerRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        headerListAdapter = new IndexTypeHeaderListFilterAdapter(this.headerStyle, null);
        headerRecyclerView.setAdapter(headerListAdapter);

        sortHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.index_find_video_type_filter_sort_header, null, false);
        sortTabLayout = sortHeaderView.findViewById(R.id.tablayout);

        // Set tablayout data
        String[] pageTitle = {"\u7efc\u5408\u6392\u5e8f", "\u8fd1\u671f\u70ed\u5ea6", "\u9996\u6620\u65f6\u95f4", "\u9ad8\u5206\u4f18\u5148"};
        sortTabLayout.setTabData(pageTitle);
        sortTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions 0 to 3 map to the four sort codes, and any other position keeps
                // the previous code. Each selection reloads from the first page.
                switch (position) {
                    case 0:
                        sortOrder = "U";//综合排序
                        break;
                    case 1:
                        sortOrder = "T";//近期热度
                        break;
                    case 2:
                        sortOrder = "R";//首映时间
                        break;
                    case 3:
                        sortOrder = "S";//高分优先
                        break;
                }
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the current tab sets the same code and still reloads.
                switch (position) {
                    case 0:
                        sortOrder = "U";//综合排序
                        break;
                    case 1:
                        sortOrder = "T";//近期热度
                        break;
                    case 2:
                        sortOrder = "R";//首映时间
                        break;
                    case 3:
                        sortOrder = "S";//高分优先
                        break;
                }
                onRefresh();
            }
        });


        super.setLayoutManager(layoutManager);
    }

    @Override
    public void loadMore() {
        // The ad request is skipped while a page request is in flight.
        if (!loading)
            loadFeedAd();
        // Pre-increments page, so the request and any later ad insert see the new page index.
        loadPage(++page);
    }

    @Override
    public void loadData() {
        // Resets to page 0 before requesting, so the ad count and insert position follow the
        // first-page rules.
        page = getFirstPage();
        if (!loading)
            loadFeedAd();
        loadPage(page);
    }

    @Override
    public int getFirstPage() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_find_video_tags;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The ad manager must be set before loadData, which may load a feed ad.
        adManager = AdManager.getInstance();
        initArguments();
        // Must follow initArguments, which provides headerStyle, and precede initListeners, which
        // uses the header adapter built here.
        setLayoutManager(new MyLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        initListeners();
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the tab filter config before the view is built, so initArguments and loadPage see
        // it.
        this.tabFilterText = AdConfig.getConfig().getTab_filter_text();
        this.tabFilterSelect = AdConfig.getConfig().isTab_filter_select();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ad manager, drops every pending ad insert and destroys every native ad still
        // in the list.
        if (adManager != null) {
            adManager.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            List<MultiItemEntity> data = adapter.getData();
            for (MultiItemEntity datum : data) {
                if (datum instanceof MyTTFeedAd) {

                    GMNativeAd gmNativeAd = ((MyTTFeedAd) datum).getFeedAd();
                    if (gmNativeAd != null) {
                        gmNativeAd.destroy();
                    }

                }
            }
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // On tablets each refresh shows the navigation again, which the scroll listener may have
        // hidden.
        if (DeviceUtil.isTablet()) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null)
                activity.showAirNav();
        }
    }

    @Override
    public void onStartLoad() {
        // Marks a page request as in flight, so ad requests are skipped until onStopLoad.
        this.loading = true;
    }

    @Override
    public void onStopLoad() {
        super.onStopLoad();
        // Clears the in-flight flag and stops the refresh spinner if it is still turning.
        this.loading = false;
        if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing())
            getSwipeRefreshLayout().setRefreshing(false);
    }


}
