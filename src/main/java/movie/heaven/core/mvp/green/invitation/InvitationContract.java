/*
 * The view contract for the invitation list: on top of BaseView's loading and error hooks, it
 * receives one parsed invitation page.
 */
package movie.heaven.core.mvp.green.invitation;

import com.movie.heaven.been.green.InvitationBeen;

import shared.common.core.mvp.view.BaseView;

public interface InvitationContract {
    interface View extends BaseView {
        void returnInvitationList(InvitationBeen invitationBeen);
    }
}
