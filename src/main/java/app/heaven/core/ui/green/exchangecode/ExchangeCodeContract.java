/*
 * Callbacks that ExchangeCodePresenter makes on its view: a page of redeemed codes, or the
 * backend's message for a redemption that succeeded or was refused.
 */
package app.heaven.core.ui.green.exchangecode;

import com.movie.heaven.been.green.ExchangeCodeListBeen;

import java.util.List;

import shared.common.core.mvp.view.BaseView;

public interface ExchangeCodeContract {
    interface View extends BaseView {
        void returnExchangeCodeList(List<ExchangeCodeListBeen> list);

        void returnExchangeCodeSuccess(String message);

        void returnExchangeCodeError(String message);
    }
}
