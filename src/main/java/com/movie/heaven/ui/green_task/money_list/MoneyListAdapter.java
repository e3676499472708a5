/*
 * Binds each MoneyListBeen to an item_money_list row, copying its title and time as given and
 * formatting the coin amount.
 */
package com.movie.heaven.ui.green_task.money_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.movie.heaven.R;
import com.movie.heaven.been.green.MoneyListBeen;

import java.util.List;

/** The coin records: what for, when, and the coins signed ("+10", "-50"). */
public class MoneyListAdapter extends BaseQuickAdapter<MoneyListBeen, BaseViewHolder> {
    public MoneyListAdapter(List<MoneyListBeen> data) {
        super(R.layout.item_money_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyListBeen item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_coins, item.getCoins() > 0 ? "+" + item.getCoins() : String.valueOf(item.getCoins()));
    }
}
