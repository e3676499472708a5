/*
 * Tests the 片单 tab of MainActivity. Its tab strip follows the index_daily_play_list_fragment
 * config entry, and each tab is a child IndexDailyPlayListFragment that carries its tag as an
 * argument. The first test picks 全部, checks the two-column grid, the row text, a second page and
 * the detail screen a list opens. The second removes the config entry to get 20 built-in tabs and
 * puts it back in finally. It then shows the same tabs come up when the server cannot be reached.
 */
package com.movie.heaven.ui.index_daily_play_list;

import static com.movie.heaven.TestSupport.texts;
import static com.movie.heaven.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.movie.heaven.R;
import com.movie.heaven.TestSupport;
import com.movie.heaven.been.index_daily_play_list.IndexDailyPlayListBeen.DataBean.ItemListBean;
import com.movie.heaven.ui.index_comment.IndexCommentFragment;
import com.movie.heaven.ui.main.MainActivity;
import com.movie.heaven.ui.main.MainTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import shared.common.core.net.HttpManager;

@RunWith(RobolectricTestRunner.class)
public class IndexDailyPlayListTabFragmentTest extends MainTabs {
    private static IndexDailyPlayListTabFragment listsTab() {
        return tab(openTab("片单"), IndexDailyPlayListTabFragment.class);
    }

    private static Set<String> titles(IndexDailyPlayListTabFragment tab) {
        Set<String> titles = new TreeSet<>();
        // Titles go into a TreeSet, so the order of the tabs does not matter.
        for (int i = 0; i < tab.tablayout.getTabCount(); i++) titles.add(tab.tablayout.getTitleView(i).getText().toString());
        return titles;
    }

    @Test
    public void listsShowByTagAndOpen() {
        IndexDailyPlayListTabFragment tab = listsTab();
        waitUntil(() -> tab.tablayout.getTabCount() > 0);
        assertEquals(new TreeSet<>(Arrays.asList("全部", "喜剧", "科幻", "爱情")), titles(tab));
        int all = 0;
        while (!tab.tablayout.getTitleView(all).getText().toString().equals("全部")) all++;
        tab.tablayout.setCurrentTab(all);
        waitUntil(() -> true);
        // The page is found by its tag argument rather than by its position in the manager.
        IndexDailyPlayListFragment page = (IndexDailyPlayListFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> "全部".equals(f.getArguments().getString("tag"))).findFirst().get();
        waitUntil(() -> page.getAdapter().getData().size() == 24 && page.mRecycler.getChildCount() > 0);
        assertEquals(2, ((GridLayoutManager) page.mRecycler.getLayoutManager()).getSpanCount());
        ItemListBean first = (ItemListBean) page.getAdapter().getItem(0);
        View row = page.mRecycler.getChildAt(0);
        // Each row reads "[count部] name", e.g. a list of 12 movies named X shows "[12部] X".
        assertEquals("[" + first.getMovie_count() + "部] " + first.getMovie_list_name(), ((TextView) row.findViewById(R.id.tv_text)).getText().toString());

        page.mRecycler.scrollToPosition(page.getAdapter().getItemCount() - 1);
        // The second page adds ten lists to the first 24.
        waitUntil(() -> page.getAdapter().getData().size() == 34);

        page.mRecycler.scrollToPosition(0);
        waitUntil(() -> page.mRecycler.findViewHolderForAdapterPosition(0) != null);
        page.mRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(PlayListDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getMovie_list_id(), intent.getStringExtra("id"));
    }

    @Test
    public void builtInTabsWithoutTheConfigEntry() {
        TestSupport.server().removeConfig("index_daily_play_list_fragment");
        try {
            IndexDailyPlayListTabFragment tab = listsTab();
            waitUntil(() -> tab.tablayout.getTabCount() == 20);
        } finally {
            // Put back in finally, so a failed wait still leaves the four configured tabs for
            // later tests.
            TestSupport.server().putConfig("index_daily_play_list_fragment", "{\"tab\":\"全部|喜剧|科幻|爱情\"}");
        }
        // The current server address is kept so it can be restored after the unreachable one.
        String server = System.getProperty(HttpManager.SERVER_PROPERTY);
        System.setProperty(HttpManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            IndexDailyPlayListTabFragment tab = listsTab();
            // The built-in 20 tabs still show with the server unreachable.
            waitUntil(() -> tab.tablayout.getTabCount() == 20);
            MainActivity activity = (MainActivity) tab.getActivity();
            select(activity, "影评");
            IndexCommentFragment reviews = tab(activity, IndexCommentFragment.class);
            // Under the same unreachable server the reviews tab shows only its failure row.
            waitUntil(() -> texts(reviews.mRecycler).equals("加载失败，点击重试\n"));
        } finally {
            System.setProperty(HttpManager.SERVER_PROPERTY, server);
        }
    }
}
