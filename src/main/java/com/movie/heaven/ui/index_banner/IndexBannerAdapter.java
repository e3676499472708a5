/*
 * Binds a mixed index-page list in which each item's getItemType picks a layout registered in the
 * constructor and a branch of convert. styleType picks the content and title layouts and the title
 * prefix: 0 gives style0, and any other value gives style1. Navigation rows open the Douban movie
 * screen with type 0 or 1. Content rows show a poster, title, year and a half-scaled star rating.
 * Feed-ad rows host the ad's express view and remove themselves when the user dislikes the ad.
 * Data and banner-ad rows are bound with nothing.
 */
package com.movie.heaven.ui.index_banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;
import com.movie.heaven.been.index_banner.IndexBannerAdBeen;
import com.movie.heaven.been.index_banner.IndexBannerDataBeen;
import com.movie.heaven.been.index_banner.IndexBannerNavBeen;
import com.movie.heaven.been.index_banner.IndexBannerTitleBeen;
import com.movie.heaven.ui.douban_activity.DoubanMovieActivity;
import com.movie.heaven.widget.starbar.StarBar;

import shared.common.core.util.ad.AdConfig;
import shared.common.core.util.ImageLoader;

import java.util.List;

public class IndexBannerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Only 0 is checked: 0 picks the style0 layouts and plain titles, and every other value picks
     * style1 and the "精选 " prefix.
     */
    private int styleType;

    public IndexBannerAdapter(List<MultiItemEntity> data, int styleType) {
        super(data);
        this.styleType = styleType;
        // Every item type that convert meets needs a layout registered here, since the adapter
        // inflates by type.
        addItemType(IndexBannerDataBeen.ITEM_TYPE, R.layout.item_live_index_banner);
        addItemType(IndexBannerNavBeen.ITEM_TYPE, R.layout.item_live_index_nav);
        addItemType(IndexBannerAdBeen.ITEM_TYPE, R.layout.item_ad_index);
        //按样式选择内容与标题布局
        if (styleType == 0) {
            addItemType(DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE, R.layout.item_index_content_style0);
            addItemType(IndexBannerTitleBeen.ITEM_TYPE, R.layout.item_index_title_style0);
        } else {
            addItemType(DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE, R.layout.item_index_content_style1);
            addItemType(IndexBannerTitleBeen.ITEM_TYPE, R.layout.item_index_title_style1);
        }
        addItemType(MyTTFeedAd.ITEM_TYPE, R.layout.item_empty_ad);

    }

    /**
     * ll_tv_live is reported through the adapter's child-click listener. ll_movie and ll_tv go to
     * clickListener, which opens the Douban screen.
     */
    private void addItemClickListeners(BaseViewHolder baseViewHolder) {
        baseViewHolder.addOnClickListener(R.id.ll_tv_live);
        baseViewHolder.getView(R.id.ll_movie).setOnClickListener(clickListener);
        baseViewHolder.getView(R.id.ll_tv).setOnClickListener(clickListener);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {

        // Each case casts only after an instanceof check, so an item whose class does not match
        // its type is left unbound.
        switch (item.getItemType()) {
            case IndexBannerDataBeen.ITEM_TYPE:
                if (item instanceof IndexBannerDataBeen) {
                }
                break;

            case IndexBannerNavBeen.ITEM_TYPE:

                if (item instanceof IndexBannerNavBeen) {
                    addItemClickListeners(helper);
                }

                break;
            case IndexBannerTitleBeen.ITEM_TYPE:

                if (item instanceof IndexBannerTitleBeen) {
                    IndexBannerTitleBeen title = ((IndexBannerTitleBeen) item);

                    String txt = title.getTitle();
                    // In style 0 the title is shown as is. In other styles "电影" becomes "精选 电影".
                    if (styleType == 0) {
                        helper.setText(R.id.tv_title_title, txt);
                    } else {
                        helper.setText(R.id.tv_title_title, "精选 " + txt);
                    }
                    helper.addOnClickListener(R.id.tv_title_more);
                    TextView view = helper.getView(R.id.tv_title_more);

                    // The "more" link is shown only when the remote ad config's search_view flag
                    // is true, and it is hidden otherwise.
                    if (AdConfig.getConfig().isSearch_view()) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                break;
            case DoubanTypeTagsDataBeen.DataBean.ITEM_TYPE:

                if (item instanceof DoubanTypeTagsDataBeen.DataBean) {
                    DoubanTypeTagsDataBeen.DataBean bean = (DoubanTypeTagsDataBeen.DataBean) item;
                    ImageLoader.loadImage(mContext, bean.getPic().getNormal(), helper.getView(R.id.img_content));
                    helper.setText(R.id.tv_content_title, bean.getTitle());

                    StarBar startBar = helper.getView(R.id.startBar);
                    DoubanTypeTagsDataBeen.DataBean.RatingBean ratingBean = bean.getRating();

                    // With a rating of 8.6, the bar shows 4.3 stars and the text shows "8.6".
                    // Without a rating the score is cleared and the bar hidden, so a recycled row
                    // keeps no old score.
                    if (ratingBean != null) {
                        double doubanRating = ratingBean.getValue();

                        startBar.setVisibility(View.VISIBLE);

                        startBar.setStarMark((float) (doubanRating / 2));
                        helper.setText(R.id.tv_socre, String.valueOf(doubanRating));
                    } else {
                        helper.setText(R.id.tv_socre, "");
                        startBar.setVisibility(View.GONE);
                    }
                    // getYear must be non-null, because it is trimmed without a check.
                    helper.setText(R.id.tv_movie_new, bean.getYear().trim());

                }
                break;

            case IndexBannerAdBeen.ITEM_TYPE:
                if (item instanceof IndexBannerAdBeen) {
                }
                break;
            default:
                try {
                    // Feed ads are matched here by an explicit type check. Any exception while
                    // binding is printed and the row is left as it was.
                    if (item.getItemType() == MyTTFeedAd.ITEM_TYPE) {
                        if (item instanceof MyTTFeedAd) {
                            MyTTFeedAd myTTFeedAd = (MyTTFeedAd) item;
                            GMNativeAd nativeAd = myTTFeedAd.getFeedAd();
                            if (nativeAd.hasDislike()) {
                                // The cast needs the adapter's context to be an Activity.
                                nativeAd.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                                    @Override
                                    public void onSelected(int position, String value) {
                                        // The ad item is removed from the data, the row is
                                        // animated out at its current position, and the native ad
                                        // is destroyed.
                                        mData.remove(item);
                                        notifyItemRemoved(helper.getLayoutPosition());
                                        nativeAd.destroy();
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
                            //添加广告视图
                            FrameLayout frameLayout = helper.getView(R.id.frame);
                            // The frame is emptied first so that a recycled row holds only this
                            // ad's view.
                            frameLayout.removeAllViews();
                            frameLayout.addView(nativeAd.getExpressView());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * ll_tv opens the Douban screen with type 1 and ll_movie with type 0, both with an empty
     * string. Other ids are ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_tv:
                    DoubanMovieActivity.invoke(mContext, 1, "");
                    break;
                case R.id.ll_movie:
                    DoubanMovieActivity.invoke(mContext, 0, "");
                    break;
            }
        }
    };
}
