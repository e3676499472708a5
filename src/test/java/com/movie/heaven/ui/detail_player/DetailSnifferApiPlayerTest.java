/*
 * Drives DeatilSnifferApiPlayerActivity against ReplacementServer for a few titles and checks its
 * detail list. It covers the rows shown, playing an episode through the loading popup, the popup
 * listing a row's episodes with paging and retry, the collect button and each row's kept scroll.
 * hold() swaps RxJava's io scheduler for one that queues tasks in held, and release() runs them on
 * the test thread. A test can therefore inspect the screen while a request is pending.
 * resetSchedulers undoes the swap after each test.
 */
package com.movie.heaven.ui.detail_player;

import static com.movie.heaven.TestSupport.texts;
import static com.movie.heaven.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.heaven.R;
import com.movie.heaven.TestSupport;
import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.been.detail_adpter.DetailDyldTitleBeen;
import com.movie.heaven.been.detail_adpter.PlayerGroupBeen;
import com.movie.heaven.ui.detail_player.dialog.PlayersAllDialog;
import com.movie.heaven.ui.detail_player.dialog.VipApiLoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shared.common.core.net.HttpManager;

/**
 * The tall screen makes the list lay out every row the tests reach;
 * findViewHolderForAdapterPosition gives null for rows that are not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DetailSnifferApiPlayerTest {
    static {
        // Runs when the class loads, before any test builds an activity, so the app reads the
        // server's address.
        TestSupport.server();
    }

    /** Requests wait here until the test runs them (see hold()). */
    private final List<Runnable> held = new ArrayList<>();
    /**
     * Replaced by each open call; a test may open the same title twice.
     */
    private DeatilSnifferApiPlayerActivity activity;

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void openTapAnEpisodeItPlays() {
        open("26266893", "movie");
        assertTrue(texts(list()), texts(list()).contains("如遇无法播放，请换一个片源\n收藏\n简介\n投屏\n源网页\n更多\n流浪地球\n(2019)\n搜索\n"
                + "腾讯视频\n正片\n优酷\n全部\n正片\n预告片\n简介\n太阳即将毁灭，人类在地球表面建造出巨大的推进器，寻找新的家园。\n"
                + "该影片数据由豆瓣电影movie.douban.com \n本软件仅从该站点采集 不提供存储与参与录制"));

        // From here on, the episode's address request waits in held.
        hold();
        episode(3, 0).performClick();
        // Idling runs the click's posted work so the loading popup is in the view tree.
        ShadowLooper.idleMainLooper();
        VipApiLoadingDialog loading = popup(VipApiLoadingDialog.class);
        assertEquals("正在解析播放地址\n正片\n取消\n", texts(loading));
        // The held request runs now, inside release; its answer then reaches the main looper,
        // which waitUntil runs.
        release();
        waitUntil(() -> shadowOf(activity.detailFragment.videoView).getVideoURIString() != null);
        assertEquals("https://vod.movie-heaven.example/v.qq.com/x/cover/ldqq2019.m3u8", shadowOf(activity.detailFragment.videoView).getVideoURIString());
        // A null parent means the loading popup was removed once the address arrived.
        assertNull(loading.getParent());
    }

    @Test
    public void titleYearIntroAndAllHideWhenMissing() {
        open("1292052", "movie");
        String shown = texts(list());
        assertTrue(shown, shown.contains("肖申克的救赎\n(1994)\n搜索\n腾讯视频\n正片\n该影片数据由"));
        DetailSnifferApiAdapter adapter = activity.detailFragment.adapter;
        List<BaseMultiSort> rows = new ArrayList<>(adapter.getData());
        // Row 2 is swapped for a title row whose second field is empty. The check shows nothing
        // between the title and the search button, since texts skips empty TextViews.
        rows.set(2, new DetailDyldTitleBeen("无年份", "", true));
        adapter.setNewData(rows);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(list()).contains("无年份\n搜索\n"));
    }

    @Test
    public void allDialogColumnsPagingAndRetry() {
        open("1438652", "tv");
        assertEquals("乐视\n第001集\n", texts(row(5)));
        // Row 3's all-episodes popup lays its items out in three columns.
        PlayersAllDialog paged = all(3);
        assertEquals(3, ((GridLayoutManager) paged.recyclerView.getLayoutManager()).getSpanCount());
        // Paging goes on until a page fails and the retry text shows at the bottom.
        waitUntil(() -> texts(paged).contains("加载失败，请点我重试"));
        // At that point the adapter holds 12 episodes plus one bottom row, hence the minus one.
        assertEquals(12, paged.recyclerView.getAdapter().getItemCount() - 1);
        // Position 12 is that bottom row; clicking it asks for the failed page again, which brings
        // episodes 13 to 15 and the end-of-data text.
        paged.recyclerView.findViewHolderForAdapterPosition(12).itemView.performClick();
        waitUntil(() -> texts(paged).contains("没有更多数据了"));
        assertTrue(texts(paged).contains("第013集\n第014集\n第015集\n没有更多数据了"));
        // Dismissed so that popup() finds the next popup and not this one.
        paged.dismiss();

        PlayersAllDialog longTitles = all(4);
        assertEquals(2, ((GridLayoutManager) longTitles.recyclerView.getLayoutManager()).getSpanCount());
        // The second item plays episode 2 and takes the accent colour, marking it as the one
        // playing.
        longTitles.recyclerView.getChildAt(1).performClick();
        waitUntil(() -> shadowOf(activity.detailFragment.videoView).getVideoURIString() != null);
        assertEquals("https://vod.movie-heaven.example/v.qq.com/x/cover/wlwz/2.m3u8", shadowOf(activity.detailFragment.videoView).getVideoURIString());
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), ((TextView) longTitles.recyclerView.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void cancelDropsTheAddressAndAnUnresolvableOneToasts() {
        open("1438652", "tv");
        hold();
        episode(3, 0).performClick();
        // Cancel is clicked while the address request is still held.
        popup(VipApiLoadingDialog.class).findViewById(R.id.tv_cancel).performClick();
        assertNull(popup(VipApiLoadingDialog.class));
        // The held request runs after the cancel; idling delivers its answer, which must not start
        // playback.
        release();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity.detailFragment.videoView).getVideoURIString());

        // Real schedulers come back within this test, so the next request runs on its own.
        RxJavaPlugins.reset();
        // Row 5's first episode has an address that cannot be resolved, so a toast appears and no
        // loading popup stays.
        episode(5, 0).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("解析失败，请换一个片源", ShadowToast.getTextOfLatestToast());
        assertNull(popup(VipApiLoadingDialog.class));
    }

    @Test
    public void collectIsKeptAndARowKeepsItsScroll() {
        open("1438652", "tv");
        tap(row(1).findViewById(R.id.btn_collect));
        assertTrue(texts(row(1)).startsWith("已收藏"));
        // A new activity for the same title still shows the collected state, so the state outlives
        // one activity.
        open("1438652", "tv");
        assertTrue(texts(row(1)).startsWith("已收藏"));
        tap(row(1).findViewById(R.id.btn_collect));
        assertTrue(texts(row(1)).startsWith("收藏"));

        RecyclerView episodes = row(3).findViewById(R.id.recycler);
        // Scrolls row 3's episode list 150 px sideways; the two-second idle lets the smooth scroll
        // finish.
        episodes.smoothScrollBy(150, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int first = ((LinearLayoutManager) episodes.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        // Playing an episode redraws the list; the next check shows row 3 coming back at the same
        // first visible item, as kept by its PlayerGroupBeen.
        episode(3, first + 1).performClick();
        waitUntil(() -> shadowOf(activity.detailFragment.videoView).getVideoURIString() != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView redrawn = row(3).findViewById(R.id.recycler);
        assertEquals(first, ((LinearLayoutManager) redrawn.getLayoutManager()).findFirstVisibleItemPosition());

        // Row 4 is drawn again in row 3's former holder; scrolling it leaves group 3's offset alone.
        PlayerGroupBeen group = (PlayerGroupBeen) activity.detailFragment.adapter.getItem(3);
        int offset = group.scrollOffset;
        episode(4, 0).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((RecyclerView) row(4).findViewById(R.id.recycler)).smoothScrollBy(100, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Scrolling writes only to the group bound to the holder at that moment.
        assertEquals(offset, group.scrollOffset);
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        open("1438652", "tv");
        hold();
        PlayersAllDialog paged = all(3);
        // The held page request runs inside release, between these two calls, so it goes to an
        // address where nothing answers and fails. setProperty returns the old address, which is
        // then put back.
        String server = System.setProperty(HttpManager.SERVER_PROPERTY, "http://127.0.0.1:9");
        release();
        System.setProperty(HttpManager.SERVER_PROPERTY, server);
        waitUntil(() -> texts(paged).contains("加载失败，请点我重试"));
        // hold is still in force, so the retry tap queues a new request, and release runs it
        // against the restored address.
        tap(paged.recyclerView.findViewHolderForAdapterPosition(6).itemView);
        release();
        waitUntil(() -> texts(paged).contains("第007集"));
    }

    private void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void open(String id, String type) {
        // The activity reads these four extras; title and img are left empty.
        Intent intent = new Intent().putExtra("title", "").putExtra("type", type).putExtra("id", id).putExtra("img", "");
        activity = Robolectric.buildActivity(DeatilSnifferApiPlayerActivity.class, intent).setup().get();
        // The activity counts as ready once the detail adapter holds any rows.
        waitUntil(() -> activity.detailFragment.adapter.getData().size() > 0);
    }

    private RecyclerView list() {
        return activity.detailFragment.recyclerView;
    }

    private View row(int position) {
        // Throws NullPointerException when the row is not laid out.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private View episode(int row, int position) {
        // Each player row keeps its episodes in a nested RecyclerView.
        RecyclerView episodes = row(row).findViewById(R.id.recycler);
        return episodes.findViewHolderForAdapterPosition(position).itemView;
    }

    private PlayersAllDialog all(int row) {
        row(row).findViewById(R.id.tvAll).performClick();
        ShadowLooper.idleMainLooper();
        return popup(PlayersAllDialog.class);
    }

    /**
     * The popups are views added to the activity's content frame; this returns the first direct
     * child of the type, or null when none is shown.
     */
    private <T extends View> T popup(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /** From now on the app's requests wait in held until release(). */
    private void hold() {
        // Schedulers.from(held::add) turns adding to the list into an executor, so nothing given
        // to io runs until release.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
    }

    private void release() {
        // A copy is iterated so that a request which queues more work while running does not break
        // the loop.
        for (Runnable request : new ArrayList<>(held)) {
            request.run();
        }
        held.clear();
    }
}
