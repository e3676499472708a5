/*
 * Binds PlayerItemBean episodes to a layout and colours each title by its isClick flag. The public
 * constructor fixes the row layout, while the protected one lets a subclass bring its own.
 */
package com.movie.heaven.adapter.detail_player;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.movie.heaven.R;
import com.movie.heaven.been.detail_adpter.PlayerItemBean;

import java.util.List;

/**
 * The episodes of one play source in a horizontal row: each title, the tapped ones marked in the
 * accent colour. The key names the movie the episodes belong to; the row needs nothing of it.
 */
public class DetailPlayerAllAdapter extends BaseQuickAdapter<PlayerItemBean, BaseViewHolder> {

    public DetailPlayerAllAdapter(List<PlayerItemBean> data, String key) {
        this(R.layout.item_detail_player_episode, data);
    }

    protected DetailPlayerAllAdapter(int layoutResId, List<PlayerItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerItemBean item) {
        // The colour is set on every bind, both ways, so a recycled view never keeps the previous
        // episode's mark.
        helper.setText(R.id.tv_title, item.getTitle())
                .setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, item.isClick() ? R.color.colorAccent : R.color.color_text));
    }
}
