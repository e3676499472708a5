/*
 * An immutable group heading for the exchange list; it reports the adapter's title type, so that
 * adapter gives it the title layout among the privilege rows.
 */
package com.movie.heaven.been.green;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.ui.green_task.exchange_home.ExchangeHomeAdapter;

/** The title over a group of the exchange centre. */
public class ExchangHomeTitlt implements MultiItemEntity {
    private final String title;

    public ExchangHomeTitlt(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return ExchangeHomeAdapter.TYPE_TITLE;
    }
}
