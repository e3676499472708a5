/*
 * An immutable section heading of the home list, carrying the tag text and its position, with item
 * type 3.
 */
package com.movie.heaven.been.index_banner;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The title row of a tag's section in the home list (item type 3): the tag and its page. */
public class IndexBannerTitleBeen implements MultiItemEntity {
    public static final int ITEM_TYPE = 3;
    /**
     * Fixed at construction and without setters, so a changed section needs a new title row.
     */
    private int position;
    private String title;

    public IndexBannerTitleBeen(int position, String title) {
        this.position = position;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
