package com.movie.heaven.been.AD;

import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A video card placed in a list; the adapters bind item type 6 to the element's view. */
public class MyTTVideoAd implements MultiItemEntity {
    public static final int ITEM_TYPE = 6;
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
