/*
 * Binds a detail page's mixed list of rows to their layouts by item type: a tip, action buttons, a
 * title, horizontal player-list groups, an intro, a source notice and embedded ad views. The
 * constructor maps each type code to a layout. convert then sends each row to inline code or a
 * helper that fills its views and registers child view ids, so those taps reach the adapter's
 * child-click callbacks. Each player group gets its own nested horizontal RecyclerView and inner
 * adapter, and taps inside it are forwarded through PlayerActionListener with the group's index
 * counted from the first group row. A ScrollOffsetListener writes each group's horizontal scroll
 * state back into the group object, so a rebound row resumes where it was left.
 */
package com.movie.heaven.ui.detail_player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.adapter.detail_player.DetailPlayerAllAdapter;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.AD.MyTTVideoAd;
import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.been.detail_adpter.DetailCopyRightBeen;
import com.movie.heaven.been.detail_adpter.DetailDyldNavBeen;
import com.movie.heaven.been.detail_adpter.DetailDyldTitleBeen;
import com.movie.heaven.been.detail_adpter.DetailIntroBeen;
import com.movie.heaven.been.detail_adpter.DetailTipBeen;
import com.movie.heaven.been.detail_adpter.PlayerGroupBeen;
import com.movie.heaven.been.detail_adpter.PlayerItemBean;

import shared.common.core.util.StringUtil;

import java.util.List;

public class DetailSnifferApiAdapter extends BaseMultiItemQuickAdapter<BaseMultiSort, BaseViewHolder> {

    /**
     * Item-type codes read from getItemType(); each needs a layout registered in the constructor,
     * and MyTTVideoAd.ITEM_TYPE must differ from all of them because Java rejects duplicate case
     * labels in convert.
     */
    public final static int TYPE_TIP = 0; //tip提示
    public final static int TYPE_NAV = 1; //导航
    public final static int TYPE_TITLE = 2; //title
    public final static int TYPE_PLAYER_GROUP = 3; //播放列表
    public final static int TYPE_INTRO = 4; //简介
    public final static int TYPE_COPYRIGHT = 5; //版权
    /**
     * Adapter index of the first PlayerGroupBeen in mData. It is rewritten on every group bind and
     * subtracted from a row's layout position to give its group index; it stays 0 until a group
     * row is bound.
     */
    private int positionOffset = 0;
    /**
     * Handed unchanged to every inner DetailPlayerAllAdapter built for a group row.
     */
    private String dataKey;
    /**
     * May stay null; player taps and long presses are then dropped.
     */
    private PlayerActionListener actionListener;

