/*
 * Carries the detail list's title row, fixed at construction: the title, the year and whether the
 * search link shows. The adapter's title type selects its binding.
 */
package com.movie.heaven.been.detail_adpter;

import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.ui.detail_player.DetailSnifferApiAdapter;

/** The title row: the title, its year (may be empty) and whether the search link shows. */
public class DetailDyldTitleBeen extends BaseMultiSort {
    private String title;
    /**
     * May be empty, so a binder cannot assume a year is present.
     */
    private String year;
    /**
     * Decided by whoever builds the row, and never changed afterwards.
     */
    private boolean showSearch;

    public DetailDyldTitleBeen(String title, String year, boolean showSearch) {
        this.title = title;
        this.year = year;
        this.showSearch = showSearch;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    @Override
    public int getItemType() {
        return DetailSnifferApiAdapter.TYPE_TITLE;
    }
}
