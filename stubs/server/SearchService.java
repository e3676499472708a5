// Part of the replacement server (stand-in for the movie catalogue's search): searches the movies
// of server/catalogue.json (see Catalogue).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GET /rexxar/api/v2/search?q=&type=&start=&count=&playable=: the catalogue's subjects whose
 * title or casts hold q, in the catalogue's order. type "movie" is the film-and-TV kind (the
 * catalogue's movies and tv series; each item's target_type tells which); playable=true keeps
 * only those that can be watched online. Paged by start (an offset) and count (default 20).
 */
public final class SearchService {
    private SearchService() {
    }

    static void register(ReplacementServer server) {
        server.route("/rexxar/api/v2/search", SearchService::search);
    }

    private static Object search(ReplacementServer.Request request) {
        String q = request.param("q", "");
        boolean filmAndTv = "movie".equals(request.param("type", "movie"));
        boolean playableOnly = "true".equals(request.param("playable"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject movie : Catalogue.movies()) {
            boolean matches = movie.get("title").getAsString().contains(q) || movie.get("casts").getAsString().contains(q);
            if (matches && filmAndTv && (!playableOnly || movie.get("playable").getAsBoolean())) {
                found.add(movie);
            }
        }
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 20);
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + count); i++) {
            items.add(item(found.get(i)));
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        return page;
    }

    private static JsonObject item(JsonObject movie) {
        JsonObject target = new JsonObject();
        target.add("id", movie.get("id"));
        target.add("title", movie.get("title"));
        target.add("cover_url", movie.get("cover"));
        target.add("year", movie.get("year"));
        target.add("card_subtitle", movie.get("card_subtitle"));
        target.add("has_linewatch", movie.get("playable"));
        double rate = movie.get("rate").getAsDouble();
        if (rate > 0) { // 0: not rated yet
            JsonObject rating = new JsonObject();
            rating.addProperty("value", rate);
            target.add("rating", rating);
        }
        boolean tv = "tv".equals(movie.get("type").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("target_type", tv ? "tv" : "movie");
        item.addProperty("type_name", tv ? "电视剧" : "电影");
        item.add("target", target);
        return item;
    }
}
