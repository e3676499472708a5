/*
 * Robolectric tests of IndexTypeFilterActivity against the shared test server. open launches the
 * screen the way the app does: invoke runs on a plain host activity, and the captured intent
 * builds the real activity. The test then waits for the IndexTypeFragment in R.id.frame and reads
 * that fragment's adapter and list views. The tests cover the first page and its grid, sort tabs
 * and paging, leaving an empty result, and retries on server errors.
 */
package com.movie.heaven.ui.index_type;

import static android.os.Looper.getMainLooper;
import static com.movie.heaven.TestSupport.waitUntil;
import static com.movie.heaven.ui.index_type.FilterViews.find;
import static com.movie.heaven.ui.index_type.FilterViews.started;
import static com.movie.heaven.ui.index_type.FilterViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;

import com.movie.heaven.R;
import com.movie.heaven.TestSupport;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen.DataBean;
import com.movie.heaven.been.douban.IndexGreenBannerBeen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import server.ReplacementServer;
import shared.common.core.net.HttpManager;
import shared.common.core.util.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class IndexTypeFilterActivityTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private ActivityController<IndexTypeFilterActivity> screen;
    private IndexTypeFilterActivity activity;
    private IndexTypeFragment fragment;

    private void open(String tag) {
        waitUntil(AdConfig::isEnabled); // the config (feed ads on) arrived
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        IndexTypeFilterActivity.invoke(host, tag);
        // setup drives the built activity through create, start and resume before the fragment is
        // looked up.
        screen = Robolectric.buildActivity(IndexTypeFilterActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        activity = screen.get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame) != null);
        fragment = (IndexTypeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private List<String> titles() {
        return FilterViews.titles(fragment.getAdapter());
    }

    private void awaitFirst(String titles) {
        // This compares a prefix of List.toString. "[星际穿越, 盗梦空间, 黑客帝国," passes only if those are
        // exactly the first three titles and a fourth follows, because the comma after the third
        // must be present.
        waitUntil(() -> titles().toString().startsWith(titles));
    }

    @Test
    public void filterScreenShowsTheTagsMoviesThreeToARow() {
        open("科幻");
        waitUntil(() -> titles().size() >= 8);
        // A TreeSet sorts and drops duplicates, so the check ignores load order and repeated
        // titles.
        assertEquals("[三体, 复仇者联盟, 复仇者联盟4：终局之战, 星际穿越, 流浪地球, 盗梦空间, 黑客帝国, 黑镜 第四季]", new TreeSet<>(titles()).toString());
        assertTrue(fragment.getAdapter().getData().stream().anyMatch(IndexGreenBannerBeen.class::isInstance));
        List<String> checked = new ArrayList<>();
        // The predicate records every checked RadioButton's text and then yields false, so find
        // never stops and visits the whole visible list. add returns true, which lets the chain
        // reach the false.
        find(fragment.mRecycler, v -> v instanceof RadioButton && ((RadioButton) v).isChecked() && checked.add(((RadioButton) v).getText().toString()) && false);
        assertEquals("[科幻, 全部地区, 全部特色]", checked.toString());
        assertTrue(TestSupport.texts(fragment.mRecycler).contains("默认\n热度\n评分\n时间\n"));
        GridLayoutManager grid = (GridLayoutManager) fragment.mRecycler.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        // Data position i is adapter position i + 1 because the header row sits at 0. Movie items
        // take one of the three columns; every other item takes the whole row.
        for (int i = 0; i < titles().size(); i++)
            assertEquals(fragment.getAdapter().getItem(i) instanceof DataBean ? 1 : 3, grid.getSpanSizeLookup().getSpanSize(i + 1));

        String first = titles().get(0);
        tap(fragment.mRecycler, first);
        assertEquals(".ui.detail_player.DeatilSnifferApiPlayerActivity " + first, started(activity, "title"));
        // The row is located by its title text; long-pressing its item view opens the search
        // screen with the title as keyword.
        fragment.mRecycler.findContainingViewHolder(find(fragment.mRecycler, first)).itemView.performLongClick();
        assertEquals(".ui.search.SearchCmsListActivity " + first, started(activity, "keyword"));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the ads wait for the rows
        tap(fragment.mRecycler, "×");
        // Tapping × opens the ad's dislike dialog, and item 0 picks its first reason.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The condition already holds, so only what waitUntil does before its first check counts
        // here.
        waitUntil(() -> true);
        String shown = TestSupport.texts(fragment.mRecycler);
        // split with limit -1 keeps empty trailing parts. Exactly two parts means "\n" + first +
        // "\n" appears once; a second copy would give three.
        assertEquals(shown, 2, shown.split("\n" + first + "\n", -1).length); // shown once, in its own row
    }

    @Test
    public void sortTabsAskForHeatScoreAndReleaseOrder() {
        open("科幻");
        // Each sort tab reloads the list; each check waits for the new leading titles.
        tap(fragment.mRecycler, "热度");
        awaitFirst("[星际穿越, 复仇者联盟4：终局之战, 三体,");
        tap(fragment.mRecycler, "评分");
        awaitFirst("[星际穿越, 盗梦空间, 黑客帝国,");
        tap(fragment.mRecycler, "时间");
        awaitFirst("[三体, 复仇者联盟4：终局之战, 流浪地球,");
        tap(fragment.mRecycler, "全部类型");
        waitUntil(() -> titles().size() >= 15);
        // With load more on, the last adapter position is the footer, and binding it asks for the
        // next page.
        fragment.mRecycler.scrollToPosition(fragment.getAdapter().getItemCount() - 1);
        waitUntil(() -> titles().size() == 24); // pages of 15 follow on without a gap
    }

    @Test
    public void leavingAnEmptyListDropsItsWaitingAds() {
        open("无此标签");
        // The toast shows the empty result arrived before the screen is destroyed.
        FilterViews.awaitToast("没有符合筛选条件：[无此标签] 的内容");
        screen.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one simulated second nothing is left on the main looper; getNextScheduledTaskTime
        // gives zero when no task waits.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void failuresAreRetriedFourTimesBeforeTheErrorView() throws InterruptedException {
        ReplacementServer down = ReplacementServer.start(0);
        AtomicInteger requests = new AtomicInteger();
        // Every request to the tag endpoint answers 503 and is counted.
        down.route("/api/v2/movie/tag", request -> ReplacementServer.reply(503, requests.incrementAndGet()));
        // This points the app's requests at the failing server. The finally block restores the
        // shared server so later tests see it again.
        System.setProperty(HttpManager.SERVER_PROPERTY, down.getAddress());
        try {
            open("科幻");
            waitUntil(() -> find(fragment.mRecycler, "加载失败，点击重试") != null);
            // Real time lets late retries arrive before counting. Five requests are the first one
            // plus four retries.
            Thread.sleep(300);
            waitUntil(() -> true);
            assertEquals(5, requests.get());
        } finally {
            System.setProperty(HttpManager.SERVER_PROPERTY, TestSupport.server().getAddress());
            down.stop();
        }
    }
}
