/*
 * A stateless marker for the home nav row; it carries no data, so every instance binds the same
 * way, with type 1.
 */
package com.movie.heaven.been.index_banner;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The nav row of the home list (电影 / 电视剧 / 电视直播) (item type 1). */
public class IndexBannerNavBeen implements MultiItemEntity {
    public static final int ITEM_TYPE = 1;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
