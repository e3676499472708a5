/*
 * Callbacks that DoubanSearchPresenter makes on its view: the parsed items of one search page, or
 * an HTTP code (-1 when there is none) with the error message.
 */
package app.movie.core.ui.search.douban;

import com.movie.heaven.been.douban.DoubanSearchBeen;

import java.util.List;

import shared.common.core.mvp.view.BaseView;

/** The catalogue's search: a page of results, or why there is none. */
public interface DoubanSearchContract {
    interface View extends BaseView {
        void returnDoubanSearchData(List<DoubanSearchBeen.Items> items);

        void onErrorDoubanSearch(int code, String message);
    }
}
