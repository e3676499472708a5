/*
 * Builds a movie's detail list and plays its episodes on the same screen. initView reads the id,
 * wires the adapter and asks DetailPlayerPresenter for the detail; returnDetailBeen turns the
 * answer into rows in a fixed order. A tap or long press on an episode goes through
 * selectPlayItem, which records the episode page in resolvingUrl and asks the presenter for its
 * address. onUrlResult or onParseError then finish the request only if it is still the awaited
 * one. The collected flag is kept in the private "collect" preferences, keyed by the movie id.
 */
package com.movie.heaven.ui.detail_player;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.movie.heaven.R;
import com.movie.heaven.adapter.detail_player.DetailPlayerAllAdapter;
import com.movie.heaven.base.mvp.BaseFragment;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.base.BaseMultiSort;
import com.movie.heaven.been.detail_adpter.DetailCopyRightBeen;
import com.movie.heaven.been.detail_adpter.DetailDyldNavBeen;
import com.movie.heaven.been.detail_adpter.DetailDyldTitleBeen;
import com.movie.heaven.been.detail_adpter.DetailIntroBeen;
import com.movie.heaven.been.detail_adpter.DetailTipBeen;
import com.movie.heaven.been.detail_adpter.PlayerGroupBeen;
import com.movie.heaven.been.detail_adpter.PlayerItemBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListIQIYIBean2;
import com.movie.heaven.been.douban.DoubanDetailDataBeen;
import com.movie.heaven.ui.detail_player.dialog.PlayersAllDialog;
import com.movie.heaven.ui.detail_player.dialog.VipApiLoadingDialog;
import com.movie.heaven.ui.search.SearchCmsListActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import core.movie.app.ui.detail.mvp.DetailPlayerContract;
import core.movie.app.ui.detail.mvp.DetailPlayerPresenter;
import shared.common.core.util.StringUtil;
import shared.common.core.util.ToastUtil;

/**
 * The detail of a movie (tip, nav row, title, one row per play source, intro, source site) under
 * a VideoView. A tapped episode's address is resolved (VipApiLoadingDialog meanwhile, 取消 drops
 * it) and then played. The collected state is kept per movie id.
 */
