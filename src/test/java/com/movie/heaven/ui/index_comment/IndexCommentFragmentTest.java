/*
 * Tests the 影评 reviews tab of MainActivity, reached through the MainTabs helpers openTab, tab and
 * select. reviewsTab waits for at least 20 reviews, then one more wall-clock second, so answers
 * still in flight land before anything is checked. Reviews are picked out of the adapter by type,
 * since ads sit among them. The tests cover the ad card, loading more, opening a review in
 * CommentBrowserActivity, switching the order, reviews of no film, and ads left waiting when the
 * view is removed.
 */
package com.movie.heaven.ui.index_comment;

import static android.os.Looper.getMainLooper;
import static com.movie.heaven.TestSupport.texts;
import static com.movie.heaven.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.movie.heaven.TestSupport;
import com.movie.heaven.been.AD.MyTTVideoAd;
import com.movie.heaven.been.index_comment.IndexCommentBeen.DataBean.ArrayBean;
import com.movie.heaven.ui.index_banner.IndexBannerFragment;
import com.movie.heaven.ui.main.MainActivity;
import com.movie.heaven.ui.main.MainTabs;
import com.movie.heaven.widget.search.SearchFragmentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import shared.common.core.net.HttpManager;

@RunWith(RobolectricTestRunner.class)
public class IndexCommentFragmentTest extends MainTabs {
    /**
     * Both comparators are used with ordered(), which needs each review to compare not lower than
     * the next. So LATEST means newest first and LIKED means most liked first.
     */
    private static final Comparator<ArrayBean> LATEST = Comparator.comparing(r -> r.getCinecism().getCreate_time());
    private static final Comparator<ArrayBean> LIKED = Comparator.comparingInt(r -> r.getCinecism().getLike_count());

    /** The reviews tab once its first answers are in (the card may have asked for a page too). */
    private static IndexCommentFragment reviewsTab() {
        IndexCommentFragment tab = tab(openTab("影评"), IndexCommentFragment.class);
        waitUntil(() -> reviews(tab).size() >= 20);
        // The deadline is fixed before polling starts, so waitUntil just passes one second of real
        // time.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        return tab;
    }

    private static List<ArrayBean> reviews(IndexCommentFragment tab) {
        List<ArrayBean> out = new ArrayList<>();
        for (Object item : tab.adapter.getData()) if (item instanceof ArrayBean) out.add((ArrayBean) item);
        return out;
    }

    /** The first page of reviews shown, or none while fewer show. */
    private static List<ArrayBean> top(IndexCommentFragment tab) {
        List<ArrayBean> reviews = reviews(tab);
        // Returning null makes ordered() false, so a waitUntil built on it keeps polling until a
        // full page shows.
        return reviews.size() < 20 ? null : reviews.subList(0, 20);
    }

    /** The reviews are in the order given, highest first. */
    private static boolean ordered(List<ArrayBean> reviews, Comparator<ArrayBean> order) {
        if (reviews == null) return false;
        for (int i = 1; i < reviews.size(); i++) {
            // Equal neighbours pass, e.g. like counts [9, 9, 4] are ordered, while [4, 9] fails
            // because compare gives a negative result.
            if (order.compare(reviews.get(i - 1), reviews.get(i)) < 0) return false;
        }
        return true;
    }

