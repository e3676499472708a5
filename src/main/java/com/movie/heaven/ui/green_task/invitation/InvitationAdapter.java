/*
 * Binds each InvitationBeen.ListsBean to an item_invitation row. convert puts the nickname into
 * tv_title and the time into tv_time as given, and the rows come from the list given to the
 * constructor.
 */
package com.movie.heaven.ui.green_task.invitation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.movie.heaven.R;
import com.movie.heaven.been.green.InvitationBeen;

import java.util.List;

/** The users invited: name and when they joined. */
public class InvitationAdapter extends BaseQuickAdapter<InvitationBeen.ListsBean, BaseViewHolder> {
    public InvitationAdapter(List<InvitationBeen.ListsBean> data) {
        super(R.layout.item_invitation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationBeen.ListsBean item) {
        helper.setText(R.id.tv_title, item.getNickname())
                .setText(R.id.tv_time, item.getTime());
    }
}
