/*
 * Fetches one page of the user's coin records with the stored token and passes the list to the
 * view. HttpCallback handles the loading indicator, error reporting and disposal when the screen
 * is destroyed, so only onNext is overridden here.
 */
package movie.heaven.core.mvp.green.money;

import com.movie.heaven.been.green.MoneyListBeen;

import java.util.List;

import app.heaven.core.data.UserUtil;
import shared.common.core.mvp.presenter.BasePresenter;
import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;

public class MoneyListPresenter extends BasePresenter<MoneyListContract.View> {
    /** A page of the user's coin records. */
    public void getMoneyList(int page) {
        HttpManager.getInstance().getMoneyList(UserUtil.getToken(), page)
                .subscribe(new HttpCallback<List<MoneyListBeen>>(view) {
                    @Override
                    public void onNext(List<MoneyListBeen> list) {
                        view.returnMoneyList(list);
                    }
                });
    }
}
