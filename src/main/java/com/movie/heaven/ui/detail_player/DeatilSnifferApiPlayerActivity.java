package com.movie.heaven.ui.detail_player;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** The detail and player of a movie. */
public class DeatilSnifferApiPlayerActivity extends PlainActivity {
    public static void invoke(Context context, String title, String type, String id, String img) {
        open(context, DeatilSnifferApiPlayerActivity.class, "title", title, "type", type, "id", id, "img", img);
    }

    @Override
    public String getScreenTitle() {
        return "详情";
    }
}
