/*
 * Shows the user's coin records as a paged list with swipe-to-refresh, with the current coin
 * balance in a header text. The paging base class calls loadData and loadMore, which ask the
 * presenter for a page. The presenter answers through returnMoneyList or onError. invoke sends
 * users who are not logged in to the login screen instead. The right-hand button, visible only in
 * reward mode, opens the reward screen.
 */
package com.movie.heaven.ui.green_task.money_list;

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
import com.movie.heaven.app.App;
import com.movie.heaven.base.page.BasePageActivity;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.green.MoneyListBeen;
import com.movie.heaven.ui.login.LoginActivity;
import com.movie.heaven.ui.other.adlist.AdListActivity;
import com.movie.heaven.ui.other.reward.RewardActivity;

import shared.common.core.util.ConfigUtil;
import app.heaven.core.data.UserUtil;
import movie.heaven.core.mvp.green.money.MoneyListContract;
import movie.heaven.core.mvp.green.money.MoneyListPresenter;

import java.util.List;

public class MoneyListActivity extends BasePageActivity<MoneyListBeen, MoneyListPresenter> implements MoneyListContract.View {
    @BindView(R.id.tv_text)
    public TextView tvText;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.btn_right)
    public Button btnRight;

    public static void invoke(Context context) {

        // A user who is not logged in gets the login screen, and this screen is not started.
        if (!App.isLogin()) {
            LoginActivity.invoke(context);
            return;
        }
        context.startActivity(new Intent(context, MoneyListActivity.class));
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
    public void loadMore() {
        // page is advanced before the call, so the presenter gets the next page and page keeps
        // that value.
        presenter.getMoneyList(++page);
    }

    @Override
    public void loadData() {
        // Requests the page page already holds, without changing it.
        presenter.getMoneyList(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_list;
    }

    private MoneyListAdapter moneyListAdapter;

    @Override
    public BaseQuickAdapter getAdapter() {
        if (moneyListAdapter == null) {
            // Created once with no data and reused; rows arrive later through setData.
            moneyListAdapter = new MoneyListAdapter(null);
        }
        return moneyListAdapter;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        initToolbar();
        // The vertical layout manager is set before onRefresh so the list can show whatever the
        // first request returns.
        setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        onRefresh();

        // The balance comes from the locally stored user data, not from the list response, so a
        // refresh of the list leaves it as it is.
        tvText.setText(UserUtil.getCoins());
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
        toolbar.setTitle("金币明细");
    }

    @Override
    public void returnMoneyList(List<MoneyListBeen> moneyListBeen) {
        // The list goes to the base class unchanged, with no count or balance update here.
        setData(moneyListBeen);
    }

    @OnClick(R.id.btn_right)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_right) {

            // In reward mode the click opens the reward screen, and otherwise the ad list screen.
            if (ConfigUtil.isRewardMode()) {
                RewardActivity.invoke(mContext);
            } else {
                AdListActivity.invoke(mContext);
            }
        }
    }
}
