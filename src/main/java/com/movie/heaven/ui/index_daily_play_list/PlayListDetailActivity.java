/*
 * Opens a PlainActivity screen titled 片单 (movie list), passing the list id as the "id" extra
 * through open.
 */
package com.movie.heaven.ui.index_daily_play_list;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** A movie list given by its id. */
public class PlayListDetailActivity extends PlainActivity {
    public static void invoke(Context context, String id) {
        open(context, PlayListDetailActivity.class, "id", id);
    }

    @Override
    public String getScreenTitle() {
        return "片单";
    }
}
