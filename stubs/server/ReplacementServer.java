// Stand-in for the servers the app talks to (movie catalogue, review and movie-list service,
// episode lists, address resolving, the app's own backend): none can be had here. One small HTTP
// server on 127.0.0.1 answers them all by path, from the data file server/data.json and its own
// state. Point the app at it with the system property movie.heaven.server (see HttpManager).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Services add their endpoints with {@link #route}: each service's handlers live in a class of
 * their own with a {@code static void register(ReplacementServer server)}, called from
 * {@link #registerServices()}. A handler gets the {@link Request} (path, query parameters, body)
 * and returns what to answer: any object, written as JSON with status 200, or {@link #reply} for
 * another status. The app config comes from the data file {@link #data()}; each service loads a
 * data file of its own with {@link #loadJson}.
 */
public class ReplacementServer {
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        /** Query parameters, decoded; a name given twice keeps its last value. */
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        /** The parameter's value, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }
    }

    /** An answer with a status of its own. */
    public static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static Reply reply(int status, Object body) {
        return new Reply(status, body);
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject data;
    /** The handler of each path. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** The app config: flag -> value (JSON text), in the data file's order. */
    private final Map<String, String> config = new LinkedHashMap<>();

    private ReplacementServer(int port) throws IOException {
        data = loadData();
        for (JsonElement entry : data.getAsJsonArray("config")) {
            JsonElement value = entry.getAsJsonObject().get("value");
            config.put(entry.getAsJsonObject().get("flag").getAsString(),
                    value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        registerServices();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server on port " + port, e);
        }
    }

    /** Each service registers its routes here, one line per service. */
    private void registerServices() {
        route("/app/config", this::appConfig);
        GreenTaskService.register(this);
        DetailService.register(this);
        SearchService.register(this);
        CatalogueService.register(this);
        ReviewService.register(this);
        FindVideoService.register(this);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port": the value for the app's setting movie.heaven.server. */
    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers requests on path with handler. */
    public synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The data file, as loaded; services may change their part of it (their state). */
    public JsonObject data() {
        return data;
    }

    /** Sets the config entry flag to value (JSON text), adding it when missing. */
    public synchronized void putConfig(String flag, String value) {
        config.put(flag, value);
    }

    public synchronized void removeConfig(String flag) {
        config.remove(flag);
    }

    /**
     * GET /app/config?flag=: the entries with that flag, every entry when flag is empty; a 404 when
     * no entry has the flag.
     */
    private synchronized Object appConfig(Request request) {
        String flag = request.param("flag", "");
        if (!flag.isEmpty() && !config.containsKey(flag))
            return reply(404, error("no config entry " + flag));
        JsonArray entries = new JsonArray();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            if (flag.isEmpty() || flag.equals(entry.getKey())) {
                JsonObject item = new JsonObject();
                item.addProperty("flag", entry.getKey());
                item.addProperty("value", entry.getValue());
                entries.add(item);
            }
        }
        return entries;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = find(path);
            if (handler == null) {
                answer = reply(404, error("no route for " + path));
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = handler.handle(new Request(exchange.getRequestMethod(), path,
                        parseQuery(exchange.getRequestURI().getRawQuery()), body));
            }
        } catch (Exception e) {
            answer = reply(500, error(String.valueOf(e)));
        }
        int status = answer instanceof Reply ? ((Reply) answer).status : 200;
        Object body = answer instanceof Reply ? ((Reply) answer).body : answer;
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Handler find(String path) {
        return routes.get(path);
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    /** "a=1&b=x%20y" as a map; also for form bodies. */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
            return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JsonObject loadData() throws IOException {
        return loadJson("data.json").getAsJsonObject();
    }

    /** A data file of stubs/server, read from the class path. */
    public static JsonElement loadJson(String name) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null)
                throw new IOException("server/" + name + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }
}
