/*
 * Runs the home tab under a changed app_config. Before the class it saves the server's current
 * app_config value, replaces it with one that has an empty tab_rec_tag and search_view set to
 * false, and clears sticky EventBus events. After the class it puts the saved value back and
 * clears the events again, so later classes see the usual config. The one test builds
 * MainActivity, takes its first fragment as the home tab, and expects the load-failure row and a
 * hidden search box and icon.
 */
package com.movie.heaven.ui.index_banner;

import static com.movie.heaven.TestSupport.texts;
import static com.movie.heaven.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.movie.heaven.TestSupport;
import com.movie.heaven.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** The home tab under a config with no home tags and search turned off. */
@RunWith(RobolectricTestRunner.class)
public class IndexBannerConfigTest {
    private static String appConfig;

    @BeforeClass
    public static void noHomeTagsAndSearchOff() {
        ReplacementServer server = TestSupport.server();
        // The first entry of the server's config array is the value put back under app_config
        // after the class. It is kept as JSON text so putConfig can take it again unchanged.
        appConfig = server.data().getAsJsonArray("config").get(0).getAsJsonObject().get("value").toString();
        server.putConfig("app_config", "{\"tab_rec_tag\":\"\",\"search_view\":false}");
        EventBus.getDefault().removeAllStickyEvents();
    }

    @AfterClass
    public static void restoreConfig() {
        TestSupport.server().putConfig("app_config", appConfig);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void noTagsShowTheErrorViewAndSearchOffHidesTheSearchBoxAndIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndexBannerFragment home = (IndexBannerFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> texts(home.mRecycler).contains("加载失败，点击重试"));
        assertEquals(View.INVISIBLE, home.ivSearch.getVisibility());
        assertEquals(View.INVISIBLE, home.et_search_keyword_1.getVisibility());
    }
}
