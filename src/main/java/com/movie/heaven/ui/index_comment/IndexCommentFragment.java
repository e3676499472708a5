/*
 * Shows a paged feed of movie reviews from a remote list endpoint, with a switch between two sort
 * tabs, and mixes in two kinds of ads. initView sets the layout, wires the listeners, requests the
 * first page and asks for a video card that goes to the top of the list. Every page request in
 * loadCinecismPage also requests feed ads. Each ad comes back through a Handler task that waits
 * until the list holds data and then puts the ad at a random index. sortType, page and firstCursor
 * are shared by the request path, the tab switch and the ad task. onDestroyView releases the ads
 * and drops any task still waiting.
 */
package com.movie.heaven.ui.index_comment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.base.page.BasePageFragment;
import com.movie.heaven.base.page.GlideRecyclerView;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.AD.MyTTVideoAd;
import com.movie.heaven.been.base.EventMessage;
import com.movie.heaven.been.index_comment.IndexCommentBeen;
import com.movie.heaven.ui.main.MainActivity;
import com.movie.heaven.ui.search.SearchCmsListActivity;
import com.movie.heaven.widget.search.SearchFragmentDialog;
import com.movie.heaven.widget.search.custom.IOnSearchClickListener;

import shared.common.core.mvp.presenter.PagePresenter;
import shared.common.core.util.ad.AdConfig;
import shared.common.core.util.ad.DpWidgetManager;
import shared.common.core.util.ad.AdManager;
import shared.common.core.util.ConfigUtil;
import shared.common.core.util.JsonUtil;
import shared.common.core.util.LogUtil;
import shared.common.core.util.StringUtil;
import shared.common.core.util.ToastUtil;
import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are MultiItemEntity, so review rows and both ad types live in one adapter list.
 */
