/*
 * Pairs the tag listing screen with its presenter: the presenter sends the search parameters, and
 * the view gets back the parsed page.
 */
package app.movie.core.mvp.index;

import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;

import java.util.Map;

import shared.common.core.mvp.view.BaseView;

/** The movies of a tag from the catalogue's tag search. */
public interface IndexTypeContract {
    interface View extends BaseView {
        void showDoubanList(DoubanTypeTagsDataBeen been);
    }

    interface Presenter {
        /** map: the tag search's parameters (q, sort, start, count, score_range, playable). */
        void getDoubanList(Map<String, String> map);
    }
}
