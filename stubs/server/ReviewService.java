// Part of the replacement server (stand-in for the review and movie-list service at
// api-shoulei-ssl.xunlei.com): reviews of the catalogue's movies made from the phrases of
// server/review.json, and its movie lists, sorted and paged as each request asks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Reviews (400, one every 37 hours back from mid-2024; every fifth a roundup of no one film):
 * cinecism {title, tag, body_url, like_count, create_time} and media_info {name} (absent
 * or empty for a review of no one film). Movie lists: movie_list_id, movie_list_name, movie_count,
 * cover_url1, cover_url2, tags, fav_count.
 */
public final class ReviewService {
    private static final String REVIEWS = "/cinecism/api/v4/cinecism/list_cinecism_";
    private static final int REVIEW_COUNT = 400;
    private static JsonObject data;
    private static List<JsonObject> reviews;

    private ReviewService() {
    }

    static void register(ReplacementServer server) {
        data = load();
        reviews = makeReviews();
        server.route(REVIEWS + "latest", request -> reviews(request,
                Comparator.comparing((JsonObject r) -> cinecism(r).get("create_time").getAsString()).reversed()));
        server.route(REVIEWS + "dynamic", request -> reviews(request,
                Comparator.comparingInt((JsonObject r) -> cinecism(r).get("like_count").getAsInt()).reversed()));
        server.route("/xlppc.movie.recommend.api/get_movie_list_by_tag", ReviewService::movieLists);
    }

    /** GET ...?size=&cursor=: size reviews from the cursor on, in the order given. */
    private static Object reviews(ReplacementServer.Request request, Comparator<JsonObject> order) {
        List<JsonObject> sorted = new ArrayList<>(reviews);
        sorted.sort(order);
        return answer("array", slice(sorted, request.intParam("cursor", 0), request.intParam("size", 20)));
    }

    /** GET ...?tag=&sort=fav&page_size=&page_index= (from 0): the lists with the tag (全部: all). */
    private static Object movieLists(ReplacementServer.Request request) {
        String tag = request.param("tag", "全部");
        List<JsonObject> lists = new ArrayList<>();
        for (JsonObject list : objects("movie_lists")) {
            if (tag.equals("全部") || Catalogue.hasTag(list, tag)) {
                lists.add(list);
            }
        }
        if ("fav".equals(request.param("sort"))) {
            lists.sort(Comparator.comparingInt((JsonObject l) -> l.get("fav_count").getAsInt()).reversed());
        }
        int size = request.intParam("page_size", 24);
        return answer("item_list", slice(lists, request.intParam("page_index", 0) * size, size));
    }

    private static List<JsonObject> makeReviews() {
        JsonArray phrases = data.getAsJsonArray("phrases");
        JsonArray roundups = data.getAsJsonArray("roundups");
        List<JsonObject> movies = Catalogue.movies();
        LocalDateTime newest = LocalDateTime.of(2024, 6, 30, 20, 0);
        List<JsonObject> made = new ArrayList<>();
        for (int i = 0; i < REVIEW_COUNT; i++) {
            JsonObject cinecism = new JsonObject();
            JsonObject media = new JsonObject();
            if (i % 5 == 4) {
                JsonObject roundup = roundups.get(i / 5 % roundups.size()).getAsJsonObject();
                cinecism.addProperty("title", roundup.get("title").getAsString() + "（第" + (i / 5 + 1) + "期）");
                cinecism.add("tag", roundup.get("tag"));
                media.addProperty("name", "");
            } else {
                JsonObject movie = movies.get(i % movies.size());
                String name = movie.get("title").getAsString();
                cinecism.addProperty("title", "《" + name + "》：" + phrases.get(i % phrases.size()).getAsString());
                cinecism.add("tag", movie.getAsJsonArray("tags").get(0));
                media.addProperty("name", name);
            }
            cinecism.addProperty("body_url", "https://cinecism.movie-heaven.example/review/" + (10001 + i) + ".html");
            cinecism.addProperty("like_count", (i * 397 + 2920) % 5000);
            cinecism.addProperty("create_time", newest.minusHours(37L * i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            JsonObject review = new JsonObject();
            review.add("cinecism", cinecism);
            review.add("media_info", media);
            made.add(review);
        }
        return made;
    }

    private static JsonObject cinecism(JsonObject review) {
        return review.getAsJsonObject("cinecism");
    }

    private static List<JsonObject> objects(String key) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(key)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    /** Up to size items from start on; none past the end. */
    private static JsonArray slice(List<JsonObject> items, int start, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < items.size() && i < start + size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** {"data": {key: items}} */
    private static JsonObject answer(String key, JsonArray items) {
        JsonObject inner = new JsonObject();
        inner.add(key, items);
        JsonObject answer = new JsonObject();
        answer.add("data", inner);
        return answer;
    }

    private static JsonObject load() {
        try {
            return ReplacementServer.loadJson("review.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
