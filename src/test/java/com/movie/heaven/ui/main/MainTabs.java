/*
 * Base class for MainActivity tab tests. It starts the shared test server once per class and
 * clears an earlier config message before each test. Its helpers open MainActivity, wait for the
 * sticky config message, select a bottom-bar tab by its visible text, and find the tab's fragment.
 */
package com.movie.heaven.ui.main;

import static com.movie.heaven.TestSupport.texts;
import static com.movie.heaven.TestSupport.waitUntil;

import androidx.fragment.app.Fragment;

import com.movie.heaven.TestSupport;
import com.movie.heaven.been.base.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Tests of MainActivity's tabs: the app against the replacement server, a tab chosen by title. */
public abstract class MainTabs {
    /** Started before the first test's app reads its config (a static initialiser runs too late). */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Drops the config message of an earlier test: this test's app posts its own. */
    @Before
    public void forgetConfig() {
        // Only sticky EventMessage events are dropped, unlike removeAllStickyEvents.
        EventBus.getDefault().removeStickyEvent(EventMessage.class);
    }

    /** MainActivity once the app config is in, with the tab of that title selected. */
    public static MainActivity openTab(String title) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> EventBus.getDefault().getStickyEvent(EventMessage.class) != null);
        select(activity, title);
        return activity;
    }

    /** Taps the bottom-bar item of that title. */
    public static void select(MainActivity activity, String title) {
        for (int i = 0; i < activity.airNav.getChildCount(); i++) {
            // Every child whose trimmed text equals the title is clicked; the loop does not stop
            // at the first match.
            if (texts(activity.airNav.getChildAt(i)).trim().equals(title)) activity.airNav.getChildAt(i).performClick();
        }
        // The condition is already true, so only what waitUntil does before checking counts here.
        waitUntil(() -> true);
    }

    /** The tab fragment of that type. */
    public static <F extends Fragment> F tab(MainActivity activity, Class<F> type) {
        // getFragments lists the activity's own fragments, not nested ones; the first instance of
        // the type wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
