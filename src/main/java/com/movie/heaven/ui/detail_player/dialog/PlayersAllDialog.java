/*
 * Shows every episode of one player group in a bottom-sheet grid and passes the chosen episode
 * back to the detail screen. onCreate builds the grid from the group's list and sizes its columns
 * from the first title. It wires click and long-click to playItem, which forwards the group index,
 * position and source index to the host activity's fragment. When iQIYI data was set before
 * creation, scrolling to the end asks the presenter for more pages. returnIQYPlayList2 and
 * onErrorIQYPlayList2 then either append the results or roll back the page counter.
 */
package com.movie.heaven.ui.detail_player.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.movie.heaven.R;
import com.movie.heaven.adapter.detail_player.DetailPlayerAllDialogAdapter;
import com.movie.heaven.base.page.MyGridLayoutManager;
import com.movie.heaven.been.detail_adpter.PlayerGroupBeen;
import com.movie.heaven.been.detail_adpter.PlayerItemBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListBilibiliBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListIQIYIBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListIQIYIBean2;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListMGTVBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListQQBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListYouKuBean;
import com.movie.heaven.been.douban.DoubanDetailDataBeen;
import com.movie.heaven.ui.detail_player.DeatilSnifferApiPlayerActivity;
import com.movie.heaven.ui.detail_player.DetailSnifferApiPlayerFragment;

