/*
 * Helpers that Robolectric tests use to reach list views by their text. find walks the view tree
 * depth first over visible views only. tap waits for a text, climbs to the nearest ancestor with a
 * click listener and clicks it. started, titles and awaitToast read the launched activity, the
 * adapter's movie items and the toasts shown.
 */
package com.movie.heaven.ui.index_type;

import static com.movie.heaven.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen.DataBean;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Finding and tapping what the filter lists show, by its text. */
public final class FilterViews {
    private FilterViews() {
    }

    /** The first shown view under root that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        // A view that is not VISIBLE hides its whole subtree, so text in gone or invisible rows
        // never matches.
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (test.test(root))
            return root;
        // Children are tried in index order and the first hit returns, so the match is the
        // earliest in pre-order; a leaf ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null)
                return found;
        }
        return null;
    }

    public static TextView find(View root, String text) {
        // contentEquals compares characters only, so spanned text still matches; an EditText is a
        // TextView and can match too.
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Waits for the text to show under root, then taps it or the view around it that listens (its row). */
    public static void tap(View root, String text) {
        waitUntil(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    public static void type(View root, String text) {
        ((EditText) find(root, v -> v instanceof EditText)).setText(text);
    }

    /** The screen the activity opened last, and the extra it was given: ".ui.x.Screen value". */
    public static String started(Activity activity, String extra) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call reads the
        // next launch.
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra(extra);
    }

    /** The titles of the movies in the list, in order. */
    public static List<String> titles(BaseQuickAdapter<?, ?> adapter) {
        List<String> titles = new ArrayList<>();
        // Banners, ads and other non-movie items are skipped, so a title's index here differs from
        // its adapter position.
        for (Object item : adapter.getData())
            if (item instanceof DataBean)
                titles.add(((DataBean) item).getTitle());
        return titles;
    }

    /** Waits for a toast reading text, then forgets the toasts shown. */
    public static void awaitToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }
}
