/*
 * A stateless marker row for the home list's ad slot; its type 2 sits between the nav row's 1 and
 * a section title's 3.
 */
package com.movie.heaven.been.index_banner;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The ad slot row of the home list (item type 2). */
public class IndexBannerAdBeen implements MultiItemEntity {
    public static final int ITEM_TYPE = 2;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
