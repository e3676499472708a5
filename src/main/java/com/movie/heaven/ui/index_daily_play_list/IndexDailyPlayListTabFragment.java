/*
 * Builds the playlist screen's tab strip from a remote config entry and gives each tab its own
 * IndexDailyPlayListFragment in a ViewPager. initView fetches the config list, and a matching
 * entry's value holds the tab names joined by a bar. When fetching or parsing fails, onError
 * builds a fixed default list instead. initTabs shuffles the names, creates one page per name and
 * binds the pager to the tab layout. A search icon opens a dialog whose keyword goes to the search
 * list screen.
 */
package com.movie.heaven.ui.index_daily_play_list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.movie.heaven.R;
import com.movie.heaven.adapter.base.BaseViewPagerAdapter;
import com.movie.heaven.base.mvp.BaseFragment;
import com.movie.heaven.been.base.BaseConfigBeen;
import com.movie.heaven.been.base.EventMessage;
import com.movie.heaven.been.myconfig.IndexDailyPlaylistTabFragmentBeen;
import com.movie.heaven.ui.search.SearchCmsListActivity;
import com.movie.heaven.widget.search.SearchFragmentDialog;
import com.movie.heaven.widget.search.custom.IOnSearchClickListener;

import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;
import shared.common.core.util.JsonUtil;
import shared.common.core.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IndexDailyPlayListTabFragment extends BaseFragment implements IOnSearchClickListener {

    private static final String TAG = "IndexDailyPlayListTabFragment";

    @BindView(R.id.viewpager) public ViewPager viewpager;
    @BindView(R.id.tablayout) public SlidingTabLayout tablayout;
    @BindView(R.id.iv_search) public View ivSearch;

    /**
     * Its listener is set in initTabs, so a keyword reaches OnSearchClick only once tabs have been
     * built.
     */
    private SearchFragmentDialog searchDialog = new SearchFragmentDialog();
    /**
     * Cleared and refilled on every initTabs call; its order matches the shuffled tab names.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static IndexDailyPlayListTabFragment newInstance() {
        Bundle args = new Bundle();
        IndexDailyPlayListTabFragment fragment = new IndexDailyPlayListTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void OnSearchClick(String keyword) {
        SearchCmsListActivity.invoke(getContext(), keyword, true);
    }

    @Override public void initView(Bundle savedInstanceState) {
        HttpManager.getInstance().getConfig("index_daily_play_list_fragment")
                .subscribe(new HttpCallback<List<BaseConfigBeen>>(null) {
                    @Override public void onNext(List<BaseConfigBeen> o) {
                        super.onNext(o);
                        try {
                            for (BaseConfigBeen baseConfigBeen : o) {
                                // Tabs are built only for entries with this flag. With no match,
                                // no tabs are created. With several matches, initTabs runs once
                                // per match and the last match's tabs stay.
                                if (baseConfigBeen.getFlag().equals("index_daily_play_list_fragment")) {
                                    LogUtil.log(TAG, "onNext: " + baseConfigBeen.getValue());
                                    IndexDailyPlaylistTabFragmentBeen value = JsonUtil.fromJson(baseConfigBeen.getValue(), IndexDailyPlaylistTabFragmentBeen.class);
                                    // split takes a regex, so the bar is escaped; a value like
                                    // A|B|C gives three tabs.
                                    String[] tabs = value.getTab().split("\\|");
                                    initTabs(tabs);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, such as a null flag or a bad value, is routed to
                            // onError, so the default tabs are built even if a match earlier in
                            // the loop already built tabs.
                            onError(e);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        // 配置获取失败时使用默认标签
                        String[] tabs = { "全部", "喜剧", "爱情", "纪录片", "动画", "犯罪", "动作", "恐怖", "惊悚", "短片", "悬疑", "科幻", "历史", "战争", "传记", "冒险", "奇幻", "家庭", "古装", "音乐" };
                        initTabs(tabs);
                    }
                });
    }

    private void initTabs(String[] tabs) {
        // Arrays.asList wraps the array itself, so the shuffle reorders tabs in place; the
        // fragments and the titles given to the adapter then share the same random order.
        Collections.shuffle(Arrays.asList(tabs));// 随机顺序
        fragments.clear();
        for (String tab : tabs) {
            fragments.add(IndexDailyPlayListFragment.newInstance(tab));
        }
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getChildFragmentManager(), fragments, tabs);
        viewpager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so their loaded lists survive
        // nearby swipes.
        viewpager.setOffscreenPageLimit(2);
        tablayout.setViewPager(viewpager);

        searchDialog.setOnSearchClickListener(IndexDailyPlayListTabFragment.this);
    }

    @Override public void onReceiveStickyEvent(EventMessage eventMessage) {
        // Here the icon becomes GONE and takes no space, whereas the review fragment makes it
        // INVISIBLE.
        if (eventMessage.getMsgList().get(8) != null) ivSearch.setVisibility(View.GONE);
    }

    @OnClick({ R.id.iv_search })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                searchDialog.show(getFragmentManager(), 1);
                break;
            default:
                break;
        }
    }

    @Override public int getLayoutId() { return R.layout.fragment_index_daily_play_list_tab; }

    @Override public boolean isLazyLoad() { return true; }
    
}
