// Part of the replacement server (stand-in for the movie catalogue's find-by-tags,
// GET /api/v2/{movie|tv}/recommend): the titles of one type that the tag search finds, paged.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FindVideoService {
    private FindVideoService() {
    }

    static void register(ReplacementServer server) {
        server.route("/api/v2/movie/recommend", request -> find("movie", request));
        server.route("/api/v2/tv/recommend", request -> find("tv", request));
    }

    /**
     * tags: comma-separated, every one held; score_range, playable and sort as the tag search
     * takes them (U keeps the catalogue's order); then start/count page plainly, ending with an
     * empty page. Answer: {items: [{id, title, type, year, pic, rating}]}.
     */
    static JsonObject find(String type, ReplacementServer.Request request) {
        Map<String, String> params = new LinkedHashMap<>(request.params);
        params.put("q", request.param("tags", ""));
        params.put("start", "0");
        params.put("count", String.valueOf(Catalogue.movies().size()));
        JsonObject all = (JsonObject) CatalogueService.tagSearch(
                new ReplacementServer.Request(request.method, request.path, params, request.body));
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 20);
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonElement item : all.getAsJsonArray("data")) {
            if (!type.equals(item.getAsJsonObject().get("type").getAsString()))
                continue;
            if (total >= start && total < start + count)
                items.add(item);
            total++;
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }
}
