/*
 * Shared test helpers. A lazily started ReplacementServer has its address put into
 * HttpManager.SERVER_PROPERTY. A loop runs the Robolectric main looper until a condition holds,
 * and a dump of the visible texts feeds the assertions. The server starts once per JVM and every
 * test class reuses it.
 */
package com.movie.heaven;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import server.ReplacementServer;
import shared.common.core.net.HttpManager;

/**
 * The replacement server the app is pointed at, and waiting on the main looper for the answers
 * that RxJava posts to it. Call {@link #server()} in {@code @BeforeClass} (a static initialiser runs
 * too late), before Robolectric creates the App, which reads the config at start.
 */
public final class TestSupport {
    private static ReplacementServer server;

    private TestSupport() {
    }

    /**
     * synchronized together with the null check makes the first call start the server and every
     * later call return that same one.
     */
    public static synchronized ReplacementServer server() {
        if (server == null) {
            server = ReplacementServer.start(0);
            // Set after the start, so the property always names a running server.
            System.setProperty(HttpManager.SERVER_PROPERTY, server.getAddress());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs what background threads have posted, so the condition sees their
            // results.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives background threads time to post more work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView under the view, one line each, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views, INVISIBLE or GONE, are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too; an empty text adds no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Depth-first, a parent before its children, children in index order. Example: a layout
        // holding "A", an empty TextView and a GONE "B" gives "A\n".
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
