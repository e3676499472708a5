/*
 * Opens a PlainActivity screen titled 导航 (navigation), passing the nav item's title and id as
 * extras through open.
 */
package com.movie.heaven.ui.index_nav.nav_top_detail;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** The entries of a nav item: live TV is a service this build does not rebuild. */
public class NavDetailListActivity extends PlainActivity {
    public static void invoke(Context context, String title, String id) {
        open(context, NavDetailListActivity.class, "title", title, "id", id);
    }

    @Override
    public String getScreenTitle() {
        return "导航";
    }
}
