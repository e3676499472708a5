// Part of the replacement server (stand-in for the movie catalogue): the movies of
// server/catalogue.json that the catalogue's endpoints filter, sort and page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each movie: id, title, type (movie or tv), year, rate (0..10), tags, casts, heat, release_date,
 * playable, and the cover and card_subtitle made from them. The list order is the catalogue's own
 * order.
 */
public final class Catalogue {
    private static List<JsonObject> movies;

    private Catalogue() {
    }

    public static synchronized List<JsonObject> movies() {
        if (movies == null) {
            try {
                JsonArray array = ReplacementServer.loadJson("catalogue.json").getAsJsonObject().getAsJsonArray("movies");
                movies = new ArrayList<>();
                for (JsonElement element : array) {
                    JsonObject movie = element.getAsJsonObject();
                    JsonArray tags = movie.getAsJsonArray("tags");
                    movie.addProperty("cover", "https://img.movie-heaven.example/cover/" + movie.get("id").getAsString() + ".jpg");
                    movie.addProperty("card_subtitle", movie.get("year").getAsString() + " / " + tags.get(0).getAsString()
                            + " " + tags.get(1).getAsString() + " / " + movie.get("casts").getAsString());
                    movies.add(movie);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return movies;
    }

    public static boolean hasTag(JsonObject movie, String tag) {
        for (JsonElement t : movie.getAsJsonArray("tags")) {
            if (t.getAsString().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** The movie with the id, or null. */
    public static JsonObject byId(String id) {
        for (JsonObject movie : movies()) {
            if (movie.get("id").getAsString().equals(id)) {
                return movie;
            }
        }
        return null;
    }
}
