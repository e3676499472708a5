/*
 * Binds each ExchangeCodeListBeen to an item_exchange_code row. convert copies its title, code and
 * time strings into the three text views unformatted, and the rows come from the list given to the
 * constructor.
 */
package com.movie.heaven.ui.green_task.exchange_code;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.movie.heaven.R;
import com.movie.heaven.been.green.ExchangeCodeListBeen;

import java.util.List;

/** The exchange codes redeemed: what each gave, the code and when. */
public class ExchangeCodeAdapter extends BaseQuickAdapter<ExchangeCodeListBeen, BaseViewHolder> {
    public ExchangeCodeAdapter(List<ExchangeCodeListBeen> data) {
        super(R.layout.item_exchange_code, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeCodeListBeen item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_code, item.getCode())
                .setText(R.id.tv_time, item.getTime());
    }
}
