/*
 * A screen that passes a movie's title, type, id and image to PlainActivity.open as key and value
 * pairs, and supplies only its fixed title.
 */
package com.movie.heaven.ui.search_jump_dyld;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** A movie looked up on the download site, which this build does not rebuild. */
public class SearchJumpDyldActivity extends PlainActivity {
    public static void invoke(Context context, String title, String type, String id, String img) {
        open(context, SearchJumpDyldActivity.class, "title", title, "type", type, "id", id, "img", img);
    }

    @Override
    public String getScreenTitle() {
        return "资源搜索";
    }
}
