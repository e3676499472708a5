/*
 * Binds a mixed list of found titles and feed ads. The constructor maps each item type to a
 * layout, and convert branches on the item's class. A title row loads its cover and fills in
 * title, year and rating. An ad row moves the ad's express view into the row's frame.
 */
package com.movie.heaven.ui.index_find_video_tags;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.douban.DoubanFindVideoTagsData;
import com.movie.heaven.widget.starbar.StarBar;

import java.util.List;

import shared.common.core.util.ImageLoader;

/**
 * The found movies and TV shows, one a row (cover, title, stars at half the score, the score, the
 * year), and the feed ads placed among them.
 */
public class IndexFindVideoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public IndexFindVideoAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(DoubanFindVideoTagsData.ItemsBean.ITEM_TYPE, R.layout.item_index_find_video);
        addItemType(MyTTFeedAd.ITEM_TYPE, R.layout.item_empty_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof DoubanFindVideoTagsData.ItemsBean) {
            DoubanFindVideoTagsData.ItemsBean bean = (DoubanFindVideoTagsData.ItemsBean) item;
            ImageLoader.loadImage(mContext, bean.getPic().getNormal(), helper.getView(R.id.img_cover));
            helper.setText(R.id.tv_title, bean.getTitle());
            helper.setText(R.id.tv_year, bean.getYear());
            StarBar starBar = helper.getView(R.id.startBar);
            // Without a rating, the stars are hidden and the score text is blank rather than zero.
            boolean rated = bean.getRating() != null;
            starBar.setVisibility(rated ? View.VISIBLE : View.GONE);
            if (rated)
                starBar.setStarMark((float) (bean.getRating().getValue() / 2));
            // The score text is the value exactly as String.valueOf prints it.
            helper.setText(R.id.tv_score, rated ? String.valueOf(bean.getRating().getValue()) : "");
        } else if (item instanceof MyTTFeedAd) {
            View adView = ((MyTTFeedAd) item).getFeedAd().getExpressView();
            FrameLayout frame = helper.getView(R.id.frame);
            // Clears any view that a recycled row still holds.
            frame.removeAllViews();
            // A view keeps only one parent, so the ad leaves its old frame before addView; addView
            // would throw otherwise.
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);
            frame.addView(adView);
        }
    }
}