public class IndexCommentFragment extends BasePageFragment<MultiItemEntity, PagePresenter>
        implements IOnSearchClickListener {

    private static final String TAG = "IndexCommentFragment";
    /**
     * Path suffixes of the list endpoint; sortType holds one of them and it is appended as-is to
     * the request URL.
     */
    public static final String TAB_LATEST  = "latest";
    public static final String TAB_DYNAMIC = "dynamic";

    @BindView(R.id.mRecycler)  public GlideRecyclerView mRecycler;
    @BindView(R.id.mSwipe)     public SwipeRefreshLayout mSwipe;
    @BindView(R.id.ivSwitch)   public ImageView ivSwitch;
    @BindView(R.id.iv_search)  public View ivSearch;

    public IndexCommentAdapter adapter;
    /**
     * Shown from the search icon; it reports the typed keyword back through OnSearchClick once
     * setupListeners has registered this fragment.
     */
    private SearchFragmentDialog searchDialog = SearchFragmentDialog.newInstance();

    /**
     * Set in initView, so loadFeedAd, which dereferences it, must not run before initView.
     */
    private AdManager feedAdManager;

    /** 当前切换的 Tab。 */
    private String sortType = TAB_LATEST;
    /** 广告延迟插入的 Runnable（拿到广告时如数据还没回来就延后）。 */
    private Runnable pendingFeedTask;
    /** The cursor of the first page, which loadData shifts by a random offset. */
    private int firstCursor;
    /**
     * Created with the no-argument Handler constructor, so its tasks run on the looper of the
     * thread that builds the fragment, and the ad tasks change the adapter from there.
     */
    private Handler handler = new Handler();

    public static IndexCommentFragment newInstance() {
        Bundle args = new Bundle();
        IndexCommentFragment fragment = new IndexCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Built lazily and then reused, so the base class and setupListeners see the same adapter;
        // it starts with no data.
        if (adapter == null) adapter = new IndexCommentAdapter(null);
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() { return mRecycler; }

    @Override
    public void OnSearchClick(String keyword) {
        SearchCmsListActivity.invoke(getContext(), keyword, false);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() { return mSwipe; }

    @Override
    public void loadMore() {
        // The cursor moves forward by a random 0 to 99 plus a fixed 20 on each load, e.g. from 37
        // with Math.random() at 0.5 it becomes 37 + 50 + 20 = 107; page then differs from
        // firstCursor, so ads inserted later no longer scroll the list to the top.
        page = (int) (Math.random() * 100) + page;
        page = page + 20;
        loadCinecismPage(page);
    }

    @Override
    public void loadData() {
        // The first request also starts at a random offset of 0 to 99 added to the current page,
        // e.g. 0 becomes 37 when Math.random() returns 0.37; firstCursor records it so the ad task
        // can tell the first page from later ones.
        page = (int) (Math.random() * 100) + page;
        firstCursor = page;
        loadCinecismPage(page);
    }

    @Override
    public void initView(Bundle bundle) {
        // Order matters: feedAdManager must be set before loadData, because each page load calls
        // loadFeedAd, and setupListeners must run before any data arrives.
        feedAdManager = AdManager.getInstance();
        setLayoutManager(new MyLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        setupListeners();
        loadData();
        loadVideoCardAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放信息流广告管理器
        if (feedAdManager != null) feedAdManager.destroy();
        // 移除所有待插入的 Feed 广告任务（handler 只承载这些任务）
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // 清理已插入列表中的广告对象
        if (adapter != null) {
            // Walks every adapter row; feed ad rows hold a native ad object that is destroyed, and
            // a row whose ad is null is skipped.
            for (MultiItemEntity m : adapter.getData()) {
                if (m instanceof MyTTFeedAd) {
                    GMNativeAd ad = ((MyTTFeedAd) m).getFeedAd();
                    if (ad != null) ad.destroy();
                }
            }
        }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage eventMessage) {
        // A non-null entry at index 8 of the sticky message list hides the search icon; INVISIBLE
        // keeps its layout space.
        if (eventMessage.getMsgList().get(8) != null) ivSearch.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After the base refresh, the air nav is shown again when the config asks for it; the cast
        // assumes the host is MainActivity.
        if (ConfigUtil.shouldShowAirNav()) {
            MainActivity act = (MainActivity) getActivity();
            if (act != null) act.showAirNav();
        }
    }

    @OnClick({R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                searchDialog.show(getFragmentManager(), 1);
                break;
            default:
                break;
        }
    }

    private void loadVideoCardAd() {
        // No card is requested unless the widget manager is enabled and the remote ad config turns
        // this view on.
        if (!DpWidgetManager.enabled || !AdConfig.getConfig().isSearch_view()) {
            return;
        }
        DPWidgetVideoCardParams cardParams = DPWidgetVideoCardParams.obtain()
                .hideTitle(false)
                .cardHeight(150);

        DpWidgetManager.getInstance().loadVideoCard(cardParams, new IDPWidgetFactory.Callback() {
            @Override
            public void onSuccess(IDPElement element) {
                LogUtil.log(TAG, "onSuccess：" + element.getCommentCount());
                // The card is inserted as row 0 above the reviews whenever it arrives, and the
                // list is pulled back to the top so it is seen; scrollTo(0, 0) follows
                // scrollToPosition(0) to reset the pixel offset as well.
                adapter.addData(0, new MyTTVideoAd(element));
                adapter.notifyItemChanged(0);
                if (mRecycler != null) {
                    mRecycler.scrollToPosition(0);
                    mRecycler.scrollTo(0, 0);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.log(TAG, "onError code = " + code + ", msg = " + msg);
            }
        });
    }

    /** 拉取影评数据 */
    private void loadCinecismPage(int pageIndex) {
        // 同时加载信息流广告并插入列表
        loadFeedAd();

        // loadFeedAd runs before the request, so an ad request starts for every page, refreshes
        // included; the tab and cursor go straight into the query, asking for 20 entries from
        // pageIndex in the tab in effect at call time.
        String url = "https://api-shoulei-ssl.xunlei.com/cinecism/api/v4/cinecism/list_cinecism_" + sortType
                + "?size=20&cursor=" + pageIndex;
        HttpManager.getInstance().get(url)
                .subscribe(new HttpCallback<String>(null) {
                    @Override
                    public void onNext(String json) {
                        super.onNext(json);
                        try {
                            // 解析 data.array 中的影评列表
                            IndexCommentBeen been = JsonUtil.fromJson(json, IndexCommentBeen.class);
                            LogUtil.log("TAG", "onNext: " + json);
                            // The parsed items are copied into a raw List so they can be handed to
                            // setPageData; any exception from parsing or from a null data or array
                            // value ends in showLoadError(true).
                            List temp = new ArrayList<>();
                            temp.addAll(been.getData().getArray());
                            setPageData(temp);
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

    private void setupListeners() {
        // Dereferences adapter, ivSwitch and mRecycler, so it must run after createAdapter and
        // view binding.
        searchDialog.setOnSearchClickListener(IndexCommentFragment.this);

        // Item 卡片点击：打开影评详情页
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a review entry opens a review (an ad takes its own taps); it is cast to read
                // its review and media parts.
                if (!(adapter.getItem(position) instanceof IndexCommentBeen.DataBean.ArrayBean)) return;
                IndexCommentBeen.DataBean.ArrayBean bean = (IndexCommentBeen.DataBean.ArrayBean) adapter.getItem(position);
                IndexCommentBeen.DataBean.ArrayBean.CinecismBean comment = bean.getCinecism();
                IndexCommentBeen.DataBean.ArrayBean.MediaInfoBean media = bean.getMedia_info();

                // shareUrl and traceId stay empty when the review part is missing, and the browser
                // screen is still opened with those empty values.
                String shareUrl = "";
                String traceId = "";
                if (comment != null) {
                    shareUrl = comment.getBody_url();
                    traceId = comment.getTitle();
                }

                // The name falls back to the review tag only when the media name is empty and a
                // review part exists; with neither, an empty name is passed.
                String mediaName = "";
                if (media != null) {
                    mediaName = media.getName();
                }

                // 片名为空时用影评标签代替
                if (StringUtil.isEmpty(mediaName) && comment != null) {
                    mediaName = comment.getTag();
                }

                LogUtil.log(TAG, mediaName + " -- " + shareUrl);
                CommentBrowserActivity.invoke(getContext(), shareUrl, traceId, mediaName);
            }
        });

        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two tabs and refreshes; the next request built in
                // loadCinecismPage reads the new sortType.
                if (sortType.equals(TAB_LATEST)) {
                    sortType = TAB_DYNAMIC;
                    ToastUtil.show("已切换至热门影评");
                } else {
                    sortType = TAB_LATEST;
                    ToastUtil.show("已切换至最新影评");
                }
                onRefresh();
            }
        });
        // Scroll direction shows or hides the air nav, but only when the host activity is
        // MainActivity.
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

    @Override
    public boolean isLazyLoad() { return true; }

    @Override
    public int getViewType() { return 0; }

    @Override
    public int getLayoutId() { return R.layout.fragment_index_comment; }

    // ============== 【信息流广告逻辑】 ==============

    private void loadFeedAd() {
        // Three gates, each a silent return: ads enabled globally, feed video ads turned on, and
        // both the app key and feed id present.
        if (!AdConfig.isEnabled()) {
            return;
        }
        if (!AdConfig.getConfig().isTt_feed_video()) {
            return;
        }
        if (StringUtil.isEmpty(AdConfig.getFeedConfig().getApp_key()) || StringUtil.isEmpty(AdConfig.getFeedConfig().getFeed_id())) {
            return;
        }
        // Each onFeedList callback builds its own insert task for the ad it carries.
        feedAdManager.loadFeedAd(getActivity(), 3, new AdManager.FeedAdCallback() {
            @Override
            public void onFeedList(GMNativeAd ad, int groupId) {
                // 广告回调时如果列表还没数据就延后 500ms 再插
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // While the list is still empty the task re-posts itself every 500 ms; it
                        // keeps polling until data arrives or onDestroyView clears the handler.
                        if (adapter.getData().size() == 0) {
                            handler.postDelayed(this, 500);
                            return;
                        }
                        // 随机选位置插入广告
                        int max = adapter.getData().size();
                        int min = 0;
                        // The index is uniform over 0 to size-1, so with 20 rows and Math.random()
                        // at 0.63 the ad goes to index 12; it is never appended after the last
                        // row.
                        int position = (int) (Math.random() * (max - min) + min);
                        adapter.addData(position, new MyTTFeedAd(ad));
                        adapter.notifyItemChanged(position - adapter.getHeaderLayoutCount());
                        // Jumps to the top only while the first page is shown.
                        if (page == firstCursor) {
                            // 如果是首页加载，滚动到顶部
                            if (mRecycler != null) {
                                mRecycler.scrollToPosition(0);
                                mRecycler.scrollTo(0, 0);
                            }
                        }
                    }
                };
                // Posted with zero delay instead of run inline, so the first check happens on the
                // handler's next turn; pendingFeedTask keeps only the latest task.
                pendingFeedTask = task;
                handler.removeCallbacks(pendingFeedTask);
                handler.postDelayed(pendingFeedTask, 0);
            }

            // Ad errors, clicks and close events are ignored.
            @Override
            public void onAdError(String msg, int code) {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onClose() {
            }
        });
    }

}
