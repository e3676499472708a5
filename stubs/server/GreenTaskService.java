// Part of the replacement server (stand-in for the app's own backend: the user and coins,
// privileges and their exchange, exchange codes, invitations, coin records), from the data file
// server/green_task.json and the state its requests change.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request names the user by the token the backend gave (parameter "token"). Privileges:
 * type, title, integral (price in coins), validity (months, "999" for ever). A user holds coins,
 * redeemed (type -> end time, seconds; the data file gives days from the server's start),
 * records (coin records) and codes (exchange codes redeemed), both oldest first and answered newest
 * first, and invited (the users invited).
 * Exchange codes grant coins or a privilege, once.
 */
public final class GreenTaskService {
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final JsonArray privileges;
    private final Map<String, JsonObject> codes = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();

    private GreenTaskService(JsonObject data) {
        privileges = data.getAsJsonArray("privileges");
        for (JsonElement code : data.getAsJsonArray("codes")) {
            codes.put(code.getAsJsonObject().get("code").getAsString(), code.getAsJsonObject());
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonObject redeemed = new JsonObject();
            for (JsonElement r : user.getAsJsonArray("redeemed")) {
                redeemed.addProperty(r.getAsJsonObject().get("type").getAsString(),
                        now + r.getAsJsonObject().get("days").getAsLong() * 24 * 60 * 60);
            }
            user.add("redeemed", redeemed);
            users.put(user.get("token").getAsString(), user);
        }
    }

    static void register(ReplacementServer server) {
        GreenTaskService service;
        try {
            service = new GreenTaskService(ReplacementServer.loadJson("green_task.json").getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/green/user", service::user);
        server.route("/green/home", service::home);
        server.route("/green/exchange", service::exchange);
        server.route("/green/code", service::code);
        server.route("/green/code/list", service::codeList);
        server.route("/green/invitation", service::invitation);
        server.route("/green/money", service::money);
    }

    /** The user of the request's token (a form body's token for a POST), or null. */
    private JsonObject userOf(ReplacementServer.Request request) {
        Map<String, String> params = "POST".equals(request.method) ? ReplacementServer.parseQuery(request.body) : request.params;
        return users.get(params.getOrDefault("token", ""));
    }

    private static Object unknownToken() {
        JsonObject error = new JsonObject();
        error.addProperty("error", "unknown token");
        return ReplacementServer.reply(401, error);
    }

    private static JsonObject userAnswer(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("token", user.get("token"));
        answer.add("coins", user.get("coins"));
        return answer;
    }

    /** GET /green/user?token=: the user and the coins. */
    private synchronized Object user(ReplacementServer.Request request) {
        JsonObject user = userOf(request);
        return user == null ? unknownToken() : userAnswer(user);
    }

    /** GET /green/home?token=&version=: the privileges redeemed (still running) and the others. */
    private synchronized Object home(ReplacementServer.Request request) {
        JsonObject user = userOf(request);
        if (user == null)
            return unknownToken();
        long now = System.currentTimeMillis() / 1000;
        JsonObject redeemed = user.getAsJsonObject("redeemed");
        JsonArray yes = new JsonArray();
        JsonArray no = new JsonArray();
        for (JsonElement element : privileges) {
            JsonObject privilege = element.getAsJsonObject();
            String type = privilege.get("type").getAsString();
            if (redeemed.has(type) && redeemed.get(type).getAsLong() > now) {
                JsonObject item = new JsonObject();
                item.addProperty("type", type);
                item.add("title", privilege.get("title"));
                item.addProperty("end_time", redeemed.get(type).getAsString());
                yes.add(item);
            } else {
                no.add(privilege);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("yesExchangeArray", yes);
        answer.add("noExchangeArray", no);
        return answer;
    }

    /** POST /green/exchange (token, type, integral): redeems the privilege for its price. */
    private synchronized Object exchange(ReplacementServer.Request request) {
        JsonObject user = userOf(request);
        if (user == null)
            return result(false, "请先登录", null);
        JsonObject privilege = privilege(ReplacementServer.parseQuery(request.body).get("type"));
        if (privilege == null)
            return result(false, "没有这个特权", null);
        int price = privilege.get("integral").getAsInt();
        if (user.get("coins").getAsInt() < price)
            return result(false, "金币不足", null);
        record(user, "兑换" + privilege.get("title").getAsString(), -price);
        redeem(user, privilege.get("type").getAsString(), privilege.get("validity").getAsInt());
        return result(true, "兑换成功", user);
    }

    /** POST /green/code (token, code): a valid unused code grants what it holds, once. */
    private synchronized Object code(ReplacementServer.Request request) {
        JsonObject user = userOf(request);
        if (user == null)
            return result(false, "请先登录", null);
        String text = ReplacementServer.parseQuery(request.body).getOrDefault("code", "");
        JsonObject code = codes.get(text);
        if (code == null)
            return result(false, "兑换码不存在", null);
        if (code.has("used") && code.get("used").getAsBoolean())
            return result(false, "兑换码已被使用", null);
        code.addProperty("used", true);
        if (code.has("type")) {
            redeem(user, code.get("type").getAsString(), code.get("validity").getAsInt());
        } else {
            record(user, "兑换码" + text, code.get("coins").getAsInt());
        }
        JsonObject row = new JsonObject();
        row.addProperty("code", text);
        row.add("title", code.get("title"));
        row.addProperty("time", LocalDateTime.now().format(TIME));
        user.getAsJsonArray("codes").add(row);
        return result(true, "兑换成功：" + code.get("title").getAsString(), user);
    }

    /** GET /green/code/list?token=&page=: the codes the user redeemed, newest first. */
    private synchronized Object codeList(ReplacementServer.Request request) {
        JsonObject user = userOf(request);
        return user == null ? unknownToken() : newestFirst(user.getAsJsonArray("codes"), request);
    }

    /** GET /green/invitation?token=&page=: how many the user invited, and a page of them. */
    private synchronized Object invitation(ReplacementServer.Request request) {
        JsonObject user = userOf(request);
        if (user == null)
            return unknownToken();
        JsonArray invited = user.getAsJsonArray("invited");
        JsonObject answer = new JsonObject();
        answer.addProperty("total", invited.size());
        answer.add("lists", page(invited, request.intParam("page", 1), false));
        return answer;
    }

    /** GET /green/money?token=&page=: the coin records, newest first. */
    private synchronized Object money(ReplacementServer.Request request) {
        JsonObject user = userOf(request);
        return user == null ? unknownToken() : newestFirst(user.getAsJsonArray("records"), request);
    }

    private static JsonArray newestFirst(JsonArray list, ReplacementServer.Request request) {
        return page(list, request.intParam("page", 1), true);
    }

    /** The page (from 1) of the list; reversed: counted from its end (the list grows at its end). */
    private static JsonArray page(JsonArray list, int page, boolean reversed) {
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < page * PAGE_SIZE && i < list.size(); i++) {
            answer.add(list.get(reversed ? list.size() - 1 - i : i));
        }
        return answer;
    }

    private JsonObject privilege(String type) {
        for (JsonElement element : privileges) {
            if (element.getAsJsonObject().get("type").getAsString().equals(type))
                return element.getAsJsonObject();
        }
        return null;
    }

    /** The privilege runs for validity months from now. */
    private static void redeem(JsonObject user, String type, int validity) {
        user.getAsJsonObject("redeemed").addProperty(type, ZonedDateTime.now().plusMonths(validity).toEpochSecond());
    }

    /** Adds coins (spends, when negative) and records it. */
    private static void record(JsonObject user, String title, int coins) {
        user.addProperty("coins", user.get("coins").getAsInt() + coins);
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("coins", coins);
        row.addProperty("time", LocalDateTime.now().format(TIME));
        user.getAsJsonArray("records").add(row);
    }

    private static JsonObject result(boolean success, String msg, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("msg", msg);
        if (user != null)
            answer.add("user", userAnswer(user));
        return answer;
    }
}
