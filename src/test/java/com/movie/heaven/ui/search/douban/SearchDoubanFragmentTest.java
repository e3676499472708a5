/*
 * Tests of the search result list alone. search builds a SearchCmsListActivity intent with a
 * keyword and opens it through SearchCmsListActivityTest.open. results counts only the search
 * items among the adapter's data, so ads and other rows are left out. The tests cover paging,
 * filtering of a hand-made page, the empty and error views, and that leaving an empty result
 * leaves no task on the main looper.
 */
package com.movie.heaven.ui.search.douban;

import static android.os.Looper.getMainLooper;
import static com.movie.heaven.TestSupport.texts;
import static com.movie.heaven.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.movie.heaven.TestSupport;
import com.movie.heaven.been.douban.DoubanSearchBeen;
import com.movie.heaven.ui.search.SearchCmsListActivity;
import com.movie.heaven.ui.search.SearchCmsListActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.IntSupplier;

import shared.common.core.net.HttpManager;
import shared.common.core.util.JsonUtil;
import shared.common.core.util.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class SearchDoubanFragmentTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static SearchDoubanFragment search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCmsListActivity.class).putExtra("keyword", keyword);
        return SearchCmsListActivityTest.open(intent);
    }

    private static int results(SearchDoubanFragment fragment) {
        // The data is read as a raw list, and only DoubanSearchBeen.Items entries count.
        return (int) ((List<?>) fragment.getAdapter().getData()).stream().filter(i -> i instanceof DoubanSearchBeen.Items).count();
    }

    @Test
    public void pagesOfTwentyFollowOnScrollAndOnlyWatchableUnblockedItemsShow() {
        // "/" is in the casts of 23 watchable subjects (movies and tv series).
        SearchDoubanFragment fragment = search("/");
        IntSupplier shown = () -> results(fragment);
        waitUntil(() -> shown.getAsInt() > 0);
        // The first page holds 20 results.
        assertEquals(20, shown.getAsInt());
        // Scrolling to the last adapter position binds the load-more footer, which asks for the
        // next page; 23 matches give 20 plus 3.
        fragment.mRecycler.scrollToPosition(fragment.getAdapter().getItemCount() - 1);
        waitUntil(() -> shown.getAsInt() > 20);
        assertEquals(23, shown.getAsInt());
        // fragment.page reads 1 once both pages are in.
        assertEquals(1, fragment.page);

        String page = "{\"items\":["
                + "{\"type_name\":\"电影\",\"target_type\":\"movie\",\"target\":{\"id\":\"1\",\"title\":\"A伦理片\",\"year\":\"2000\",\"card_subtitle\":\"x\",\"has_linewatch\":true}},"
                + "{\"type_name\":\"电影\",\"target_type\":\"movie\",\"target\":{\"id\":\"2\",\"title\":\"B\",\"year\":\"2000\",\"card_subtitle\":\"2000 / 三级\",\"has_linewatch\":true}},"
                + "{\"type_name\":\"电影\",\"target_type\":\"movie\",\"target\":{\"id\":\"3\",\"title\":\"C\",\"year\":\"2000\",\"card_subtitle\":\"x\",\"has_linewatch\":false}},"
                + "{\"type_name\":\"电视剧\",\"target_type\":\"tv\",\"target\":{\"id\":\"4\",\"title\":\"未评分的剧\",\"year\":\"2001\",\"card_subtitle\":\"2001 / 剧情\",\"has_linewatch\":true}}]}";
        // The hand-made page goes straight into the fragment's result method, with no request.
        fragment.returnDoubanSearchData(JsonUtil.fromJson(page, DoubanSearchBeen.class).getItems());
        // 23 + 1 means only the unrated tv series is kept. Of the other three, one has
        // has_linewatch false and two carry blocked words in their title or subtitle. The count is
        // checked at once, so the items are added within the call.
        assertEquals(24, shown.getAsInt());
        fragment.mRecycler.scrollToPosition(fragment.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(fragment.mRecycler).contains("未评分的剧"));
        // With no rating in its JSON, the row shows 暂无评分 where a score would be.
        assertTrue(texts(fragment.mRecycler).contains("未评分的剧\n(2001)\n暂无评分\n电视剧\n2001 / 剧情"));
    }

    @Test
    public void noMatchShowsTheEmptyViewAndNoServerTheErrorView() {
        SearchDoubanFragment none = search("没有这部片");
        waitUntil(() -> texts(none.mRecycler).contains("暂无数据"));
        assertEquals(0, results(none));

        // Nothing is expected to listen on this local port, so the request fails and the error
        // view shows.
        System.setProperty(HttpManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            SearchDoubanFragment failed = search("星际");
            waitUntil(() -> texts(failed.mRecycler).contains("加载失败，点击重试"));
            assertFalse(texts(failed.mRecycler).contains("星际穿越"));
        } finally {
            System.setProperty(HttpManager.SERVER_PROPERTY, TestSupport.server().getAddress());
        }
    }

    @Test
    public void leavingAnEmptyResultStopsEveryAdWaitingForRows() {
        // With feed ads on, the empty result has ads waiting for rows.
        waitUntil(AdConfig::isEnabled);
        SearchDoubanFragment none = search("没有这部片");
        waitUntil(() -> texts(none.mRecycler).contains("暂无数据"));
        // commitNow removes the fragment synchronously, as leaving the screen would.
        none.getParentFragmentManager().beginTransaction().remove(none).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One simulated second later, the main looper holds no task.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