public class DetailSnifferApiPlayerFragment extends BaseFragment implements DetailPlayerContract.DetailView,
        BaseQuickAdapter.OnItemChildClickListener, DetailSnifferApiAdapter.PlayerActionListener {
    @BindView(R.id.video_view)
    public VideoView videoView;
    @BindView(R.id.recycler)
    public RecyclerView recyclerView;
    public DetailSnifferApiAdapter adapter;
    /**
     * The episode and source picked last. They are set on every tap or long press, before the
     * address resolves, so they name the pick even if it never plays.
     */
    public PlayerItemBean currentPlayItem;
    public PlayerGroupBeen currentPlayGroup;
    /**
     * Created and attached in initView; every detail and address request goes through it.
     */
    private DetailPlayerPresenter presenter;
    /**
     * Built on the first episode pick and reused after that; its cancel action clears resolvingUrl
     * so a late answer is dropped.
     */
    private VipApiLoadingDialog loadingDialog;
    /** The episode page whose address is awaited; null when none is (or it was cancelled). */
    private String resolvingUrl;
    /**
     * The movie id from the arguments; it is also the key of the collected flag in the "collect"
     * preferences.
     */
    private String id;

    /** args: the extras the activity was opened with (title, type, id, img). */
    public static DetailSnifferApiPlayerFragment newInstance(Bundle args) {
        DetailSnifferApiPlayerFragment fragment = new DetailSnifferApiPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_sniffer_player;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getArguments() returns null when none were set, so a fragment built without newInstance
        // throws here.
        id = getArguments().getString("id");
        adapter = new DetailSnifferApiAdapter(new ArrayList<>(), id);
        adapter.setActionListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        presenter = new DetailPlayerPresenter();
        // Attached before the first request, so the presenter has this view when the answer to
        // getDetail comes back.
        presenter.attachView(this);
        presenter.getDetail(id, getArguments().getString("type"));
    }

    private SharedPreferences collects() {
        // One boolean per movie id; a movie never collected reads as false. requireContext throws
        // IllegalStateException if the fragment is not attached.
        return requireContext().getSharedPreferences("collect", Context.MODE_PRIVATE);
    }

    @Override
    public void returnDetailBeen(DoubanDetailDataBeen resBean) {
        // The rows go in a fixed order: tip, nav (carrying the stored collected flag), title, one
        // PlayerGroupBeen per source, intro and source site. The click handlers map a source row
        // to its group index through getPositionOffset.
        List<BaseMultiSort> list = new ArrayList<>();
        list.add(new DetailTipBeen(resBean.getTip(), false));
        list.add(new DetailDyldNavBeen(collects().getBoolean(id, false)));
        list.add(new DetailDyldTitleBeen(resBean.getTitle(), resBean.getYear(), true));
        for (DoubanDetailDataBeen.SourceBeen source : resBean.getSources()) {
            List<PlayerItemBean> items = new ArrayList<>();
            for (DoubanDetailDataBeen.EpisodeBeen episode : source.getEpisodes()) {
                // Each episode becomes a PlayerItemBean with its title, null in the middle slot
                // and its page url; selectPlayItem later resolves that url.
                items.add(new PlayerItemBean(episode.getTitle(), null, episode.getUrl()));
            }
            list.add(new PlayerGroupBeen(source.getTitle(), source.getType(), items, source.getAqyData()));
        }
        list.add(new DetailIntroBeen(resBean.getIntro()));
        list.add(new DetailCopyRightBeen(resBean.getHostTitle(), resBean.getHost()));
        // setNewData replaces any earlier rows, so a second answer redraws the list instead of
        // appending to it.
        adapter.setNewData(list);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adp, View view, int position) {
        switch (view.getId()) {
            case R.id.tvAll:
                PlayerGroupBeen group = (PlayerGroupBeen) adapter.getItem(position);
                // groupIndex is the source's index among the groups. For example, with an offset
                // of 3, the row at position 5 is group 2.
                int groupIndex = position - adapter.getPositionOffset();
                PlayersAllDialog dialog = new PlayersAllDialog(requireActivity(), groupIndex, id, groupIndex, group);
                // The aqy data is passed to the dialog only when the source has some.
                if (!StringUtil.isEmpty(group.getAqyData())) {
                    dialog.setAqyData(group.getAqyData());
                }
                dialog.show();
                break;
            case R.id.btn_collect:
                DetailDyldNavBeen nav = (DetailDyldNavBeen) adapter.getItem(position);
                // The flag is flipped on the row, stored under the movie id and the row redrawn.
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                nav.setCollect(!nav.isCollect());
                collects().edit().putBoolean(id, nav.isCollect()).apply();
                adapter.notifyItemChanged(position);
                break;
            case R.id.tv_search:
                // Opens the search list with the film's title taken from the title row.
                SearchCmsListActivity.invoke(getContext(), ((DetailDyldTitleBeen) adapter.getItem(position)).getTitle(), true);
                break;
        }
    }

    @Override
    public void onPlayerClick(DetailPlayerAllAdapter adp, int groupIndex, int playerItemIndex, int playerType, PlayerGroupBeen playerGroup) {
        // get throws IndexOutOfBoundsException if playerItemIndex is outside the group's list.
        currentPlayItem = playerGroup.getList().get(playerItemIndex);
        currentPlayGroup = playerGroup;
        selectPlayItem(groupIndex, playerItemIndex, groupIndex, playerGroup, false);
    }

    @Override
    public void onPlayerLongClick(DetailPlayerAllAdapter adp, int groupIndex, int playerItemIndex, int playerType, PlayerGroupBeen playerGroup) {
        currentPlayItem = playerGroup.getList().get(playerItemIndex);
        currentPlayGroup = playerGroup;
        selectPlayItem(groupIndex, playerItemIndex, groupIndex, playerGroup, true);
    }

    /**
     * Marks the episode tapped (its source row is redrawn) and resolves its address while
     * VipApiLoadingDialog shows its title; a long press plays it the same way.
     */
    public void selectPlayItem(int groupIndex, int position, int sourceIndex, PlayerGroupBeen group, boolean isLongClick) {
        PlayerItemBean item = group.getList().get(position);
        // The click flag stays set on the item; redrawing the source row shows it.
        item.setClick(true);
        // The source row's adapter position is the offset plus groupIndex, the reverse of the
        // tvAll case: an offset of 3 and group 2 give position 5.
        adapter.notifyItemChanged(adapter.getPositionOffset() + groupIndex);
        // The dialog is built only once. The cancel lambda reads the field, so it always dismisses
        // this same dialog.
        if (loadingDialog == null) {
            loadingDialog = new VipApiLoadingDialog(requireActivity());
            loadingDialog.setiTvCancelListener(() -> {
                // Clearing resolvingUrl makes onUrlResult and onParseError ignore the answer that
                // still arrives.
                resolvingUrl = null;
                loadingDialog.dismiss();
            });
        }
        // Set before the request, so even an answer that comes back at once is matched. A new pick
        // overwrites it: after tapping A and then B, B is awaited and A's answer no longer
        // matches, so it is dropped.
        resolvingUrl = item.getUrl();
        loadingDialog.setTitleText(item.getTitle()).show();
        presenter.getPlayUrl(item.getUrl());
    }

    @Override
    public void onUrlResult(String url, String address) {
        // url names the page that was answered. An answer for any other page, or any answer after
        // a cancel (resolvingUrl null, and url.equals(null) is false), is ignored.
        if (!url.equals(resolvingUrl)) {
            return;
        }
        // Cleared before playing, so a repeated answer for the same page does nothing.
        resolvingUrl = null;
        loadingDialog.dismiss();
        videoView.setVideoURI(Uri.parse(address));
        videoView.start();
    }

    @Override
    public void onParseError(String douban) {
        // The error carries no page url. While any address is awaited, a failure ends that wait
        // and shows the toast; when none is awaited, the failure is ignored.
        if (resolvingUrl == null) {
            return;
        }
        resolvingUrl = null;
        loadingDialog.dismiss();
        // The toast asks the user to pick another source.
        ToastUtil.show("解析失败，请换一个片源");
    }

    @Override
    public void onDetailError(String douban) {
        // Shown whatever an episode request is doing; the rows stay as they were.
        ToastUtil.show("详情加载失败");
    }

    @Override
    public void returnIQYPlayList2(DetailPlayListIQIYIBean2 data, String id) {
    }

    @Override
    public void onErrorIQYPlayList2(String type) {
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
}
