/*
 * A singleton that turns every request into a cold Observable. getJson, postJson and get wrap
 * execute in call, which runs the blocking OkHttp call on the io scheduler and delivers the result
 * on the main thread. Nothing is sent until someone subscribes, and each new subscription sends
 * the request again. All requests share one OkHttpClient, whose interceptor passes each request
 * through redirect, so the server override applies to backend and catalogue alike. A status
 * outside 2xx, an IO failure and a Gson parse error all surface as onError.
 */
package shared.common.core.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.movie.heaven.been.UserBeen;
import com.movie.heaven.been.base.BaseConfigBeen;
import com.movie.heaven.been.douban.DoubanFindVideoTagsData;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;
import com.movie.heaven.been.green.ExchangeCodeListBeen;
import com.movie.heaven.been.green.ExchangeHomeBeen;
import com.movie.heaven.been.green.ExchangeResultBeen;
import com.movie.heaven.been.green.InvitationBeen;
import com.movie.heaven.been.green.MoneyListBeen;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every request of the app. Answers arrive on the main thread; callers subscribe directly.
 * <p>
 * The one setting: the system property {@value #SERVER_PROPERTY} (e.g. "http://127.0.0.1:5678").
 * When set, every request goes there instead: its scheme, host and port are replaced, its path
 * and query kept. Unset, requests go to the real hosts.
 */
public class HttpManager {
    public static final String SERVER_PROPERTY = "movie.heaven.server";
    /** The app's own backend (config, user, coins, exchange, invitations). */
    public static final String BACKEND = "https://api.movie-heaven.app";
    /** The movie catalogue (tag search, find-by-tags, search, detail, play sources). */
    public static final String CATALOGUE = "https://frodo.douban.com/api/v2";

    private static final HttpManager INSTANCE = new HttpManager();
    private final Gson gson = new Gson();
    /**
     * One shared client lets connections be pooled across all requests.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
            .build();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** The request sent to the server the setting names, when it names one. */
    private static Request redirect(Request request) {
        // The property is read on every request, so setting or clearing it takes effect on the
        // next call without rebuilding the client.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty())
            return request;
        // HttpUrl.get throws for a value that is not an http or https URL. It is thrown inside the
        // callable, so it reaches the subscriber as onError.
        HttpUrl base = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
        return request.newBuilder().url(url).build();
    }

    /** The body of a GET on url, as text. */
    public Observable<String> get(final String url) {
        // The url is parsed only when the request runs, so a malformed url arrives as onError
        // rather than being thrown here.
        return call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return execute(new Request.Builder().url(url).build());
            }
        });
    }

    /** The app config entries with the given flag; every entry when flag is empty. */
    public Observable<List<BaseConfigBeen>> getConfig(String flag) {
        // The flag is always added, so an empty flag is sent as "flag=" rather than left off.
        HttpUrl url = HttpUrl.get(BACKEND + "/app/config").newBuilder()
                .addQueryParameter("flag", flag)
                .build();
        return getJson(url.toString(), new TypeToken<List<BaseConfigBeen>>() {
        }.getType());
    }

    /** The user the token belongs to, with the coins. */
    public Observable<UserBeen> getUserInfo(String token) {
        return getJson(backend("/green/user", "token", token), UserBeen.class);
    }

    /** The user's privileges, redeemed and not; params: token, version. */
    public Observable<ExchangeHomeBeen> getExchangeHome(Map<String, String> params) {
        // The map's entries are added in the map's own iteration order.
        return getJson(withQuery(BACKEND + "/green/home", params), ExchangeHomeBeen.class);
    }

    /** Redeems the privilege of that type for its price in coins (integral). */
    public Observable<ExchangeResultBeen> exchangePrivilege(String token, String type, String integral) {
        return postJson(BACKEND + "/green/exchange", ExchangeResultBeen.class,
                "token", token, "type", type, "integral", integral);
    }

    /** Redeems an exchange code. */
    public Observable<ExchangeResultBeen> exchangeCode(String token, String code) {
        return postJson(BACKEND + "/green/code", ExchangeResultBeen.class, "token", token, "code", code);
    }

    /** A page of the exchange codes the user redeemed, newest first. */
    public Observable<List<ExchangeCodeListBeen>> getExchangeCodeList(String token, int page) {
        return getJson(backend("/green/code/list", "token", token, "page", String.valueOf(page)),
                new TypeToken<List<ExchangeCodeListBeen>>() {
                }.getType());
    }

    /** How many users the user invited, and a page of them. */
    public Observable<InvitationBeen> getInvitationList(String token, int page) {
        return getJson(backend("/green/invitation", "token", token, "page", String.valueOf(page)), InvitationBeen.class);
    }

    /** A page of the user's coin records, newest first. */
    public Observable<List<MoneyListBeen>> getMoneyList(String token, int page) {
        return getJson(backend("/green/money", "token", token, "page", String.valueOf(page)),
                new TypeToken<List<MoneyListBeen>>() {
                }.getType());
    }

    /** The backend's url of path with the query given as name, value, ... */
    private static String backend(String path, String... query) {
        HttpUrl.Builder url = HttpUrl.get(BACKEND + path).newBuilder();
        // The bound i + 1 < length skips a trailing name that has no value, instead of throwing.
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        return url.toString();
    }

    /** The url with the map's entries added to its query. */
    private static String withQuery(String base, Map<String, String> query) {
        HttpUrl.Builder url = HttpUrl.get(base).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return url.toString();
    }

    /** A POST of the form (name, value, ...) on url whose JSON answer is read as the given type. */
    private <T> Observable<T> postJson(final String url, final Type type, String... form) {
        // The form fields are collected once, when the Observable is created. body.build() runs on
        // every subscription, so a resubscription resends the same fields.
        final FormBody.Builder body = new FormBody.Builder();
        // As in backend, a trailing name without a value is skipped.
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        return call(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return gson.fromJson(execute(new Request.Builder().url(url).post(body.build()).build()), type);
            }
        });
    }

    /** The catalogue's tag search: the movies of the tags in q, with the map's other parameters. */
    public Observable<DoubanTypeTagsDataBeen> getDoubanList(Map<String, String> map) {
        return getJson(withQuery(CATALOGUE + "/movie/tag", map), DoubanTypeTagsDataBeen.class);
    }

    /**
     * The catalogue's movies (type "movie") or TV shows ("tv") that hold every tag of params'
     * "tags" (comma-separated), sorted by "sort" and paged by "start"/"count".
     */
    public Observable<DoubanFindVideoTagsData> getDoubanFindVideoTags(String type, Map<String, String> params) {
        // The type goes straight into the path, so "tv" gives /tv/recommend under the catalogue.
        HttpUrl.Builder url = HttpUrl.get(CATALOGUE + "/" + type + "/recommend").newBuilder();
        for (Map.Entry<String, String> param : params.entrySet())
            url.addQueryParameter(param.getKey(), param.getValue());
        return getJson(url.build().toString(), DoubanFindVideoTagsData.class);
    }

    /** A GET on url whose JSON body is read as the given type. */
    private <T> Observable<T> getJson(final String url, final Type type) {
        return call(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return gson.fromJson(execute(new Request.Builder().url(url).build()), type);
            }
        });
    }

    /**
     * fromCallable runs the callable once per subscriber. A null result, such as Gson's answer to
     * an empty body, is delivered as an error.
     */
    private <T> Observable<T> call(Callable<T> callable) {
        return Observable.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The body of the answer; an HttpException for a status other than 2xx. */
    private String execute(Request request) throws Exception {
        // Try-with-resources closes the response, releasing the connection, on both the failure
        // and the success path. The body is read before the close.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful())
                throw new HttpException(response.code(), response.message());
            // string() reads the whole body into memory and decodes it by the charset in
            // Content-Type, UTF-8 when none is given.
            return response.body().string();
        }
    }
}
