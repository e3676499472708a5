// Part of the replacement server (stand-in for the app's detail backend: a movie's detail with its
// play sources, the further pages of a source's episodes, and the address resolving of an
// episode). Movies come from Catalogue; the rest from server/detail.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

/**
 * GET /movie/detail?id=: the movie's title and year (Catalogue), intro, tip, host and its name and
 * sources; a movie without its own entry gets the default source when it is playable. A source
 * with an album pages its episodes (page_size each; the detail holds page 1).
 * GET /movie/episodes?aid=&page=: that page, empty past the last; a page in the album's
 * busy_pages fails (no data) the first time it is asked for.
 * GET /movie/parse?url=: the playable address of an episode on a host the resolver knows.
 */
final class DetailService {
    private static JsonObject data;
    /** Album pages ("aid/page") already failed once. */
    private static final Set<String> failed = new HashSet<>();

    private DetailService() {
    }

    static void register(ReplacementServer server) {
        try {
            data = ReplacementServer.loadJson("detail.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/movie/detail", DetailService::detail);
        server.route("/movie/episodes", DetailService::episodes);
        server.route("/movie/parse", DetailService::parse);
    }

    private static Object detail(ReplacementServer.Request request) {
        String id = request.param("id", "");
        JsonObject movie = Catalogue.byId(id);
        if (movie == null)
            return ReplacementServer.reply(404, "no movie " + id);
        JsonObject own = data.getAsJsonObject("details").getAsJsonObject(id);
        if (own == null)
            own = new JsonObject();
        JsonObject detail = new JsonObject();
        detail.add("title", movie.get("title"));
        detail.add("year", movie.get("year"));
        detail.addProperty("intro", own.has("intro") ? own.get("intro").getAsString() : "");
        detail.add("tip", data.get("tip"));
        detail.add("host", (own.has("host") ? own : data).get("host"));
        detail.add("hostTitle", (own.has("host_title") ? own : data).get("host_title"));
        JsonArray sources = new JsonArray();
        if (own.has("sources")) {
            for (JsonElement element : own.getAsJsonArray("sources")) {
                JsonObject source = element.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("title", source.get("title"));
                out.add("type", source.get("type"));
                if (source.has("album")) {
                    out.add("aqyData", source.get("album"));
                    out.add("episodes", page(source, 1));
                } else {
                    out.add("episodes", source.get("episodes"));
                }
                sources.add(out);
            }
        } else if (movie.get("playable").getAsBoolean()) {
            JsonObject template = data.getAsJsonObject("default_source");
            sources.add(source(template.get("title").getAsString(), template.get("type").getAsInt(),
                    episode("正片", String.format(template.get("url").getAsString(), id))));
        }
        detail.add("sources", sources);
        return detail;
    }

    private static synchronized Object episodes(ReplacementServer.Request request) {
        String aid = request.param("aid", "");
        int page = request.intParam("page", 1);
        JsonObject album = album(aid);
        if (album == null)
            return ReplacementServer.reply(404, "no album " + aid);
        JsonObject answer = new JsonObject();
        if (album.has("busy_pages") && album.getAsJsonArray("busy_pages").contains(new JsonPrimitive(page))
                && failed.add(aid + "/" + page)) {
            answer.addProperty("code", "A00003");
            return answer;
        }
        JsonObject list = new JsonObject();
        JsonArray epsodelist = new JsonArray();
        for (JsonElement element : page(album, page)) {
            JsonObject episode = new JsonObject();
            episode.add("shortTitle", element.getAsJsonObject().get("title"));
            episode.add("playUrl", element.getAsJsonObject().get("url"));
            epsodelist.add(episode);
        }
        list.add("epsodelist", epsodelist);
        answer.addProperty("code", "A00000");
        answer.add("data", list);
        return answer;
    }

    private static Object parse(ReplacementServer.Request request) {
        URI url = URI.create(request.param("url", ""));
        for (JsonElement host : data.getAsJsonArray("parse_hosts")) {
            if (host.getAsString().equals(url.getHost())) {
                JsonObject answer = new JsonObject();
                answer.addProperty("url", "https://vod.movie-heaven.example/" + url.getHost()
                        + url.getPath().replaceAll("\\.html$", "") + ".m3u8");
                return answer;
            }
        }
        return ReplacementServer.reply(404, "cannot resolve " + url);
    }

    /** The album's episodes of the page (from 1): titles from episode_title, urls from the album. */
    private static JsonArray page(JsonObject album, int page) {
        int size = data.get("page_size").getAsInt();
        int count = album.get("count").getAsInt();
        JsonArray episodes = new JsonArray();
        for (int n = (page - 1) * size + 1; n <= Math.min(page * size, count); n++) {
            episodes.add(episode(String.format(album.get("episode_title").getAsString(), n),
                    "https://www.iqiyi.com/v_" + album.get("album").getAsString() + "_" + n + ".html"));
        }
        return episodes;
    }

    private static JsonObject album(String aid) {
        for (String id : data.getAsJsonObject("details").keySet()) {
            JsonObject own = data.getAsJsonObject("details").getAsJsonObject(id);
            for (JsonElement source : own.getAsJsonArray("sources")) {
                if (source.getAsJsonObject().has("album") && source.getAsJsonObject().get("album").getAsString().equals(aid))
                    return source.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject source(String title, int type, JsonObject episode) {
        JsonObject source = new JsonObject();
        source.addProperty("title", title);
        source.addProperty("type", type);
        JsonArray episodes = new JsonArray();
        episodes.add(episode);
        source.add("episodes", episodes);
        return source;
    }

    private static JsonObject episode(String title, String url) {
        JsonObject episode = new JsonObject();
        episode.addProperty("title", title);
        episode.addProperty("url", url);
        return episode;
    }
}
