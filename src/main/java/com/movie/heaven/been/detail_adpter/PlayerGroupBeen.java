/*
 * Describes one play-source row of the detail list and carries the adapter's player-group type.
 * The title, type, episodes and aqyData are fixed when the row is built. Only the two public
 * scroll fields change afterwards, written and read by whatever draws the horizontal episode row.
 */
package com.movie.heaven.been.detail_adpter;

import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.ui.detail_player.DetailSnifferApiAdapter;

import java.util.List;

/**
 * One play source: its title, type and episodes. aqyData is set when the source pages its
 * episodes (the list holds the first page). scrollPosition/scrollOffset keep the horizontal
 * position of its row across redraws.
 */
public class PlayerGroupBeen extends BaseMultiSort {
    private String groupTitle;
    private int type;
    /**
     * Kept by reference, not copied, so changes made through the caller's list show here.
     */
    private List<PlayerItemBean> list;
    private String aqyData;
    /**
     * Public and mutable so the row's binder can save the first visible episode and its pixel
     * offset and restore them; both start at 0, the start of the row.
     */
    public int scrollPosition;
    public int scrollOffset;

    public PlayerGroupBeen(String groupTitle, int type, List<PlayerItemBean> list, String aqyData) {
        this.groupTitle = groupTitle;
        this.type = type;
        this.list = list;
        this.aqyData = aqyData;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getType() {
        return type;
    }

    public List<PlayerItemBean> getList() {
        return list;
    }

    public String getAqyData() {
        return aqyData;
    }

    @Override
    public int getItemType() {
        return DetailSnifferApiAdapter.TYPE_PLAYER_GROUP;
    }
}