import core.movie.app.ui.detail.mvp.DetailPlayerContract;
import core.movie.app.ui.detail.mvp.DetailPlayerPresenter;
import io.reactivex.subjects.Subject;
import shared.common.core.util.LogUtil;
import shared.common.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayersAllDialog extends BottomPopupView implements DetailPlayerContract.DetailView {
    private static final String TAG = "PlayersAllDialog";
    public TextView titleView;
    public RecyclerView recyclerView;
    private String groupKey;
    private DetailPlayerAllDialogAdapter adapter;
    /**
     * Next iQIYI page to request. It starts at 2, and the load-more callbacks move it forward or
     * back.
     */
    private int page = 2;
    private String aqyData;
    /**
     * Created and attached in onCreate. Its results come back through the DetailView callbacks in
     * this class.
     */
    private DetailPlayerPresenter presenter;
    private int sourceIndex;
    private int groupIndex;
    private PlayerGroupBeen playerGroup;
    private Activity activity;

    public PlayersAllDialog(@NonNull Activity activity, int sourceIndex, String groupKey, int groupIndex, PlayerGroupBeen playerGroup) {
        super(activity);
        this.activity = activity;
        this.groupKey = groupKey;
        this.sourceIndex = sourceIndex;
        this.groupIndex = groupIndex;
        this.playerGroup = playerGroup;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.green_dialog_layout_bottom_player;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        presenter = new DetailPlayerPresenter();
        // The presenter is attached before any page can be requested, so results reach this
        // dialog's callbacks.
        presenter.attachView(this);

        titleView = findViewById(R.id.tvTitle);

        // The group's list must hold at least one item, because its first title sets the column
        // count below.
        List<PlayerItemBean> list = playerGroup.getList();
        titleView.setText(playerGroup.getGroupTitle());
        recyclerView = findViewById(R.id.recycler);
        // Fewer columns for longer episode titles
        int length = list.get(0).getTitle().trim().length();
        // For example, a first title of 5 characters gives 3 columns, 10 gives 2, and 15 gives 1.
        // Only the first item is measured, so every later title shares that width.
        int spanCount = (length <= 7) ? 3 : (length <= 12) ? 2 : 1;
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);//禁止嵌套滑动
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter gets the same list that playItem later indexes by position.
        adapter = new DetailPlayerAllDialogAdapter(list, groupKey);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                playItem(adapter, position, list, false);
            }
        });

        // A long press plays the same item with the long-click flag set. It returns true to mark
        // the press as handled.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                playItem(adapter, position, list, true);
                return true;
            }
        });

        //aqy
        if (!StringUtil.isEmpty(aqyData)) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    adapter.setEnableLoadMore(true);
                    // The post-increment sends the current page and then advances it. The first
                    // request asks for page 2 and leaves page at 3. The failure paths decrement
                    // it, so a retry asks for the same page again.
                    presenter.loadIQYPlayList2(aqyData, page++);
                }
            }, recyclerView);
        }
    }

    /**
     * Forwards the choice only when the host is a DeatilSnifferApiPlayerActivity. In every case
     * the item is then marked clicked and its row redrawn, so the grid shows what was played.
     * isLongClick is passed unchanged to selectPlayItem.
     */
    private void playItem(BaseQuickAdapter adapter, int position, List<PlayerItemBean> list, boolean isLongClick) {
        PlayerItemBean bean = (PlayerItemBean) adapter.getItem(position);
        if (activity instanceof DeatilSnifferApiPlayerActivity){
            ((DeatilSnifferApiPlayerActivity) activity).detailFragment.currentPlayItem = list.get(position);
            ((DeatilSnifferApiPlayerActivity) activity).detailFragment.currentPlayGroup = playerGroup;
            ((DeatilSnifferApiPlayerActivity) activity).detailFragment.selectPlayItem(groupIndex, position, sourceIndex, playerGroup,isLongClick);
        }
        bean.setClick(true);
        adapter.notifyItemChanged(position);
    }


    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Stores the paging key. It is read only in onCreate, so set it before the dialog is shown.
     */
    public void setAqyData(String aqyData) {
        this.aqyData = aqyData;
    }

    /**
     * This and the other empty DetailView callbacks do nothing. The dialog reacts only to paged
     * iQIYI results and their error.
     */
    @Override
    public void returnDetailBeen(DoubanDetailDataBeen resBean) {

    }

    /**
     * Handles one page of iQIYI episodes. An empty page calls loadMoreEnd to stop paging.
     * Otherwise each episode becomes a PlayerItemBean of short title, null and play URL, and the
     * beans are appended to the grid. Any exception while reading the response, such as a missing
     * data node, is handled like a request error.
     */
    @Override
    public void returnIQYPlayList2(DetailPlayListIQIYIBean2 data, String id) {
        try {
            List<DetailPlayListIQIYIBean2.DataDTO.EpsodelistDTO> epsodelist = data.getData().getEpsodelist();
            if (epsodelist.size() == 0) {
                LogUtil.log(TAG, "returnIQYPlayList2：" + "playList.size()");
                adapter.loadMoreEnd();
            } else {
                List<PlayerItemBean> list = new ArrayList<>();
                for (DetailPlayListIQIYIBean2.DataDTO.EpsodelistDTO bean : epsodelist) {
                    list.add(new PlayerItemBean(bean.getShortTitle(), null, bean.getPlayUrl()));
                }
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(TAG, "returnIQYPlayList2：" + "catch" + e.getMessage().toString());
            adapter.loadMoreFail();
            // Undoes the advance made when the request was sent, so the next attempt asks for the
            // same page.
            page--;
        }
    }

    @Override
    public void onErrorIQYPlayList2(String type) {
        LogUtil.log(TAG, "onErrorIQYPlayList2：" + type);
        adapter.loadMoreFail();
        // Uses the same rollback as the failure path in returnIQYPlayList2.
        page--;
    }

    @Override
    public void onPlayListError(String s) {

    }

    @Override
    public void onApiError(String douban) {

    }

    @Override
    public void onEpisodeError(String douban) {

    }

    @Override
    public void onDetailError(String douban) {

    }

    @Override
    public void returnYouKuPlayList(DetailPlayListYouKuBean data, String douban) {

    }

    @Override
    public void returnBilibiliPlayList(DetailPlayListBilibiliBean data, String douban) {

    }

    @Override
    public void returnIQYPlayList(DetailPlayListIQIYIBean data, String douban) {

    }

    @Override
    public void returnMGTVPlayList(DetailPlayListMGTVBean data, String douban) {

    }

    @Override
    public void returnQQPlayList(DetailPlayListQQBean data, String douban, String id, boolean isAll) {

    }

    @Override
    public void onVideoError(String douban) {

    }

    @Override
    public void onSourceError(String douban) {

    }

    @Override
    public void onParseError(String douban) {

    }

    @Override
    public void onDownloadResult(String url, String downloadUrl, String fileSize) {

    }

    @Override
    public void onUrlResult(String url, String address) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoad() {

    }

    @Override
    public void onError(int type, String error) {

    }

    @Override
    public <R> Subject<R> getLifeCycleSubject() {
        return null;
    }
}
