/*
 * Callbacks that ExchangeHomePresenter makes on its view; returnMineUserInfo is fed both by a
 * plain refresh of the user and by a successful redemption.
 */
package app.heaven.core.ui.green.exchangehome;

import com.movie.heaven.been.UserBeen;
import com.movie.heaven.been.green.ExchangeHomeBeen;

import shared.common.core.mvp.view.BaseView;

public interface ExchangeHomeContract {
    interface View extends BaseView {
        void returnExchangeHomeList(ExchangeHomeBeen data);

        void returnMineUserInfo(UserBeen data);

        void returnExchangeSuccess(String message);

        void returnExchangeError(String message);
    }
}
