/*
 * Opens a PlainActivity screen titled 赚金币 (earn coins) through open, with no extras.
 */
package com.movie.heaven.ui.other.adlist;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** Ad tasks for coins: the ad service is not rebuilt. */
public class AdListActivity extends PlainActivity {
    public static void invoke(Context context) {
        open(context, AdListActivity.class);
    }

    @Override
    public String getScreenTitle() {
        return "赚金币";
    }
}
