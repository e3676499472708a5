/*
 * Fetches one page of invitations with the stored token and hands it to the view. HttpCallback
 * handles the loading indicator, error reporting and disposal when the screen is destroyed, so
 * only onNext is overridden here.
 */
package movie.heaven.core.mvp.green.invitation;

import com.movie.heaven.been.green.InvitationBeen;

import app.heaven.core.data.UserUtil;
import shared.common.core.mvp.presenter.BasePresenter;
import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;

public class InvitationPresenter extends BasePresenter<InvitationContract.View> {
    /** The number of users invited and one page of them. */
    public void getInvitationList(int page) {
        HttpManager.getInstance().getInvitationList(UserUtil.getToken(), page)
                .subscribe(new HttpCallback<InvitationBeen>(view) {
                    @Override
                    public void onNext(InvitationBeen data) {
                        view.returnInvitationList(data);
                    }
                });
    }
}
