/*
 * Wraps the intro text as the detail list's intro row, typed so the adapter binds it with its
 * intro layout.
 */
package com.movie.heaven.been.detail_adpter;

import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.ui.detail_player.DetailSnifferApiAdapter;

/** The intro row; an empty intro hides it. */
public class DetailIntroBeen extends BaseMultiSort {
    private String intro;

    public DetailIntroBeen(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    @Override
    public int getItemType() {
        return DetailSnifferApiAdapter.TYPE_INTRO;
    }
}