    public DetailSnifferApiAdapter(List<BaseMultiSort> data, String dataKey) {
        super(data);
        this.dataKey = dataKey;
        // Rows in data should carry one of the seven codes registered here, since each code
        // decides which layout the row is inflated from.
        addItemType(TYPE_TIP, R.layout.item_detail_dyld_player_tip);
        addItemType(TYPE_NAV, R.layout.item_detail_dyld_nav_ico);
        addItemType(TYPE_TITLE, R.layout.item_detail_dyld_title);
        addItemType(TYPE_PLAYER_GROUP, R.layout.item_detail_green_player_recycler);
        addItemType(TYPE_INTRO, R.layout.item_detail_green_item_intro);
        addItemType(TYPE_COPYRIGHT, R.layout.item_detail_dyld_copy_right);
        addItemType(MyTTVideoAd.ITEM_TYPE, R.layout.item_empty_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseMultiSort item) {
        // Each branch checks the runtime class before casting, so a row whose type code and class
        // disagree is left unfilled instead of throwing ClassCastException.
        int type = item.getItemType();
        switch (type) {
            case TYPE_TIP:
                if (item instanceof DetailTipBeen) {
                    DetailTipBeen tipBeen = (DetailTipBeen) item;
                    String tip = tipBeen.getTip();
                    TextView tvTip = helper.getView(R.id.tvTip);
                    // An empty tip collapses the text view with GONE so it takes no space.
                    if (!StringUtil.isEmpty(tip)) {
                        tvTip.setText(tip);
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                    }

                    // The continue button is registered even when hidden; a GONE view gets no
                    // taps, so isContinue alone decides whether this click can fire.
                    helper.addOnClickListener(R.id.tv_continue);
                    TextView tvContinue = helper.getView(R.id.tv_continue);
                    if (tipBeen.isContinue()) {
                        tvContinue.setVisibility(View.VISIBLE);
                    } else {
                        tvContinue.setVisibility(View.GONE);
                    }

                }
                break;
            case TYPE_NAV:
                if (item instanceof DetailDyldNavBeen) {
                    convertNav(helper, (DetailDyldNavBeen) item);
                }
                break;
            case TYPE_TITLE:
                if (item instanceof DetailDyldTitleBeen) {
                    convertTitle(helper, (DetailDyldTitleBeen) item);
                }
                break;
            case TYPE_PLAYER_GROUP:
                if (item instanceof PlayerGroupBeen) {
                    convertPlayerGroup(helper, (PlayerGroupBeen) item);
                }
                break;
            case TYPE_INTRO:
                if (item instanceof DetailIntroBeen) {
                    DetailIntroBeen intro = (DetailIntroBeen) item;
                    View llRoot = helper.getView(R.id.ll_root);
                    // An empty intro hides the whole root block, not just the text.
                    if (StringUtil.isEmpty(intro.getIntro())) {
                        llRoot.setVisibility(View.GONE);
                    } else {
                        llRoot.setVisibility(View.VISIBLE);
                    }
                    helper.setText(R.id.tv_intro, intro.getIntro());
                }
            case TYPE_COPYRIGHT:
                if (item instanceof DetailCopyRightBeen) {
                    DetailCopyRightBeen copyRight = (DetailCopyRightBeen) item;
                    // The notice joins the host title and host into one sentence, and tapping it
                    // is reported as a child click.
                    helper.setText(R.id.tv_shengming,
                            "该影片数据由" + copyRight.getHostTitle() + copyRight.getHost() + " \n本软件仅从该站点采集 不提供存储与参与录制");
                    helper.addOnClickListener(R.id.tv_shengming);
                }
                break;
            case MyTTVideoAd.ITEM_TYPE:
                if (item instanceof MyTTVideoAd) {
                    IDPElement lockScreenDrama = ((MyTTVideoAd) item).getIdpElement();
                    View dramaView = lockScreenDrama.getView();
                    FrameLayout frameLayout = helper.getView(R.id.frame);
                    // A reused row's frame may still hold the previous ad's view, so it is emptied
                    // before the current view is attached, and the show is reported only once the
                    // view is in place.
                    frameLayout.removeAllViews();
                    frameLayout.addView(dramaView);
                    lockScreenDrama.reportShow();
                }
                break;
        }
    }

    private void convertNav(BaseViewHolder helper, DetailDyldNavBeen item) {
        ImageView imageView = helper.getView(R.id.img_collect);
        TextView tvCollect = helper.getView(R.id.tv_collect);
        // Icon and label both follow isCollect, so rebinding after the flag changes redraws the
        // button in its new state.
        if (item.isCollect()) {
            imageView.setImageResource(R.mipmap.menu_collect_select_icon);
            tvCollect.setText("已收藏");
        } else {
            imageView.setImageResource(R.mipmap.menu_collect_default_icon);
            tvCollect.setText("收藏");
        }

        // Five buttons are routed to the child-click callback, where the receiver tells them apart
        // by view id.
        helper
                .addOnClickListener(R.id.btn_collect)
                .addOnClickListener(R.id.btn_intro)
                .addOnClickListener(R.id.btn_dlan)
                .addOnClickListener(R.id.btn_source_web)
                .addOnClickListener(R.id.btn_more);
    }

    private void convertTitle(BaseViewHolder helper, final DetailDyldTitleBeen item) {

        helper.setText(R.id.tv_title, item.getTitle());
        // A long press on the title is reported through the child long-click callback.
        helper.addOnLongClickListener(R.id.tv_title);

        String year = item.getYear();
        TextView tvContentYear = helper.getView(R.id.tv_content_year);
        // The year view is collapsed when empty and otherwise shows the year wrapped in
        // parentheses.
        if (StringUtil.isEmpty(year)) {
            tvContentYear.setVisibility(View.GONE);
        } else {
            tvContentYear.setVisibility(View.VISIBLE);
            tvContentYear.setText("(" + item.getYear() + ")");
        }

        // The search button is always registered but only reachable when isShowSearch is true.
        helper.getView(R.id.tv_search).setVisibility(item.isShowSearch() ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.tv_search);


    }

    private void convertPlayerGroup(BaseViewHolder helper, final PlayerGroupBeen playerGroup) {
        final List<PlayerItemBean> players = playerGroup.getList();
        helper.setText(R.id.tvTitle, playerGroup.getGroupTitle());
        RecyclerView recyclerView = helper.getView(R.id.recycler);
        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // keeps the previous group's items or scroll state; the saved offset below is what
        // restores the position.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        // Nested scrolling is off so drags in this row do not feed the outer list's nested
        // scrolling, and fixed size tells the inner list that item changes will not resize it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        final DetailPlayerAllAdapter adapter = new DetailPlayerAllAdapter(players, dataKey);

        // This loading layout is shown while the inner adapter has no items.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.recycler_detail_douban_playlist_loading, null, false);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        // For example, with tip, nav and title rows followed by groups at indexes 3 and 4,
        // positionOffset becomes 3, and the row at layout position 4 gets groupPosition 1.
        for (int i = 0; i < mData.size(); i++) {
            MultiItemEntity mi = mData.get(i);
            if (mi instanceof PlayerGroupBeen) {
                setPositionOffset(i);
                break;
            }
        }
        // Captured as final at bind time, so a tap reports the index the row had when it was last
        // bound.
        final int groupPosition = helper.getLayoutPosition() - getPositionOffset();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adp, View view, int position) {
                if (adp instanceof DetailPlayerAllAdapter) {
                    DetailPlayerAllAdapter playerAdapter = (DetailPlayerAllAdapter) adp;
                    if (actionListener != null) {
                        actionListener.onPlayerClick(playerAdapter, groupPosition, position, playerGroup.getType(), playerGroup);
                    }
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adp, View view, int position) {
                if (adp instanceof DetailPlayerAllAdapter) {
                    DetailPlayerAllAdapter playerAdapter = (DetailPlayerAllAdapter) adp;
                    if (actionListener != null) {
                        actionListener.onPlayerLongClick(playerAdapter, groupPosition, position, playerGroup.getType(), playerGroup);
                    }
                }
                // Returning true consumes the long press even when no listener is set, so it is
                // not also handled as a click.
                return true;
            }
        });

