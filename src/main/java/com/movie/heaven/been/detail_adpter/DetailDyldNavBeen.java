/*
 * Models the icon row of the detail list, whose only state is whether the movie is collected; the
 * adapter's nav type routes it to that row's binding.
 */
package com.movie.heaven.been.detail_adpter;

import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.ui.detail_player.DetailSnifferApiAdapter;

/** The row of icons under the tip (collect, intro, cast, source site, more). */
public class DetailDyldNavBeen extends BaseMultiSort {
    private boolean collect;

    public DetailDyldNavBeen(boolean collect) {
        this.collect = collect;
    }

    public boolean isCollect() {
        return collect;
    }

    /**
     * Mutable, unlike the other detail rows, so the collect state can change without building a
     * new row.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    @Override
    public int getItemType() {
        return DetailSnifferApiAdapter.TYPE_NAV;
    }
}
