// Part of the replacement server (stand-in for the movie catalogue's tag search,
// GET /api/v2/movie/tag): the movies of Catalogue filtered by tag, score and playability, sorted
// and paged as the request asks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CatalogueService {
    private CatalogueService() {
    }

    static void register(ReplacementServer server) {
        server.route("/api/v2/movie/tag", CatalogueService::tagSearch);
    }

    /**
     * q: comma-separated tags, every one held (none: all movies); score_range "min,max";
     * playable=true: playable ones only; sort U (the catalogue's own order), T (heat), R (release
     * date), S (score), the last three highest first; then start/count. With U the app samples
     * from a random start (0..199), so there the start wraps around the matches and count of them
     * are taken in a ring; the other sorts page plainly and end with an empty page.
     * Answer: {data: [{id, title, type, year, pic: {normal}, rating: {value}}]};
     * a movie scored 0 has no rating.
     */
    static Object tagSearch(ReplacementServer.Request request) {
        String[] range = request.param("score_range", "0,10").split(",");
        double min = Double.parseDouble(range[0]);
        double max = Double.parseDouble(range[1]);
        boolean playableOnly = "true".equals(request.param("playable"));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject movie : Catalogue.movies()) {
            double rate = movie.get("rate").getAsDouble();
            if (rate < min || rate > max || (playableOnly && !movie.get("playable").getAsBoolean()))
                continue;
            boolean holdsAll = true;
            for (String tag : request.param("q", "").split(",")) {
                if (!tag.trim().isEmpty() && !Catalogue.hasTag(movie, tag.trim()))
                    holdsAll = false;
            }
            if (holdsAll)
                matches.add(movie);
        }
        String sort = request.param("sort", "U");
        if (!sort.equals("U")) {
            Comparator<JsonObject> order = sort.equals("R")
                    ? Comparator.comparing((JsonObject movie) -> movie.get("release_date").getAsString())
                    : Comparator.comparingDouble((JsonObject movie) -> movie.get(sort.equals("T") ? "heat" : "rate").getAsDouble());
            matches.sort(order.reversed());
        }
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 20);
        JsonArray data = new JsonArray();
        if (sort.equals("U")) {
            for (int i = 0; i < Math.min(count, matches.size()); i++)
                data.add(item(matches.get((start + i) % matches.size())));
        } else {
            for (int i = start; i < Math.min(start + count, matches.size()); i++)
                data.add(item(matches.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject item(JsonObject movie) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "type", "year"})
            item.add(key, movie.get(key));
        JsonObject pic = new JsonObject();
        pic.add("normal", movie.get("cover"));
        item.add("pic", pic);
        if (movie.get("rate").getAsDouble() > 0) {
            JsonObject rating = new JsonObject();
            rating.add("value", movie.get("rate"));
            item.add("rating", rating);
        }
        return item;
    }
}
