/*
 * Builds the search URL from the caller's parameters, fetches the raw body as text through
 * HttpManager, parses it here with JsonUtil and gives the view only the item list.
 */
package app.movie.core.ui.search.douban;

import com.movie.heaven.been.douban.DoubanSearchBeen;

import java.util.Map;

import okhttp3.HttpUrl;
import shared.common.core.mvp.presenter.BasePresenter;
import shared.common.core.net.HttpException;
import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;
import shared.common.core.util.JsonUtil;

/** Asks the catalogue's search and hands the page of items to the view. */
public class DoubanSearchPresenter extends BasePresenter<DoubanSearchContract.View> {
    /** The catalogue's search: q, type, start, count, playable. */
    public static final String SEARCH_URL = "https://m.douban.com/rexxar/api/v2/search";

    public void loadDoubanSearch(Map<String, String> params) {
        // addQueryParameter percent-encodes each key and value, so callers pass plain text;
        // parameters appear in the map's iteration order.
        HttpUrl.Builder url = HttpUrl.get(SEARCH_URL).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        HttpManager.getInstance().get(url.build().toString())
                .subscribe(new HttpCallback<String>(view) {
                    @Override
                    public void onNext(String body) {
                        view.returnDoubanSearchData(JsonUtil.fromJson(body, DoubanSearchBeen.class).getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs HttpCallback's usual error handling first. The view is then
                        // told the HTTP status, or -1 for any other failure; the message may be
                        // null.
                        super.onError(e);
                        view.onErrorDoubanSearch(e instanceof HttpException ? ((HttpException) e).getCode() : -1, e.getMessage());
                    }
                });
    }
}
