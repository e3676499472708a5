/*
 * A screen that passes a movie's title, type, id and image to PlainActivity.open as key and value
 * pairs, and supplies only its fixed title.
 */
package com.movie.heaven.ui.search_jump_green;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** A movie in the plain (green) version, whose player this build does not rebuild. */
public class SearchJumpGreenActivity extends PlainActivity {
    public static void invoke(Context context, String title, String type, String id, String img) {
        open(context, SearchJumpGreenActivity.class, "title", title, "type", type, "id", id, "img", img);
    }

    @Override
    public String getScreenTitle() {
        return "影片";
    }
}
