/*
 * Prints what each bottom tab of MainActivity shows, for a person to read rather than for
 * assertions. The server address is fixed before Robolectric builds the app. Each tab is clicked,
 * the main looper runs for about two seconds, and the visible texts under main_frame are printed.
 * The bottom bar's own texts come last.
 */
package com.movie.heaven;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.movie.heaven.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shared.common.core.net.HttpManager;

/**
 * The README's start: launches MainActivity under Robolectric against the replacement server (or
 * against the address given with -Dmovie.heaven.server), opens each bottom tab in turn and prints
 * the text it shows. Left out of the test run; `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void startServer() {
        // When the property is already set, the app uses that address and no local server starts;
        // otherwise TestSupport.server() starts one and sets the property.
        if (System.getProperty(HttpManager.SERVER_PROPERTY) == null) {
            System.out.println("replacement server at " + TestSupport.server().getAddress());
        }
    }

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs are the direct children of airNav, taken in order; each one is cast to TextView
        // for its label.
        for (int i = 0; i < activity.airNav.getChildCount(); i++) {
            View tab = activity.airNav.getChildAt(i);
            tab.performClick();
            // Give the tab's requests time to come back.
            for (int n = 0; n < 40; n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("===== " + ((TextView) tab).getText() + " =====");
            System.out.println(TestSupport.texts(activity.findViewById(R.id.main_frame)));
        }
        System.out.println("===== bottom bar =====");
        System.out.println(TestSupport.texts(activity.airNav));
    }
}
