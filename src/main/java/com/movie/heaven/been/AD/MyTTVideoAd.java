/*
 * Wraps a video element as a BaseMultiSort row, so it can be mixed into lists of those rows; it
 * always reports item type 6.
 */
package com.movie.heaven.been.AD;

import com.bytedance.sdk.dp.IDPElement;
import com.movie.heaven.been.base.BaseMultiSort;

/** A video card placed in a list; the adapters bind item type 6 to the element's view. */
public class MyTTVideoAd extends BaseMultiSort {
    public static final int ITEM_TYPE = 6;
    /**
     * Stored as given; getIdpElement returns this same instance for binding.
     */
    private IDPElement idpElement;

    public MyTTVideoAd(IDPElement idpElement) {
        this.idpElement = idpElement;
    }

    public IDPElement getIdpElement() {
        return idpElement;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
