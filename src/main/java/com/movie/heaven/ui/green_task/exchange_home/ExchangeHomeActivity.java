/*
 * Shows the exchange center: the user's coin balance, a list of privileges already exchanged and
 * not yet exchanged, and a way to spend coins on one of them. loadData starts two presenter calls,
 * and their answers arrive through returnExchangeHomeList and returnMineUserInfo in either order.
 * Both answers push the stored coin balance into the adapter, which uses it to choose each
 * button's look. A row button either sends the user off to earn coins or confirms and calls
 * presenter.exchange. A successful exchange reloads the whole page. Load-more is off, so one
 * refresh fills the list.
 */
package com.movie.heaven.ui.green_task.exchange_home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.app.App;
import com.movie.heaven.base.page.BasePageActivity;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.UserBeen;
import com.movie.heaven.been.green.ExchangHomeTitlt;
import com.movie.heaven.been.green.ExchangeHomeBeen;
import com.movie.heaven.ui.green_task.money_list.MoneyListActivity;
import com.movie.heaven.ui.login.LoginActivity;
import com.movie.heaven.ui.other.adlist.AdListActivity;
import com.movie.heaven.ui.other.reward.RewardActivity;

import com.movie.heaven.base.page.PageConfig;
import shared.common.core.util.ConfigUtil;
import app.heaven.core.data.UserUtil;
import app.heaven.core.ui.green.exchangehome.ExchangeHomeContract;
import app.heaven.core.ui.green.exchangehome.ExchangeHomePresenter;
import shared.common.core.util.AppUtil;
import shared.common.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description：兑换中心首页
 **/
public class ExchangeHomeActivity extends BasePageActivity<MultiItemEntity, ExchangeHomePresenter>
     implements ExchangeHomeContract.View {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_text)
    public TextView tvText;
    @BindView(R.id.btn_right)
    public Button btnRight;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mSwipe;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecycler;

    private ExchangeHomeAdapter adapter;

    /**
     * A user who is not logged in goes to the login screen instead, because this page needs the
     * token and coin balance.
     */
    public static void invoke(Context context) {
        if(!App.isLogin()){
            LoginActivity.invoke(context);
            return;
        }
        Intent intent = new Intent(context, ExchangeHomeActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        refreshUserState();
        setLayoutManager(new MyLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        initListener();
        onRefresh();
    }


    /**
     * The balance is filled in only when logged in. The right-hand earn-coins button appears only
     * in reward mode; otherwise it is GONE, so it takes up no space.
     */
    private void refreshUserState() {
        if(App.isLogin()){
            tvText.setText(UserUtil.getCoins());
        }
        if(ConfigUtil.isRewardMode()){
            btnRight.setVisibility(View.VISIBLE);
        }else {
            btnRight.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("兑换中心");
    }

    private void initListener(){
        // Child clicks come only from the R.id.btn of not-exchanged rows, because the adapter
        // registers that view only for TYPE_NO rows; this is why the cast below holds.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (!(adapter instanceof ExchangeHomeAdapter)) {
                    return;
                }
                if (view.getId() == R.id.btn) {
                    final ExchangeHomeBeen.NoExchangeArrayBean data = (ExchangeHomeBeen.NoExchangeArrayBean) adapter.getItem(position);
                    // The stored balance is parsed and compared with the price. For example, a
                    // balance of "30" and a price of 50 skip the dialog: in reward mode the user
                    // goes to RewardActivity, otherwise a toast is shown and the ad list opens.
                    if(Integer.valueOf(UserUtil.getCoins()) < data.getIntegral()){
                        //金币不足
                        if(ConfigUtil.isRewardMode()){
                            RewardActivity.invoke(ExchangeHomeActivity.this);
                        }else {
                            ToastUtil.show("金币不足");
                            AdListActivity.invoke(ExchangeHomeActivity.this);
                        }
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(ExchangeHomeActivity.this);
                    builder.setTitle("兑换特权");
                    builder.setMessage("是否消耗" + data.getIntegral() + "金币兑换此特权？");
                    // The dialog can't be dismissed by tapping outside, so the user must choose
                    // either confirm or cancel.
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The outcome comes back through returnExchangeSuccess or
                            // returnExchangeError.
                            presenter.exchange(data.getType(), String.valueOf(data.getIntegral()));
                        }
                    });
                    // Cancel only closes the dialog; nothing is sent.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_prize;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipe;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        if(adapter == null) adapter = new ExchangeHomeAdapter(null);
        return adapter;
    }

    /**
     * Left empty because getPageConfig turns load-more off.
     */
    @Override
    public void loadMore() {

    }

    @Override
    public void loadData() {
        HashMap<String,String> params = new HashMap<>();
        // Name and code are joined in the form "1.2.3(45)".
        params.put("version", AppUtil.getVersionName(this)+"("+AppUtil.getVersionCode(this)+")");
        params.put("token", UserUtil.getToken());
        presenter.loadHome(params);
        presenter.getData();
    }

    @OnClick({R.id.btn_right, R.id.tv_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_text:
                MoneyListActivity.invoke(this);
                break;
            case R.id.btn_right:
                // This is the same split as the short-balance path: reward mode or the ad list.
                if (ConfigUtil.isRewardMode()) {
                    RewardActivity.invoke(this);
                } else {
                    AdListActivity.invoke(this);
                }
                break;
        }
    }

    @Override
    public void returnExchangeError(String message) {
        ToastUtil.show(message);
    }

    /**
     * The page is marked as failed after the base class has handled the error.
     */
    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        setLoadFailed(true);
    }

    @Override
    public PageConfig getPageConfig() {
        PageConfig pageConfig = super.getPageConfig();
        // Everything arrives in one response, so there is no next page to ask for.
        pageConfig.setEnableLoadMore(false);
        return pageConfig;
    }

    @Override
    public void returnExchangeHomeList(ExchangeHomeBeen data) {
        // The balance is set before setData, so the new rows are drawn against the stored coin
        // value.
        if(adapter != null){
            adapter.setCoins(UserUtil.getCoins());
        }
        List<ExchangeHomeBeen.YesExchangeArrayBean> yes = data.getYesExchangeArray();
        List<ExchangeHomeBeen.NoExchangeArrayBean> no = data.getNoExchangeArray();
        List<MultiItemEntity> list = new ArrayList<>();
        // A title row is added only for a group that is not empty, and exchanged items come first.
        // For example, 2 exchanged and 0 not exchanged give [title "已兑换特权", y1, y2].
        if(yes.size() != 0){
            list.add(new ExchangHomeTitlt("已兑换特权"));
        }
        list.addAll(yes);
        if(no.size() != 0){
            list.add(new ExchangHomeTitlt("未兑换特权"));
        }
        list.addAll(no);
        setData(list);
    }

    @Override
    public void returnExchangeSuccess(String message) {
        ToastUtil.show(message);
        // The page reloads so the list and balance reflect the coins just spent.
        onRefresh();
    }

    @Override
    public void returnMineUserInfo(UserBeen data) {
        // Saves first, so refreshUserState and the rows read the new coin balance, whichever of
        // the two answers came first.
        UserUtil.saveUserInfo(data);
        refreshUserState();
        adapter.setCoins(UserUtil.getCoins());
        adapter.notifyDataSetChanged();
    }
}
