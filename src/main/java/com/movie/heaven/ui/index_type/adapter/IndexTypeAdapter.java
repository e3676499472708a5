/*
 * Binds a mixed list for a type listing: banner placeholders, content cards and native feed ads,
 * each mapped to its own layout by item type. Content cards show a poster, a title and a star
 * rating derived from the score. Ad rows host the ad's express view and can remove themselves when
 * the user dislikes the ad. Binding errors are printed and swallowed, so one bad item does not
 * stop the rest of the list from rendering.
 */
package com.movie.heaven.ui.index_type.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;
import com.movie.heaven.been.index_banner.IndexBannerDataBeen;
import com.movie.heaven.widget.starbar.StarBar;

import shared.common.core.util.ImageLoader;

import java.util.List;

/**
 * @desciption 类型列表内容适配器
 */

public class IndexTypeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * layoutStyle only switches the content-card layout: 0 picks item_index_rec_content and any
     * other value picks the hanjv variant. Banner and ad layouts are the same for both.
     */
    public IndexTypeAdapter(List<MultiItemEntity> data, int layoutStyle) {
        super(data);
        addItemType(0, R.layout.item_live_index_green_banner);
        addItemType(DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE, layoutStyle == 0 ?R.layout.item_index_rec_content:R.layout.hanjv_item_index_rec_content);
        addItemType(MyTTFeedAd.ITEM_TYPE, R.layout.item_empty_ad);
    }


    @Override
    public void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (item.getItemType()) {
            // Banner items are registered but get no binding here, so they show their layout
            // exactly as inflated.
            case 0:
                if (item instanceof IndexBannerDataBeen) {
                }

                break;
            case DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE:
                if (item instanceof DoubanTypeTagsDataBeen.DataBean) {
                    try {
                        DoubanTypeTagsDataBeen.DataBean mDataBean = (DoubanTypeTagsDataBeen.DataBean) item;
                        ImageLoader.loadImage(mContext, mDataBean.getPic() == null ? null : mDataBean.getPic().getNormal(), helper.getView(R.id.img_content));
                        helper.setText(R.id.tv_content_title, mDataBean.getTitle());
                        StarBar starBar = helper.getView(R.id.startBar);
                        DoubanTypeTagsDataBeen.DataBean.RatingBean ratingBean = mDataBean.getRating();
                        if (ratingBean != null) {
                            double vaule = ratingBean.getValue();
                            starBar.setVisibility(View.VISIBLE);
                            // The star bar gets half the score, while the text shows the full
                            // value: a value of 8.6 gives 4.3 stars and the text 8.6.
                            starBar.setStarMark((float) (vaule / 2));

                            helper.setText(R.id.tv_socre, String.valueOf(vaule));
                        } else {
                            // Without a rating the score text is cleared and the bar hidden, which
                            // also resets a recycled holder that showed an earlier rating.
                            helper.setText(R.id.tv_socre, "");
                            starBar.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 内容项同样需要处理广告，继续执行下一分支
            case MyTTFeedAd.ITEM_TYPE:
                // Content items arrive here too, but the instanceof check skips them, so only
                // MyTTFeedAd items are bound.
                try {
                    if (item instanceof MyTTFeedAd) {
                        MyTTFeedAd myTTFeedAd=(MyTTFeedAd)item;
                        final GMNativeAd gmFeedAd = myTTFeedAd.getFeedAd();
                        if (gmFeedAd.hasDislike()) {
                            // mContext is cast to Activity; any other context throws here, and the
                            // exception is caught and printed below, leaving the ad unbound.
                            gmFeedAd.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                                @Override
                                public void onSelected(int position, String dislikeReason) {
                                    // Removes the ad from the backing list, animates its removal
                                    // at the holder's current position, and then releases the ad.
                                    mData.remove(item);
                                    notifyItemRemoved(helper.getLayoutPosition());
                                    gmFeedAd.destroy();
                                }

                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onRefuse() {
                                }
                            });
                        }
                        FrameLayout frameLayout = helper.getView(R.id.frame);
                        // Cleared first because a recycled holder may still contain an earlier
                        // ad's view.
                        frameLayout.removeAllViews();
                        frameLayout.addView(gmFeedAd.getExpressView());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
}