    private static Intent click(IndexCommentFragment tab, int position) {
        tab.mRecycler.scrollToPosition(position);
        // The holder only exists once a layout pass after the scroll has run.
        waitUntil(() -> tab.mRecycler.findViewHolderForAdapterPosition(position) != null);
        tab.mRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns null when the click started nothing, which is what the card check relies on.
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    @Test
    public void reviewsShowLoadMoreAndOpen() {
        IndexCommentFragment tab = reviewsTab();
        waitUntil(() -> tab.adapter.getData().stream().anyMatch(item -> item instanceof MyTTVideoAd));
        // The card is above the reviews (feed ads land anywhere).
        List<?> data = tab.adapter.getData();
        int card = 0;
        while (!(data.get(card) instanceof MyTTVideoAd)) card++;
        assertTrue(card < data.indexOf(reviews(tab).get(0)));
        assertNull(click(tab, card)); // the card opens no review
        int before = reviews(tab).size();
        // Scrolling to the last item is what asks for the next page.
        tab.mRecycler.scrollToPosition(tab.adapter.getItemCount() - 1);
        waitUntil(() -> reviews(tab).size() > before);
        // The page scrolling asked for follows the last review shown, newest first. (The card may
        // arrive before the first page and ask for a page of its own; those two can land in
        // either order.)
        assertTrue(ordered(reviews(tab).subList(before - 1, reviews(tab).size()), LATEST));

        ArrayBean review = first(tab, true);
        Intent intent = click(tab, tab.adapter.getData().indexOf(review));
        assertEquals(review.getCinecism().getBody_url(), intent.getStringExtra("url"));
        CommentBrowserActivity browser = Robolectric.buildActivity(CommentBrowserActivity.class, intent).setup().get();
        assertEquals(review.getMedia_info().getName(), browser.getSupportActionBar().getTitle());
        // The browser takes its title from the film's name and loads the same url the intent
        // carried.
        assertEquals(intent.getStringExtra("url"), shadowOf(browser.webView).getLastLoadedUrl());

        tab.ivSearch.performClick();
        waitUntil(() -> tab.getParentFragmentManager().findFragmentByTag("search_1") instanceof SearchFragmentDialog);
    }

    @Test
    public void switchTogglesTheOrder() {
        IndexCommentFragment tab = reviewsTab();
        tab.ivSwitch.performClick();
        assertEquals("已切换至热门影评", ShadowToast.getTextOfLatestToast());
        // After the switch, the first 20 reviews must come in by like count.
        waitUntil(() -> ordered(top(tab), LIKED));
        tab.ivSwitch.performClick();
        assertEquals("已切换至最新影评", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> ordered(top(tab), LATEST));
    }

    @Test
    public void aReviewOfNoFilmIsTitledByItsTag() {
        IndexCommentFragment tab = reviewsTab();
        waitUntil(() -> {
            // Each poll scrolls to the current end, loading pages until some review has a null
            // media_info or an empty film name.
            tab.mRecycler.scrollToPosition(tab.adapter.getItemCount() - 1);
            return first(tab, false) != null;
        });
        ArrayBean review = first(tab, false);
        Intent intent = click(tab, tab.adapter.getData().indexOf(review));
        // Such a review sends its tag as name and its title as traceId.
        assertEquals(review.getCinecism().getTag(), intent.getStringExtra("name"));
        assertEquals(review.getCinecism().getTitle(), intent.getStringExtra("traceId"));
    }

    @Test
    public void adsWaitingForReviewsGoWithTheView() {
        MainActivity activity = openTab("首页");
        // The home tab's ads wait for its rows.
        waitUntil(() -> tab(activity, IndexBannerFragment.class).getAdapter().getData().size() > 0);
        System.setProperty(HttpManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            select(activity, "影评");
            IndexCommentFragment tab = tab(activity, IndexCommentFragment.class);
            waitUntil(() -> texts(tab.mRecycler).equals("加载失败，点击重试\n"));
            // A retry that fails too: its three ads wait for reviews.
            ((ViewGroup) tab.mRecycler.getChildAt(0)).getChildAt(0).performClick();
            waitUntil(() -> !tab.mSwipe.isRefreshing());
            activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        } finally {
            System.setProperty(HttpManager.SERVER_PROPERTY, TestSupport.server().getAddress());
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Duration.ZERO from getNextScheduledTaskTime means nothing is left scheduled on the main
        // looper after two seconds, so the waiting ads went with the view.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    /** The first review shown of a film (with its name), or of none. */
    private static ArrayBean first(IndexCommentFragment tab, boolean ofFilm) {
        for (ArrayBean r : reviews(tab)) {
            // With ofFilm true this finds the first review with a film and a non-empty name. With
            // ofFilm false it finds the first whose media_info is null or whose name is empty.
            if (ofFilm == (r.getMedia_info() != null && !r.getMedia_info().getName().isEmpty())) return r;
        }
        return null;
    }
}
