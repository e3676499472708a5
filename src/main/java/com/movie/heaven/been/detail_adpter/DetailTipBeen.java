/*
 * Holds the tip text and the continue flag of the detail list's first row; both are fixed when it
 * is built, and the adapter's tip type routes it.
 */
package com.movie.heaven.been.detail_adpter;

import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.ui.detail_player.DetailSnifferApiAdapter;

/** The tip row at the top of the detail; isContinue shows the "continue" button. */
public class DetailTipBeen extends BaseMultiSort {
    private String tip;
    /**
     * Read-only after construction, so showing or hiding the button means building a new row.
     */
    private boolean isContinue;

    public DetailTipBeen(String tip, boolean isContinue) {
        this.tip = tip;
        this.isContinue = isContinue;
    }

    public String getTip() {
        return tip;
    }

    public boolean isContinue() {
        return isContinue;
    }

    @Override
    public int getItemType() {
        return DetailSnifferApiAdapter.TYPE_TIP;
    }
}
