/*
 * Holds one page of found items; each item reuses the tag search's DataBean, so it reports item
 * type 4 and binds like a tag-search movie.
 */
package com.movie.heaven.been.douban;

import java.util.List;

/** One page of the catalogue's find-by-tags answer. */
public class DoubanFindVideoTagsData {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /** A found movie or TV show ("movie" or "tv"), with the fields of a tag search's movie. */
    public static class ItemsBean extends DoubanTypeTagsDataBeen.DataBean {
    }
}
