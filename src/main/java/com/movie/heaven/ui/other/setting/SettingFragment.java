/*
 * A settings page whose header line shows either the coin count or a login prompt, and whose four
 * clickable rows each start another screen. The header is rebuilt from App.isLogin and
 * UserUtil.getCoins every time the page resumes, not once when it is created. Clicks reach
 * onViewClicked through the ButterKnife ids in its annotation.
 */
package com.movie.heaven.ui.other.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.movie.heaven.R;
import com.movie.heaven.app.App;
import com.movie.heaven.base.mvp.BaseFragment;
import com.movie.heaven.ui.green_task.exchange_code.ExchangeCodeActivity;
import com.movie.heaven.ui.green_task.exchange_home.ExchangeHomeActivity;
import com.movie.heaven.ui.green_task.invitation.InvitationListActivity;
import com.movie.heaven.ui.green_task.money_list.MoneyListActivity;

import app.heaven.core.data.UserUtil;
import butterknife.BindView;
import butterknife.OnClick;

/**
 * The settings page: the login state (the coins, once logged in; a tap opens the coin records, or
 * login) and the entries to the exchange centre, exchange codes and invitations.
 */
public class SettingFragment extends BaseFragment {
    @BindView(R.id.tv_user)
    public TextView tvUser;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The login state is read on every resume (onRefresh), e.g. back from the exchange centre.
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed here rather than in initView, so coins earned or spent on
        // another screen show up as soon as the user comes back.
        onRefresh();
    }

    /** Shows the login state as saved now. */
    public void onRefresh() {
        if (App.isLogin()) {
            // The count is whatever UserUtil returns at this moment; nothing is fetched from the
            // network here.
            tvUser.setText("我的金币：" + UserUtil.getCoins() + "  金币明细");
        } else {
            tvUser.setText("未登录，点击登录");
        }
    }

    /**
     * Each id in this list needs a matching case below; an id listed here without a case is
     * ignored by the switch.
     */
    @OnClick({R.id.tv_user, R.id.tv_exchange_home, R.id.tv_exchange_code, R.id.tv_invitation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user:
                // Logged out, the coin records send to login.
                MoneyListActivity.invoke(getContext());
                break;
            case R.id.tv_exchange_home:
                ExchangeHomeActivity.invoke(getContext());
                break;
            case R.id.tv_exchange_code:
                ExchangeCodeActivity.invoke(getContext());
                break;
            case R.id.tv_invitation:
                InvitationListActivity.invoke(getContext());
                break;
        }
    }
}
