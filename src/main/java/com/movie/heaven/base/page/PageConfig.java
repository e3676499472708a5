/*
 * Holds one page-list setting, whether load-more is on, which starts true until a page turns it
 * off.
 */
package com.movie.heaven.base.page;

/** How a page list behaves; a page returns its own from {@code getPageConfig()}. */
public class PageConfig {
    private boolean enableLoadMore = true;

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }
}
