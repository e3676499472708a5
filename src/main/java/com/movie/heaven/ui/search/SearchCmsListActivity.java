package com.movie.heaven.ui.search;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** The search results of a keyword. */
public class SearchCmsListActivity extends PlainActivity {
    public static void invoke(Context context, String keyword, boolean save) {
        open(context, SearchCmsListActivity.class, "keyword", keyword, "save", save);
    }

    @Override
    public String getScreenTitle() {
        return "搜索";
    }
}
