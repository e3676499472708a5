/*
 * A screen that opens through PlainActivity.open with no extras and supplies only its fixed title.
 */
package com.movie.heaven.ui.other.reward;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** Rewarded ads for coins: the ad service is not rebuilt. */
public class RewardActivity extends PlainActivity {
    public static void invoke(Context context) {
        open(context, RewardActivity.class);
    }

    @Override
    public String getScreenTitle() {
        return "看视频领金币";
    }
}
