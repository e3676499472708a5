/*
 * The callbacks a detail screen implements to receive the answers of DetailPlayerPresenter, on top
 * of BaseView's loading and error hooks. Only six methods are abstract: returnDetailBeen,
 * onDetailError, returnIQYPlayList2, onErrorIQYPlayList2, onParseError and onUrlResult. These are
 * exactly the ones the presenter calls. Every other callback has an empty default, so a view
 * overrides only the sources it handles.
 */
package core.movie.app.ui.detail.mvp;

import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListBilibiliBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListIQIYIBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListIQIYIBean2;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListMGTVBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListQQBean;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListYouKuBean;
import com.movie.heaven.been.douban.DoubanDetailDataBeen;

import io.reactivex.subjects.Subject;
import shared.common.core.mvp.view.BaseView;

/**
 * What the detail page and its episode dialog are told by {@link DetailPlayerPresenter}. The
 * answers of sources this build has none of do nothing unless a view overrides them.
 */
public interface DetailPlayerContract {

    interface DetailView extends BaseView {
        void returnDetailBeen(DoubanDetailDataBeen resBean);

        /** A page of the album id; a page whose data is missing means it failed. */
        void returnIQYPlayList2(DetailPlayListIQIYIBean2 data, String id);

        /**
         * The argument is the failure's message, as passed by loadIQYPlayList2's error handler.
         */
        void onErrorIQYPlayList2(String type);

        default void onPlayListError(String s) {
        }

        default void onApiError(String douban) {
        }

        default void onEpisodeError(String douban) {
        }

        /**
         * The argument is the exception's message, which can be null for failures other than
         * HttpException.
         */
        void onDetailError(String douban);

        default void returnYouKuPlayList(DetailPlayListYouKuBean data, String douban) {
        }

        default void returnBilibiliPlayList(DetailPlayListBilibiliBean data, String douban) {
        }

        default void returnIQYPlayList(DetailPlayListIQIYIBean data, String douban) {
        }

        default void returnMGTVPlayList(DetailPlayListMGTVBean data, String douban) {
        }

        default void returnQQPlayList(DetailPlayListQQBean data, String douban, String id, boolean isAll) {
        }

        default void onVideoError(String douban) {
        }

        default void onSourceError(String douban) {
        }

        /** The episode's address could not be resolved. */
        void onParseError(String douban);

        default void onDownloadResult(String url, String downloadUrl, String fileSize) {
        }

        /** The episode page url and the playable address resolved from it. */
        void onUrlResult(String url, String address);

        /**
         * The default returns null, so any caller has to cope with a view that supplies no
         * subject.
         */
        default <R> Subject<R> getLifeCycleSubject() {
            return null;
        }
    }
}
