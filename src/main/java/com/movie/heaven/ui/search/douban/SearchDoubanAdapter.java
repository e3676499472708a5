/*
 * Binds a mixed list of search results and native feed ads into a RecyclerView, picking a layout
 * for each item type registered in the constructor. Result rows show the title with the keyword
 * highlighted, plus the cover, year, star rating, type and subtitle. Ad rows place the ad's
 * express view inside a frame. The owning fragment sets the keyword through setKeyword before rows
 * are bound, and an ad's dislike callback removes that ad's row from the shared data list.
 */
package com.movie.heaven.ui.search.douban;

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
import com.movie.heaven.been.douban.DoubanSearchBeen;
import com.movie.heaven.widget.RoundImageView;
import com.movie.heaven.widget.starbar.StarBar;

import shared.common.core.util.ImageLoader;
import app.movie.core.utils.TextHighlighter;

import java.util.List;

public class SearchDoubanAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * A row is bound as a search result only when its item reports this type and is also a
     * DoubanSearchBeen.Items.
     */
    public static final int TYPE_ITEM = 0;
    /**
     * Read each time a result row is bound, so it must be set to a non-null value before the first
     * result row is bound.
     */
    private String keyword;

    public SearchDoubanAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ITEM, R.layout.search_douban_item);
        // The ad row. The fragment inserts MyTTFeedAd entries into the list at runtime.
        addItemType(MyTTFeedAd.ITEM_TYPE, R.layout.item_empty_ad);
    }

    /**
     * Dispatches on item type. An item whose type matches neither case, or whose class does not
     * fit its type, is left unbound and keeps whatever views the recycled holder already showed.
     */
    @Override
    public void convert(final BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case MyTTFeedAd.ITEM_TYPE:
                try {
                    if (item instanceof MyTTFeedAd) {
                        final GMNativeAd feedAd = ((MyTTFeedAd) item).getFeedAd();
                        // mContext is cast to Activity here, so a context that is not an Activity
                        // throws, and the catch below absorbs it.
                        if (feedAd.hasDislike()) {
                            // A chosen dislike reason drops the ad from the list and destroys it, so
                            // a destroyed ad is not bound again.
                            feedAd.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                                @Override
                                public void onSelected(int i, String s) {
                                    mData.remove(item);
                                    // The holder's position is read when the reason is chosen, not
                                    // at bind time, so ads inserted or removed since the bind are
                                    // taken into account.
                                    notifyItemRemoved(helper.getLayoutPosition());
                                    feedAd.destroy();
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
                        FrameLayout frame = helper.getView(R.id.frame);
                        // The holder may be recycled from another ad row, so its previous ad view
                        // is cleared before the current ad's view is added.
                        frame.removeAllViews();
                        frame.addView(feedAd.getExpressView());
                    }
                } catch (Exception e) {
                    // Any failure while binding the ad, such as a null ad or a non-Activity
                    // context, is only printed, and the row stays in the list.
                    e.printStackTrace();
                }
                break;
            case TYPE_ITEM:
                if (item instanceof DoubanSearchBeen.Items) {
                    DoubanSearchBeen.Items items = (DoubanSearchBeen.Items) item;
                    DoubanSearchBeen.Items.Target target = items.getTarget();

                    TextView tv_content_title = helper.getView(R.id.tv_content_title);
                    // getKeyword() is dereferenced here, so a null keyword throws; the fragment
                    // calls setKeyword at the start of every page load for this reason.
                    tv_content_title.setText(TextHighlighter.highlight(target.getTitle(), getKeyword().split("")));

                    //图标
                    RoundImageView img_content = helper.getView(R.id.img_content);
                    ImageLoader.loadImage(mContext, target.getCoverUrl(), img_content);

                    //年份
                    helper.setText(R.id.tv_content_year, "(" + target.getYear() + ")");

                    //评分
                    StarBar startBar = helper.getView(R.id.startBar);
                    DoubanSearchBeen.Items.Target.Rating rating = target.getRating();
                    if (rating != null) {
                        startBar.setVisibility(View.VISIBLE);
                        Double value = rating.getValue();
                        // The star bar gets half the rating while the score text shows it
                        // unchanged: a value of 8.6 gives 4.3 marks and the text "8.6".
                        startBar.setStarMark((float) (value / 2));
                        helper.setText(R.id.tv_socre, String.valueOf(value));
                    } else {
                        // Hiding the bar and writing placeholder text keeps a recycled row from
                        // showing an earlier item's rating.
                        startBar.setVisibility(View.GONE);
                        helper.setText(R.id.tv_socre, "暂无评分");
                    }

                    //类型
                    helper.setText(R.id.tv_type, items.getTypeName());

                    //演员信息
                    helper.setText(R.id.tv_yanyuan, target.getCardSubtitle());
                }
                break;
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
