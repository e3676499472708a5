package com.movie.heaven.ui.douban_activity;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** The movies (0) or TV (1) of a tag. */
public class DoubanMovieActivity extends PlainActivity {
    public static void invoke(Context context, int type, String tag) {
        open(context, DoubanMovieActivity.class, "type", type, "tag", tag);
    }

    @Override
    public String getScreenTitle() {
        return "影视";
    }
}
