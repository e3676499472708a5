/*
 * Reuses the row adapter's binding with the grid cell layout through its protected constructor.
 * convert is inherited, so tapped episodes look the same in the row and in the grid.
 */
package com.movie.heaven.adapter.detail_player;

import com.movie.heaven.R;
import com.movie.heaven.been.detail_adpter.PlayerItemBean;

import java.util.List;

/** The cells of the grid in the "all episodes" dialog, drawn as the row draws its episodes. */
public class DetailPlayerAllDialogAdapter extends DetailPlayerAllAdapter {

    public DetailPlayerAllDialogAdapter(List<PlayerItemBean> data, String key) {
        super(R.layout.item_detail_player_episode_grid, data);
    }
}
