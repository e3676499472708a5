/*
 * Binds a mixed list of review rows and two kinds of ad rows. The constructor maps each item type
 * to a layout, and convert branches on the item's class. A review row shows its title, tag, the
 * film name in 《》 when there is one, and a like-count line. Both ad rows use the empty ad layout
 * and put the ad's own view into its frame through showIn. A feed ad that offers a dislike removes
 * itself from the list when the user closes it.
 */
package com.movie.heaven.ui.index_comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.been.AD.MyTTFeedAd;
import com.movie.heaven.been.AD.MyTTVideoAd;
import com.movie.heaven.been.index_comment.IndexCommentBeen;

import java.util.List;

/** Review rows, with the video card (type 6) and feed ads (type 5) the fragment inserts. */
public class IndexCommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public IndexCommentAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(IndexCommentBeen.DataBean.ArrayBean.ITEM_TYPE, R.layout.item_index_comment);
        addItemType(MyTTFeedAd.ITEM_TYPE, R.layout.item_empty_ad);
        addItemType(MyTTVideoAd.ITEM_TYPE, R.layout.item_empty_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof IndexCommentBeen.DataBean.ArrayBean) {
            IndexCommentBeen.DataBean.ArrayBean bean = (IndexCommentBeen.DataBean.ArrayBean) item;
            IndexCommentBeen.DataBean.ArrayBean.CinecismBean comment = bean.getCinecism();
            // media_info may be missing. The name is then null and tv_name is blank; a name X
            // shows as 《X》, and an empty one as "".
            String name = bean.getMedia_info() == null ? null : bean.getMedia_info().getName();
            helper.setText(R.id.tv_title, comment.getTitle())
                    .setText(R.id.tv_tag, comment.getTag())
                    .setText(R.id.tv_name, name == null || name.isEmpty() ? "" : "《" + name + "》")
                    .setText(R.id.tv_like, comment.getLike_count() + "赞 · " + comment.getCreate_time());
        } else if (item instanceof MyTTFeedAd) {
            final MyTTFeedAd ad = (MyTTFeedAd) item;
            final GMNativeAd feedAd = ad.getFeedAd();
            // Without an express view there is nothing to show, so the row is left as it is.
            if (feedAd.getExpressView() == null) return;
            if (feedAd.hasDislike()) {
                // mContext is cast to Activity, so this throws ClassCastException unless the
                // adapter's context is an Activity.
                feedAd.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // The closed ad leaves the list.
                        int index = mData.indexOf(ad);
                        // indexOf returns -1 when the ad is already gone, so a second selection
                        // removes nothing.
                        if (index >= 0) {
                            mData.remove(index);
                            // Adapter positions count the header views before mData, so the header
                            // count is added to find the row to animate out.
                            notifyItemRemoved(index + getHeaderLayoutCount());
                        }
                        // destroy runs even when the ad was no longer in the list.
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
            showIn(helper, feedAd.getExpressView());
        } else if (item instanceof MyTTVideoAd) {
            showIn(helper, ((MyTTVideoAd) item).getIdpElement().getView());
        }
    }

    /** Puts the ad's view, alone, into the row's frame. */
    private void showIn(BaseViewHolder helper, View view) {
        FrameLayout frame = helper.getView(R.id.frame);
        // Clears any view that a recycled row still holds.
        frame.removeAllViews();
        // A view can have only one parent, so it is first detached from a frame that held it
        // earlier; addView would throw IllegalStateException otherwise.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view);
    }
}
