/*
 * Redeems exchange codes and pages through the codes already redeemed, answering through
 * ExchangeCodeContract.View. Each call reads the saved token from UserUtil at that moment. Only
 * onNext is overridden, so every other outcome takes HttpCallback's own handling.
 */
package app.heaven.core.ui.green.exchangecode;

import com.movie.heaven.been.green.ExchangeCodeListBeen;
import com.movie.heaven.been.green.ExchangeResultBeen;

import java.util.List;

import app.heaven.core.data.UserUtil;
import shared.common.core.mvp.presenter.BasePresenter;
import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;

public class ExchangeCodePresenter extends BasePresenter<ExchangeCodeContract.View> {
    /** Redeems the code; a refusal comes back with the backend's message. */
    public void exchange(String code) {
        HttpManager.getInstance().exchangeCode(UserUtil.getToken(), code)
                .subscribe(new HttpCallback<ExchangeResultBeen>(view) {
                    @Override
                    public void onNext(ExchangeResultBeen result) {
                        // An answer can still be a refusal; isSuccess picks which callback gets
                        // the message, so the view never has to inspect the result.
                        if (result.isSuccess()) {
                            view.returnExchangeCodeSuccess(result.getMsg());
                        } else {
                            view.returnExchangeCodeError(result.getMsg());
                        }
                    }
                });
    }

    /** A page of the codes the user redeemed. */
    public void getList(int page) {
        // page is passed through unchanged; which number counts as the first page is the caller's
        // choice.
        HttpManager.getInstance().getExchangeCodeList(UserUtil.getToken(), page)
                .subscribe(new HttpCallback<List<ExchangeCodeListBeen>>(view) {
                    @Override
                    public void onNext(List<ExchangeCodeListBeen> list) {
                        view.returnExchangeCodeList(list);
                    }
                });
    }
}
