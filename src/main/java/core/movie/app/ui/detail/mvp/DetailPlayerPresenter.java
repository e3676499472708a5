/*
 * A presenter that makes three GETs to the backend and routes each parsed answer or failure to the
 * attached view. Each method builds its url with url() and subscribes directly to HttpManager.get,
 * so answers arrive on the main thread. The view field is read only when an answer arrives, so
 * attachView must have been called first. An exception thrown inside a success lambda, such as a
 * parse failure, is routed by RxJava to that call's error lambda.
 */
package core.movie.app.ui.detail.mvp;

import com.google.gson.JsonObject;
import com.movie.heaven.been.detail_adpter.play_list.DetailPlayListIQIYIBean2;
import com.movie.heaven.been.douban.DoubanDetailDataBeen;

import okhttp3.HttpUrl;
import shared.common.core.mvp.presenter.BasePresenter;
import shared.common.core.net.HttpManager;
import shared.common.core.util.JsonUtil;

/**
 * The detail of a movie, the further pages of an album's episodes, and the playable address of
 * an episode, all from the app's backend.
 */
public class DetailPlayerPresenter extends BasePresenter<DetailPlayerContract.DetailView> {

    /** The detail of the movie -> returnDetailBeen, or onDetailError. */
    public void getDetail(String id, String type) {
        // A body that does not parse ends in onDetailError, not in returnDetailBeen.
        HttpManager.getInstance().get(url("/movie/detail", "id", id, "type", type))
                .subscribe(body -> view.returnDetailBeen(JsonUtil.fromJson(body, DoubanDetailDataBeen.class)),
                        e -> view.onDetailError(e.getMessage()));
    }

    /** Page (2, 3, ...) of the album's episodes -> returnIQYPlayList2, or onErrorIQYPlayList2. */
    public void loadIQYPlayList2(String aqyData, int page) {
        // The page goes out as decimal text. aqyData is handed back with the answer so the view
        // knows which album the page belongs to.
        HttpManager.getInstance().get(url("/movie/episodes", "aid", aqyData, "page", String.valueOf(page)))
                .subscribe(body -> view.returnIQYPlayList2(JsonUtil.fromJson(body, DetailPlayListIQIYIBean2.class), aqyData),
                        e -> view.onErrorIQYPlayList2(e.getMessage()));
    }

    /** The playable address of an episode page -> onUrlResult(pageUrl, address), or onParseError. */
    public void getPlayUrl(String pageUrl) {
        HttpManager.getInstance().get(url("/movie/parse", "url", pageUrl))
                .subscribe(body -> view.onUrlResult(pageUrl, JsonUtil.fromJson(body, JsonObject.class).get("url").getAsString()),
                        e -> view.onParseError(e.getMessage()));
    }

    /**
     * The params alternate name and value: url("/movie/parse", "url", x) gives BACKEND plus
     * /movie/parse?url= followed by x percent-encoded by HttpUrl. HttpManager's interceptor may
     * later swap the host.
     */
    private static String url(String path, String... params) {
        HttpUrl.Builder url = HttpUrl.get(HttpManager.BACKEND + path).newBuilder();
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        return url.toString();
    }
}
