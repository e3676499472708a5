/*
 * Drives the privilege exchange screen: loadHome fetches the offered privileges, getData fetches
 * the user's current state, and exchange redeems one, all answering through
 * ExchangeHomeContract.View. Only getData and exchange read the token from UserUtil themselves;
 * loadHome sends the caller's map as it is.
 */
package app.heaven.core.ui.green.exchangehome;

import com.movie.heaven.been.UserBeen;
import com.movie.heaven.been.green.ExchangeHomeBeen;
import com.movie.heaven.been.green.ExchangeResultBeen;

import java.util.Map;

import app.heaven.core.data.UserUtil;
import shared.common.core.mvp.presenter.BasePresenter;
import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;

public class ExchangeHomePresenter extends BasePresenter<ExchangeHomeContract.View> {
    /** The privileges of the user; params carry the token and the app version. */
    public void loadHome(Map<String, String> params) {
        HttpManager.getInstance().getExchangeHome(params)
                .subscribe(new HttpCallback<ExchangeHomeBeen>(view) {
                    @Override
                    public void onNext(ExchangeHomeBeen data) {
                        view.returnExchangeHomeList(data);
                    }
                });
    }

    /** The saved user as the backend has it now (the coins). */
    public void getData() {
        // The user is only handed to the view; UserUtil's saved copy, coins included, is not
        // updated here.
        HttpManager.getInstance().getUserInfo(UserUtil.getToken())
                .subscribe(new HttpCallback<UserBeen>(view) {
                    @Override
                    public void onNext(UserBeen data) {
                        view.returnMineUserInfo(data);
                    }
                });
    }

    /**
     * Redeems the privilege. Once done, the user with the coins left is handed over before the
     * success, so the list that reloads on it is drawn with the new balance.
     */
    public void exchange(String type, String integral) {
        // integral goes to the backend as text; the presenter does not check it against the
        // balance.
        HttpManager.getInstance().exchangePrivilege(UserUtil.getToken(), type, integral)
                .subscribe(new HttpCallback<ExchangeResultBeen>(view) {
                    @Override
                    public void onNext(ExchangeResultBeen result) {
                        if (result.isSuccess()) {
                            view.returnMineUserInfo(result.getUser());
                            view.returnExchangeSuccess(result.getMsg());
                        } else {
                            // On a refusal no user is handed over, so the view keeps showing the
                            // balance it had.
                            view.returnExchangeError(result.getMsg());
                        }
                    }
                });
    }
}
