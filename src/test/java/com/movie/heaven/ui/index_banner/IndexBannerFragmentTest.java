/*
 * Drives the home tab of MainActivity under Robolectric against the shared test server. openHome
 * builds the activity, takes its first fragment, waits for one tag section's title row, then runs
 * the main looper clock for 600 ms. Helpers read the adapter's items by type and scroll a position
 * into view to get its row. Another helper turns the next started intent into a short name plus
 * sorted extras. Sticky EventBus events are cleared before the class and after each test, so no
 * config message carries over into the next MainActivity.
 */
package com.movie.heaven.ui.index_banner;

import static android.os.Looper.getMainLooper;
import static com.movie.heaven.TestSupport.texts;
import static com.movie.heaven.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.TestSupport;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen.DataBean;
import com.movie.heaven.been.index_banner.IndexBannerTitleBeen;
import com.movie.heaven.ui.main.MainActivity;
import com.movie.heaven.widget.starbar.StarBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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

import shared.common.core.util.JsonUtil;
import shared.common.core.util.ad.AdConfig;
import com.movie.heaven.been.myconfig.AppConfigBeen;

@RunWith(RobolectricTestRunner.class)
public class IndexBannerFragmentTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Set by openHome, which every test but the recreation one calls first; row, indexOf, titles
     * and started all read these fields.
     */
    private MainActivity main;
    private IndexBannerFragment home;

    @After
    public void forgetConfigMessage() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private List<MultiItemEntity> openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (IndexBannerFragment) main.getSupportFragmentManager().getFragments().get(0);
        // A single title row means the first tag section is in. The other sections arrive only
        // when the list is scrolled to its end.
        waitUntil(() -> titles().size() == 1);
        settle();
        return home.getAdapter().getData();
    }

    /** Lets the clock run, so the list is laid out and the feed ads' retries come. */
    private static void settle() {
        // The main looper is paused under Robolectric, so idleFor moves its clock 600 ms ahead and
        // runs every task that falls due in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Object item : home.getAdapter().getData())
            if (item instanceof IndexBannerTitleBeen)
                titles.add(((IndexBannerTitleBeen) item).getTitle());
        return titles;
    }

    private View row(int position) {
        // scrollToPosition only asks for a layout. settle runs it so the view holder exists;
        // without it findViewHolderForAdapterPosition can return null and itemView would throw.
        home.mRecycler.scrollToPosition(position);
        settle();
        return home.mRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private int indexOf(Class<?> type) {
        List<MultiItemEntity> data = home.getAdapter().getData();
        for (int i = 0; i < data.size(); i++)
            if (type.isInstance(data.get(i)))
                return i;
        // Returns -1 when no item has the type. Callers use the result straight as an index.
        return -1;
    }

    /** The screen last started and its extras, e.g. "HistoryActivity type=0". */
    private String started() {
        // Runs the tasks pending on the main looper, so a click handler that posts its
        // startActivity has run before the intent is read.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A chooser intent is named by its action alone, since its component is not read.
        String name = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? "chooser" : intent.getComponent().getShortClassName();
        // Keeps only the part after the last dot, e.g.
        // ".ui.detail_player.DeatilSnifferApiPlayerActivity" becomes
        // "DeatilSnifferApiPlayerActivity".
        StringBuilder out = new StringBuilder(name.substring(name.lastIndexOf('.') + 1));
        Bundle extras = intent.getExtras();
        // Keys are sorted, so the string reads in the same order the tests build: id, img, title,
        // type. Keys under "android." are left out.
        for (String key : new TreeSet<>(extras.keySet()))
            if (!key.startsWith("android."))
                out.append(' ').append(key).append('=').append(extras.get(key));
        return out.toString();
    }

    @Test
    public void homeListsOneTagSectionPerPageSkippingEmptyTagsWithFeedAds() {
        List<MultiItemEntity> data = openHome();
        IndexBannerTitleBeen section = (IndexBannerTitleBeen) data.get(indexOf(IndexBannerTitleBeen.class));
        // banner, nav, ad slot, the tag's title row and movies; the first feed ad goes to index 2
        // when the first tag has movies, else (冷门 came first) after the last item
        assertEquals(section.getPosition() == 0 ? "[0, 1, 5, 2, 3, 4]" : "[0, 1, 2, 3, 4, 4]", "" + types(data.subList(0, 6)));
        // The list also ends with an item of type 5, the type that count(data, 5) tracks for feed
        // ads below.
        assertEquals(5, data.get(data.size() - 1).getItemType());
        int title = indexOf(IndexBannerTitleBeen.class);
        int movies = section.getTitle().equals("喜剧") ? 9 : 8; // the tag's playable movies in the catalogue
        // The row at title + movies must still be a movie, so all of that tag's movies follow its
        // title row.
        assertTrue(data.get(title + movies) instanceof DataBean);
        GridLayoutManager grid = (GridLayoutManager) home.mRecycler.getLayoutManager();
        // In the three-span grid the title row fills the width and each movie takes one span,
        // three to a line.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(title));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(title + 1));

        DataBean movie = (DataBean) data.get(title + 1);
        View cell = row(title + 1);
        assertEquals(movie.getTitle() + "\n" + movie.getRating().getValue() + "\n" + movie.getYear() + "\n", texts(cell));
        // The star bar shows half the rating value; e.g. a value of 8.6 should give 4.3 stars,
        // within 0.01.
        assertEquals(movie.getRating().getValue() / 2, ((StarBar) cell.findViewById(R.id.startBar)).getRating(), 0.01);
        assertTrue(texts(row(title)).startsWith(section.getTitle() + "\n更多"));

        // the close mark opens the dislike dialog; only a chosen reason takes the ad out of the list
        int ads = count(data, 5);
        clickText(row(indexOf(MyTTFeedAd.class)), "×");
        assertEquals(ads, count(data, 5));
        // Choosing the first reason removes the ad; settle lets that removal run before the ads
        // are counted again.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        settle();
        assertEquals(ads - 1, count(data, 5));

        // scrolling to the end appends the other tags' sections; 冷门 has none; then loading ends
        waitUntil(() -> texts(row(home.getAdapter().getItemCount() - 1)).equals("没有更多数据了\n"));
        // Compared as sets because the order of the sections follows a shuffle.
        assertEquals(new TreeSet<>(List.of("喜剧", "科幻")), new TreeSet<>(titles()));
        assertFalse(home.mSwipe.isRefreshing());

        // pull to refresh: the list is built again from the first tag of a new shuffle
        home.mSwipe.setRefreshing(true);
        home.onRefresh();
        waitUntil(() -> titles().size() == 1 && !home.mSwipe.isRefreshing());
        // Type 0 is the banner, the first item of a freshly built list, as in the first assertion.
        assertEquals(0, ((MultiItemEntity) home.getAdapter().getData().get(0)).getItemType());
    }

    private static List<Integer> types(List<MultiItemEntity> items) {
        List<Integer> types = new ArrayList<>();
        for (MultiItemEntity item : items)
            types.add(item.getItemType());
        return types;
    }

    private static int count(List<MultiItemEntity> items, int type) {
        // Counts one type among the items, e.g. [0, 1, 5, 2, 3, 4] gives 1 for type 5.
        return java.util.Collections.frequency(types(items), type);
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        // found.get(0) throws when nothing matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
    }

    @Test
    public void homeComesBackWhenTheSystemRecreatesItsActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().select(2);
        controller.recreate();
        // the restored tabs are used again: one home, shown, and the play-list tab hidden
        List<String> tabs = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments())
            if (fragment.getClass().getSimpleName().startsWith("Index"))
                tabs.add(fragment.getClass().getSimpleName() + (fragment.isHidden() ? " hidden" : ""));
        assertEquals(List.of("IndexBannerFragment", "IndexDailyPlayListTabFragment hidden"), tabs);
    }

    @Test
    public void anAnswerThatComesAfterTheViewIsGoneIsDropped() throws InterruptedException {
        openHome();
        // Starts a request whose answer has to come back through the main looper.
        home.onRefresh();
        // the answer waits on the main looper while the view is destroyed
        Thread.sleep(1000);
        // commitNow removes the fragment at once, so its view is destroyed before settle lets the
        // queued answer run.
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        settle();
        // An empty adapter shows that the answer which came after the view was gone added nothing.
        assertTrue(home.getAdapter().getData().isEmpty());
    }

    @Test
    public void tapsOpenTheScreensTheConfigRoutesTo() {
        openHome();
        int at = indexOf(DataBean.class);
        DataBean movie = (DataBean) home.getAdapter().getData().get(at);
        // Built in the same sorted key order that started() prints.
        String args = " id=" + movie.getId() + " img=" + movie.getPic().getNormal() + " title=" + movie.getTitle() + " type=" + movie.getType();
        row(at).performClick();
        assertEquals("DeatilSnifferApiPlayerActivity" + args, started());
        row(at).performLongClick();
        assertEquals("SearchCmsListActivity keyword=" + movie.getTitle(), started());
        IndexBannerTitleBeen section = (IndexBannerTitleBeen) home.getAdapter().getData().get(indexOf(IndexBannerTitleBeen.class));
        row(indexOf(IndexBannerTitleBeen.class)).findViewById(R.id.tv_title_more).performClick();
        assertEquals("DoubanMovieActivity tag=" + section.getTitle() + " type=" + section.getPosition(), started());

        View nav = row(1);
        nav.findViewById(R.id.ll_movie).performClick();
        // The movie and TV buttons open DoubanMovieActivity with an empty tag and type 0 or 1.
        assertEquals("DoubanMovieActivity tag= type=0", started());
        nav.findViewById(R.id.ll_tv).performClick();
        assertEquals("DoubanMovieActivity tag= type=1", started());
        nav.findViewById(R.id.ll_tv_live).performClick();
        assertEquals("NavDetailListActivity id=4 title=电视直播", started());
        home.getView().findViewById(R.id.topbar_history).performClick();
        assertEquals("HistoryActivity type=0", started());
        home.getView().findViewById(R.id.topbar_share).performClick();
        // Share opens a chooser, so only its name is checked.
        assertTrue(started().startsWith("chooser"));

        home.et_search_keyword_1.performClick();
        // The search box opens a DialogFragment tagged search_1; settle lets it attach before its
        // view is read.
        settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("search_1");
        ((EditText) dialog.getView().findViewById(R.id.et_search_keyword)).setText("功夫");
        dialog.getView().findViewById(R.id.iv_search_search).performClick();
        assertEquals("SearchCmsListActivity keyword=功夫", started());

        // with the sniffer player off, the green version and the default one open their own screens
        AdConfig.setConfig(JsonUtil.fromJson("{\"sniffer_player\":false,\"green_version\":true}", AppConfigBeen.class));
        row(at).performClick();
        assertEquals("SearchJumpGreenActivity" + args, started());
        AdConfig.setConfig(JsonUtil.fromJson("{\"sniffer_player\":false}", AppConfigBeen.class));
        row(at).performClick();
        assertEquals("SearchJumpDyldActivity" + args, started());
    }
}
