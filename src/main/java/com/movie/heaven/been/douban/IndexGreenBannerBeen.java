/*
 * A stateless row marker whose item type is always 0, the same number the home banner row uses.
 */
package com.movie.heaven.been.douban;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The banner row at the head of each page of a tag's movies (item type 0). */
public class IndexGreenBannerBeen implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
