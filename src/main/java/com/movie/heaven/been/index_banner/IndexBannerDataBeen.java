/*
 * A stateless marker for the home banner row; its type 0 must not be reused by another row of the
 * same list.
 */
package com.movie.heaven.been.index_banner;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The banner row at the top of the home list (item type 0). */
public class IndexBannerDataBeen implements MultiItemEntity {
    public static final int ITEM_TYPE = 0;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
