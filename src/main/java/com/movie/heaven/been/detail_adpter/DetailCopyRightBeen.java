package com.movie.heaven.been.detail_adpter;

import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.ui.detail_player.DetailSnifferApiAdapter;

/** The closing row naming the site (its name and host) the data was taken from. */
public class DetailCopyRightBeen extends BaseMultiSort {
    private String hostTitle;
    private String host;

    public DetailCopyRightBeen(String hostTitle, String host) {
        this.hostTitle = hostTitle;
        this.host = host;
    }

    public String getHostTitle() {
        return hostTitle;
    }

    public String getHost() {
        return host;
    }

    @Override
    public int getItemType() {
        return DetailSnifferApiAdapter.TYPE_COPYRIGHT;
    }
}
