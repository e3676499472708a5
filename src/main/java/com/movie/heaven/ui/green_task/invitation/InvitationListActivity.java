/*
 * Shows the invitation records as a paged list with swipe-to-refresh and puts the total count in a
 * header text. The paging base class calls loadData and loadMore, which ask the presenter for a
 * page number. The presenter answers through returnInvitationList or onError, and both hand
 * control back to the base class. The page counter is shared with the base class. A right-hand
 * button, visible only in reward mode, opens the reward screen.
 */
package com.movie.heaven.ui.green_task.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.movie.heaven.R;
import com.movie.heaven.base.page.BasePageActivity;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.green.InvitationBeen;
import com.movie.heaven.ui.other.reward.RewardActivity;

import shared.common.core.util.ConfigUtil;
import movie.heaven.core.mvp.green.invitation.InvitationContract;
import movie.heaven.core.mvp.green.invitation.InvitationPresenter;
import shared.common.core.util.AppUtil;

//邀请明细 InvitationListActivity
public class InvitationListActivity extends BasePageActivity<InvitationBeen.ListsBean, InvitationPresenter> implements InvitationContract.View {
    @BindView(R.id.tv_text)
    public TextView tvText;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.btn_right)
    public Button btnRight;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, InvitationListActivity.class));
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // Returns the ButterKnife-bound view, so it has a value only once the layout has been
        // bound.
        return mSwipe;
    }

    @BindView(R.id.swipe)
    public SwipeRefreshLayout mSwipe;

    @BindView(R.id.recycler)
    public RecyclerView mRecycler;

    @Override
    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        // The empty-state text is set after the base class installs the manager, and initView
        // calls this once before the first refresh.
        emptyView.getTvText().setText("无邀请记录");
    }

    @Override
    public void loadMore() {
        // page is advanced before the call, so the presenter gets the next page and page keeps
        // that value.
        presenter.getInvitationList(++page);
    }

    @Override
    public void loadData() {
        // Requests the page page already holds, without changing it.
        presenter.getInvitationList(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_list;
    }

    private InvitationAdapter invitationAdapter;

    @Override
    public BaseQuickAdapter getAdapter() {
        // Created once with no data and reused; rows arrive later through setData.
        if (invitationAdapter == null) {
            invitationAdapter = new InvitationAdapter(null);
        }
        return invitationAdapter;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        initToolbar();
        // The layout manager and empty text are set before onRefresh, so the list is ready before
        // any data is requested.
        setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        onRefresh();

        if (ConfigUtil.isRewardMode()) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            btnRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // After the base class has handled the error, the page load is flagged as failed.
        setLoadFailed(true);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("我的邀请");
    }

    @Override
    public void returnInvitationList(InvitationBeen invitationBeens) {

        // invitationBeens must be non-null. Its list goes to the base class, and the total gets
        // the suffix "人", so a total of 12 shows "12人".
        setData(invitationBeens.getLists());
        tvText.setText(invitationBeens.getTotal() + "人");
    }

    @OnClick(R.id.btn_right)
    public void onViewClicked(View view) {
        // The method is bound only to btn_right, so the id check passes for every click it gets.
        if (view.getId() == R.id.btn_right) {

            if (ConfigUtil.isRewardMode()) {
                RewardActivity.invoke(this);
            } else {
                AppUtil.openInvite(this);
            }
        }
    }
}
