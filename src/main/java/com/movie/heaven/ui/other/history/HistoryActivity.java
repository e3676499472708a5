/*
 * A screen that opens through PlainActivity.open with the history type as the "type" extra and
 * supplies only its fixed title.
 */
package com.movie.heaven.ui.other.history;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** The watch history: playback history is not kept by this build. */
public class HistoryActivity extends PlainActivity {
    public static void invoke(Context context, int type) {
        open(context, HistoryActivity.class, "type", type);
    }

    @Override
    public String getScreenTitle() {
        return "观看历史";
    }
}