        TextView all = helper.getView(R.id.tvAll);
        // The "all" link shows only for more than one player; a null, empty or single-item list
        // hides it.
        if (players != null && players.size() > 1) {
            all.setVisibility(View.VISIBLE);
        } else {
            all.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.tvAll);

        //设置滚动位置
        int scrollOffset = playerGroup.scrollOffset;
        // Restoring happens only for a positive offset, which puts item scrollPosition that many
        // pixels from the start edge; 0 means the row was at its start, where a fresh layout
        // manager already begins.
        if (scrollOffset > 0) {
            layoutManager.scrollToPositionWithOffset(playerGroup.scrollPosition, scrollOffset);
        }

        ScrollOffsetListener scrollOffsetListener = new ScrollOffsetListener(playerGroup, layoutManager);
        // A recycled row still carries the listener of the group it showed before; drop it.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollOffsetListener);
    }

    /**
     * 横向滚动的监听器
     */
    public class ScrollOffsetListener extends RecyclerView.OnScrollListener {

        /**
         * The same group object that convertPlayerGroup reads is updated here, so saved values
         * survive the row being recycled.
         */
        private PlayerGroupBeen group;
        private LinearLayoutManager layoutManager;
        /**
         * Measured once per listener and reused, which treats every item as having the same width
         * and margin.
         */
        private int itemWidth, rightMargin;

        public ScrollOffsetListener(PlayerGroupBeen group, LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            this.group = group;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Adds nothing to the superclass; saving happens only when scrolling settles.
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Offsets are saved only once scrolling goes idle, not on every frame. scrollPosition
            // becomes one past the first visible index, so a first visible index of 4 stores 5,
            // and a negative index, meaning nothing is visible, keeps the old value.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //滚动停止时的位置偏移量
                int scrollX = recyclerView.computeHorizontalScrollOffset();

                //第一个可见item的索引
                int first = layoutManager.findFirstVisibleItemPosition();

                //保存该索引
                group.scrollPosition = (first < 0 ? group.scrollPosition : layoutManager.findFirstVisibleItemPosition() + 1);

                //计算每一个的item的真实宽度
                if (itemWidth <= 0) {
                    // If the view at the saved position is not laid out yet, width stays 0 and the
                    // next idle event tries again.
                    View child = layoutManager.findViewByPosition(group.scrollPosition);
                    if (child != null) {
                        // The cast holds because children laid out by a RecyclerView carry
                        // RecyclerView.LayoutParams.
                        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                        itemWidth = child.getWidth();
                        rightMargin = layoutParams.rightMargin;
                    }
                }

                //计算偏移量
                if (scrollX > 0 && itemWidth > 0) {
                    // The saved offset is derived from the total scroll. With itemWidth 100,
                    // scrollX 250, scrollPosition 3 and rightMargin 10, the result is 100 - 50 +
                    // 30 = 80. When the width is unknown, the previous offset stays.
                    group.scrollOffset = itemWidth - scrollX % itemWidth + group.scrollPosition * rightMargin;
                } else if (scrollX == 0) {
                    // Back at the start: offset 0 leaves the row at its start on rebind.
                    group.scrollOffset = 0;
                }

            }
        }
    }

    /**
     * groupIndex is the row's layout position minus positionOffset, playerItemIndex is the tapped
     * position in the inner adapter, and playerType is the group's getType().
     */
    public interface PlayerActionListener {

        /**
         * 播放按钮的点击事件
         */
        void onPlayerClick(DetailPlayerAllAdapter adapter, int groupIndex, int playerItemIndex, int playerType, PlayerGroupBeen playerGroup);

        /**
         * 播放按钮的长按事件
         */
        void onPlayerLongClick(DetailPlayerAllAdapter adapter, int groupIndex, int playerItemIndex, int playerType, PlayerGroupBeen playerGroup);
    }

    /**
     * The click handlers read this field when a tap happens, not when the row was bound, so
     * setting or replacing it later takes effect at once.
     */
    public void setActionListener(PlayerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public int getPositionOffset() {
        return positionOffset;
    }

    /**
     * Public, but the next group bind overwrites any value set here.
     */
    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Adds nothing to the superclass's recycling; the nested list's scroll listeners are
        // cleared at the next bind instead.
        super.onViewRecycled(holder);
    }
}
