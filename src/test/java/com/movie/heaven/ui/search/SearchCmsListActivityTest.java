/*
 * Runs a search from the main screen's search dialog through to the result list. The dialog's
 * listener starts SearchCmsListActivity with the typed keyword, and open builds that activity from
 * the captured intent and returns its SearchDoubanFragment. The test then checks rows, ads, the
 * keyword highlight, the rating, the detail launch and dismissing an ad. open is public and static
 * so SearchDoubanFragmentTest builds its screens the same way.
 */
package com.movie.heaven.ui.search;

import static android.os.Looper.getMainLooper;
import static com.movie.heaven.TestSupport.texts;
import static com.movie.heaven.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.movie.heaven.R;
import com.movie.heaven.TestSupport;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.ui.detail_player.DeatilSnifferApiPlayerActivity;
import com.movie.heaven.ui.main.MainActivity;
import com.movie.heaven.ui.search.douban.SearchDoubanFragment;
import com.movie.heaven.widget.search.SearchFragmentDialog;
import com.movie.heaven.widget.starbar.StarBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import shared.common.core.util.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class SearchCmsListActivityTest {
    @BeforeClass // runs before Robolectric creates the App (a static initialiser alone runs after)
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void searchBoxListsPlayableMatchesWithAdsAndARowOpensTheDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(AdConfig::isEnabled); // the config (feed ads on) arrived
        SearchFragmentDialog dialog = SearchFragmentDialog.newInstance();
        // What every search box's listener does.
        dialog.setOnSearchClickListener(keyword -> SearchCmsListActivity.invoke(main, keyword, true));
        dialog.show(main.getSupportFragmentManager(), 0);
        waitUntil(() -> dialog.getView() != null);
        ((EditText) dialog.getView().findViewById(R.id.et_search_keyword)).setText("星际");
        // Tapping the search icon hands the typed keyword to the listener set above.
        dialog.getView().findViewById(R.id.iv_search_search).performClick();

        // The intent the listener started from main is read off Robolectric's queue.
        SearchDoubanFragment fragment = open(shadowOf(main).getNextStartedActivity());
        waitUntil(() -> !fragment.getAdapter().getData().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the ads wait for the rows
        // Data position 0 is a feed ad, so an ad sits above the first match.
        assertTrue(fragment.getAdapter().getData().get(0) instanceof MyTTFeedAd);
        String shown = texts(fragment.mRecycler);
        assertTrue(shown, shown.startsWith("广告\n×\n星际穿越\n(2014)\n9.4\n电影\n2014 / 科幻 冒险 / 克里斯托弗·诺兰"));
        assertFalse(shown, shown.contains("星际宝贝")); // not watchable online

        // The row right after the top ad is the first match.
        View row = fragment.mRecycler.findViewHolderForAdapterPosition(1).itemView;
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.tv_content_title)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // The keyword is coloured in two spans; their covered texts, joined in span order, give
        // back the keyword.
        assertEquals(2, spans.length);
        assertEquals("星际", "" + title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0]))
                + title.subSequence(title.getSpanStart(spans[1]), title.getSpanEnd(spans[1])));
        // 4.7 is half of the 9.4 shown in the row's text, checked within 0.01.
        assertEquals(4.7f, ((StarBar) row.findViewById(R.id.startBar)).getRating(), 0.01f);

        row.performClick();
        // The detail screen is started from the search activity that holds the fragment.
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(DeatilSnifferApiPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("星际穿越", detail.getStringExtra("title"));
        assertEquals("movie", detail.getStringExtra("type"));
        assertEquals("1889243", detail.getStringExtra("id"));
        assertEquals("https://img.movie-heaven.example/cover/1889243.jpg", detail.getStringExtra("img"));

        // Disliking the top ad takes its row out; the rows below (the three other ads) move up.
        ((ViewGroup) ((MyTTFeedAd) fragment.getAdapter().getData().get(0)).getFeedAd().getExpressView()).getChildAt(1).performClick();
        // Item 0 is the stub dialog's only reason; picking it reports onSelected.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // idle runs the tasks already due without moving the clock.
        shadowOf(getMainLooper()).idle();
        shown = texts(fragment.mRecycler);
        // The text must start with the first match, contain no 广 in the movie rows, and end with
        // three ad rows.
        assertTrue(shown, shown.matches("星际穿越\n[^广]+(广告\n×\n){3}"));
    }

    /** The search screen opened with the intent, and its list. */
    public static SearchDoubanFragment open(Intent intent) {
        SearchCmsListActivity activity = Robolectric.buildActivity(SearchCmsListActivity.class, intent).setup().get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
        return (SearchDoubanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }
}
