/*
 * Wraps a native feed ad as a multi-type list row so it can sit among other rows; it always
 * reports item type 5.
 */
package com.movie.heaven.been.AD;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A feed ad placed in a list; the adapters bind item type 5 to the ad's view. */
public class MyTTFeedAd implements MultiItemEntity {
    public static final int ITEM_TYPE = 5;
    /**
     * Stored as given, with no null check.
     */
    private GMNativeAd feedAd;

    public MyTTFeedAd(GMNativeAd feedAd) {
        this.feedAd = feedAd;
    }

    public GMNativeAd getFeedAd() {
        return feedAd;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
