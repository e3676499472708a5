/*
 * The view contract for the coin records: on top of BaseView's loading and error hooks, it
 * receives one parsed page of records.
 */
package movie.heaven.core.mvp.green.money;

import com.movie.heaven.been.green.MoneyListBeen;

import java.util.List;

import shared.common.core.mvp.view.BaseView;

public interface MoneyListContract {
    interface View extends BaseView {
        void returnMoneyList(List<MoneyListBeen> moneyListBeen);
    }
}
