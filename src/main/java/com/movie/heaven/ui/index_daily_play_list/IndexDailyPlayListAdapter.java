/*
 * Binds one recommended playlist per grid cell. The label shows the movie count in brackets before
 * the list name. Two cover images are loaded, one into the plain image view and one into the
 * rounded background.
 */
package com.movie.heaven.ui.index_daily_play_list;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.movie.heaven.R;
import com.movie.heaven.been.index_daily_play_list.IndexDailyPlayListBeen;
import com.movie.heaven.widget.RoundImageView;

import shared.common.core.util.ImageLoader;

import java.util.List;

public class IndexDailyPlayListAdapter extends BaseQuickAdapter<IndexDailyPlayListBeen.DataBean.ItemListBean, BaseViewHolder>{

        public IndexDailyPlayListAdapter(@Nullable List<IndexDailyPlayListBeen.DataBean.ItemListBean> data) {
            super(R.layout.item_index_daily_play_list_adapter, data);
        }

        /**
         * Base that ImageLoader.resolveUrl uses to turn the cover paths into full request URLs.
         */
        private static final String DOMAIN = "https://api-shoulei-ssl.xunlei.com/";

        private void loadImage(String url, ImageView iv) {
            // Memory and disk caching are both turned off, so each bind fetches the cover again; a
            // placeholder color fills the view until the crossfade.
            Glide.with(mContext)
                    .load(ImageLoader.resolveUrl(url, DOMAIN))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.color.app_place_holder))
                    .into(iv);
        }

        @Override
        public void convert(BaseViewHolder helper, IndexDailyPlayListBeen.DataBean.ItemListBean item) {
            RoundImageView mIvBg = helper.getView(R.id.iv_bg);
            ImageView mIv = helper.getView(R.id.iv_1);
            TextView mTvText = helper.getView(R.id.tv_text);
            mTvText.setText("[" + item.getMovie_count() + "部] " + item.getMovie_list_name());
            loadImage(item.getCover_url1(), mIv);
            loadImage(item.getCover_url2(), mIvBg);
        }
    }
