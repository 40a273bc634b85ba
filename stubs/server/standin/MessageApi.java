package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages, sign-in and points: the private chats (the conversation list, a conversation's records, send, delete),
 * the system notifications, the daily sign-in and the points (prizes, exchange, the points log).
 *
 * <p>Tables: "chats" (one row a message: from, to, content, read by the receiver, dateline, and "deleted_by",
 * the users who deleted the conversation since), "notifies" (uid the receiver, from, title, content, link_type,
 * link_id, link_title as sent, read, dateline), "signins" (uid, date; a seed row may give "days_ago" instead,
 * counted back from today), "signin_rewards" (day of the seven-day round, num points, prize_type),
 * "prizes" (prize_id, name, image, cost, stock), "exchanges" (uid, prize_id, dateline), "point_logs" (uid, name,
 * credits, dateline), "point_rules" (kind signin / exchange, text); a user's "points".
 *
 * <p>A refused write is answered with HTTP 400 and the server's message, which these presenters show (they ignore
 * a reply of another code); a request that needs a login and has no valid token gets 401.
 */
final class MessageApi {

    private static final int REFUSED = 400;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    MessageApi(Api api) {
        store = api.store;
        api.get("chat/list", r -> loggedIn(r, this::chats).fresh());
        api.get("chat/records", r -> loggedIn(r, this::records).fresh());
        api.post("chat/send", r -> loggedIn(r, this::send));
        api.post("chat/delete", r -> loggedIn(r, this::delete));
        api.get("message/notifies", r -> loggedIn(r, this::notifies).fresh());
        api.get("sign/days", r -> loggedIn(r, this::signInDays).fresh());
        api.post("sign/in", r -> loggedIn(r, this::signIn));
        api.get("point/prizes", r -> loggedIn(r, this::prizes).fresh());
        api.get("point/logs", r -> loggedIn(r, this::pointLogs).fresh());
        api.post("point/exchange", r -> loggedIn(r, this::exchange));
    }

    private interface Route {
        Response apply(Request request, JsonObject user);
    }

    /** The route for the caller's user, or 401 without a valid login token. */
    private Response loggedIn(Request request, Route route) {
        JsonObject user = store.userByToken(request.token());
        return user == null ? Response.error(401, 401, "请先登录") : route.apply(request, user);
    }

    private static Response refused(String message) {
        return Response.error(REFUSED, REFUSED, message);
    }

    private static JsonObject list(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static int uid(JsonObject row) {
        return Store.number(row, "uid");
    }

    private static boolean flag(JsonObject row, String field) {
        return row.has(field) && row.get(field).getAsBoolean();
    }

    private static String now() {
        return LocalDateTime.now().format(SECOND);
    }

    /** A dateline ("yyyy-MM-dd HH:mm", or with seconds) in seconds since the epoch, on this host's clock. */
    private static int seconds(JsonObject row) {
        String text = Store.text(row, "dateline");
        LocalDateTime time = LocalDateTime.parse(text, text.length() > 16 ? SECOND : MINUTE);
        return (int) time.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Newest first by dateline, then by id. */
    private static final Comparator<JsonObject> NEWEST = Comparator
            .comparing((JsonObject row) -> Store.text(row, "dateline"))
            .thenComparingInt(row -> Store.number(row, "id")).reversed();

    private static String level(JsonObject user) {
        return "Lv" + (1 + Store.number(user, "points") / 200);
    }

    // region chats

    private static int other(JsonObject message, int uid) {
        int from = Store.number(message, "from");
        return from == uid ? Store.number(message, "to") : from;
    }

    private static boolean deletedBy(JsonObject message, int uid) {
        return message.has("deleted_by") && message.getAsJsonArray("deleted_by").contains(new JsonPrimitive(uid));
    }

    /** The messages between the user and the other user that the user still has, newest first. */
    private List<JsonObject> conversation(int uid, int other) {
        List<JsonObject> messages = store.rows("chats", m -> !deletedBy(m, uid)
                && (Store.number(m, "from") == uid && Store.number(m, "to") == other
                || Store.number(m, "from") == other && Store.number(m, "to") == uid));
        messages.sort(NEWEST);
        return messages;
    }

    /** The caller's conversations, one row per other user, the latest message first; unread = messages to the caller not read. */
    private Response chats(Request request, JsonObject user) {
        int uid = uid(user);
        Map<Integer, List<JsonObject>> byUser = new LinkedHashMap<>();
        List<JsonObject> messages = store.rows("chats", m -> !deletedBy(m, uid)
                && (Store.number(m, "from") == uid || Store.number(m, "to") == uid));
        messages.sort(NEWEST);
        for (JsonObject message : messages) {
            byUser.computeIfAbsent(other(message, uid), k -> new ArrayList<>()).add(message);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> entry : byUser.entrySet()) {
            JsonObject other = store.find("users", "uid", entry.getKey());
            if (other == null) {
                continue;
            }
            JsonObject last = entry.getValue().get(0);
            JsonObject row = new JsonObject();
            row.addProperty("plid", plid(uid, entry.getKey()));
            row.addProperty("uid", entry.getKey());
            row.addProperty("username", Store.text(other, "username"));
            row.addProperty("avatar", Store.text(other, "avatar"));
            row.addProperty("level", level(other));
            row.addProperty("last_message", Store.text(last, "content"));
            row.addProperty("dateline", seconds(last));
            row.addProperty("unread", entry.getValue().stream()
                    .filter(m -> Store.number(m, "to") == uid && !flag(m, "read")).count());
            rows.add(row);
        }
        List<JsonElement> all = new ArrayList<>();
        rows.forEach(all::add);
        JsonArray page = new JsonArray();
        Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10)).forEach(page::add);
        return Response.ok(list(page));
    }

    /** One conversation's id: the same for both users. */
    private static int plid(int a, int b) {
        return Math.min(a, b) * 100000 + Math.max(a, b) % 100000;
    }

    /** A page of the conversation with uid, newest first; reading it marks the caller's received messages read. */
    private Response records(Request request, JsonObject user) {
        int uid = uid(user);
        int other = request.intParam("uid", 0);
        List<JsonObject> messages = conversation(uid, other);
        JsonArray page = new JsonArray();
        for (JsonObject message : Store.page(messages, request.intParam("page", 1), request.intParam("pageSize", 100))) {
            JsonObject sender = store.find("users", "uid", Store.number(message, "from"));
            JsonObject row = new JsonObject();
            row.addProperty("pmid", Store.number(message, "id"));
            row.addProperty("plid", plid(uid, other));
            row.addProperty("uid", Store.number(message, "from"));
            row.addProperty("username", sender == null ? "" : Store.text(sender, "username"));
            row.addProperty("avatar", sender == null ? "" : Store.text(sender, "avatar"));
            row.addProperty("level", sender == null ? "" : level(sender));
            row.addProperty("message", Store.text(message, "content"));
            row.addProperty("dataline", seconds(message));
            page.add(row);
        }
        messages.stream().filter(m -> Store.number(m, "to") == uid).forEach(m -> m.addProperty("read", true));
        return Response.ok(list(page));
    }

    private Response send(Request request, JsonObject user) {
        int to = request.intParam("uid", 0);
        String content = request.param("content", "").trim();
        JsonObject receiver = store.find("users", "uid", to);
        if (receiver == null) {
            return refused("用户不存在");
        }
        if (receiver == user) {
            return refused("不能给自己发私信");
        }
        if (content.isEmpty()) {
            return refused("请输入私信内容");
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", store.nextId("chats", "id"));
        message.addProperty("from", uid(user));
        message.addProperty("to", to);
        message.addProperty("content", content);
        message.addProperty("read", false);
        message.addProperty("dateline", now());
        store.table("chats").add(message);
        JsonObject data = new JsonObject();
        data.addProperty("message", content);
        return Response.reply(200, 200, "发送成功", data);
    }

    /** Deletes the conversation with uid for the caller alone (the other user keeps it); its unread messages count as read. */
    private Response delete(Request request, JsonObject user) {
        int uid = uid(user);
        List<JsonObject> messages = conversation(uid, request.intParam("uid", 0));
        if (messages.isEmpty()) {
            return refused("会话不存在");
        }
        for (JsonObject message : messages) {
            if (!message.has("deleted_by")) {
                message.add("deleted_by", new JsonArray());
            }
            message.getAsJsonArray("deleted_by").add(uid);
            if (Store.number(message, "to") == uid) {
                message.addProperty("read", true);
            }
        }
        return Response.reply(200, 200, "删除成功", null);
    }

    // endregion

    // region notifications

    /** A page of the caller's notifications, newest first, with the sender (none for the system's); reading marks them read. */
    private Response notifies(Request request, JsonObject user) {
        int uid = uid(user);
        List<JsonObject> rows = store.rows("notifies", n -> uid(n) == uid);
        rows.sort(NEWEST);
        JsonArray page = new JsonArray();
        for (JsonObject notify : Store.page(rows, request.intParam("page", 1), request.intParam("pageSize", 10))) {
            JsonObject from = store.find("users", "uid", Store.number(notify, "from"));
            JsonObject row = new JsonObject();
            row.addProperty("uid", from == null ? 0 : uid(from));
            row.addProperty("username", from == null ? "系统通知" : Store.text(from, "username"));
            row.addProperty("avatar", from == null ? "http://img-cdn.example/avatar/system_120x120.png" : Store.text(from, "avatar"));
            row.addProperty("title", Store.text(notify, "title"));
            row.addProperty("message", Store.text(notify, "content"));
            row.addProperty("link_type", Store.text(notify, "link_type"));
            row.addProperty("link_id", Store.number(notify, "link_id"));
            row.addProperty("link_title", Store.text(notify, "link_title"));
            row.addProperty("dateline", seconds(notify));
            page.add(row);
            notify.addProperty("read", true);
        }
        return Response.ok(list(page));
    }

    // endregion

    // region sign-in

    private List<LocalDate> signInDates(int uid) {
        List<LocalDate> dates = new ArrayList<>();
        store.rows("signins", s -> uid(s) == uid).forEach(s -> dates.add(s.has("days_ago")
                ? LocalDate.now().minusDays(s.get("days_ago").getAsLong()) : LocalDate.parse(Store.text(s, "date"))));
        return dates;
    }

    /** The days signed in a row up to today (or up to yesterday while today is not signed). */
    private int streak(List<LocalDate> dates) {
        LocalDate day = LocalDate.now();
        if (!dates.contains(day)) {
            day = day.minusDays(1);
        }
        int days = 0;
        while (dates.contains(day)) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    /** The reward row of the n-th day in a row (1-based): rounds of seven days. */
    private JsonObject reward(int n) {
        List<JsonObject> rewards = store.rows("signin_rewards", r -> true);
        rewards.sort(Comparator.comparingInt(r -> Store.number(r, "day")));
        return rewards.get((n - 1) % rewards.size());
    }

    private String rule(String kind) {
        List<JsonObject> rules = store.rows("point_rules", r -> kind.equals(Store.text(r, "kind")));
        return rules.isEmpty() ? "" : Store.text(rules.get(0), "text");
    }

    /**
     * The sign-in page: the days of the streak's rounds of seven up to today's (signed ones marked), each with its
     * points; the streak, whether today is signed, the caller's points and the rules.
     */
    private Response signInDays(Request request, JsonObject user) {
        List<LocalDate> dates = signInDates(uid(user));
        boolean today = dates.contains(LocalDate.now());
        int streak = streak(dates);
        int todayIndex = today ? streak : streak + 1;
        int rounds = (todayIndex + 6) / 7;
        JsonArray days = new JsonArray();
        for (int n = 1; n <= rounds * 7; n++) {
            JsonObject reward = reward(n);
            JsonObject day = new JsonObject();
            day.addProperty("day", n);
            day.addProperty("is_signin", n <= streak ? 1 : 0);
            day.addProperty("num", Store.number(reward, "num"));
            day.addProperty("prize_type", Store.number(reward, "prize_type"));
            days.add(day);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid(user));
        data.addProperty("consecutive_days", streak);
        data.addProperty("today_signin", today ? 1 : 0);
        data.addProperty("credits", Store.number(user, "points"));
        data.add("days", days);
        data.addProperty("siginin_description", rule("signin"));
        return Response.ok(data);
    }

    /** Signs today in (once a day): the day's points go to the user and into the points log. */
    private Response signIn(Request request, JsonObject user) {
        int uid = uid(user);
        List<LocalDate> dates = signInDates(uid);
        if (dates.contains(LocalDate.now())) {
            return refused("今天已经签到过了");
        }
        int n = streak(dates) + 1;
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("signins", "id"));
        row.addProperty("uid", uid);
        row.addProperty("date", LocalDate.now().toString());
        store.table("signins").add(row);
        int num = Store.number(reward(n), "num");
        addPoints(user, "连续签到第" + n + "天", num);
        return Response.reply(200, 200, "签到成功", null);
    }

    // endregion

    // region points

    private void addPoints(JsonObject user, String name, int credits) {
        user.addProperty("points", Store.number(user, "points") + credits);
        JsonObject log = new JsonObject();
        log.addProperty("id", store.nextId("point_logs", "id"));
        log.addProperty("uid", uid(user));
        log.addProperty("name", name);
        log.addProperty("credits", credits);
        log.addProperty("dateline", now());
        store.table("point_logs").add(log);
    }

    private boolean exchanged(JsonObject user, JsonObject prize) {
        return !store.rows("exchanges", e -> uid(e) == uid(user)
                && Store.number(e, "prize_id") == Store.number(prize, "prize_id")).isEmpty();
    }

    /** The prizes (with the caller's own exchanges marked), the caller's points and the exchange rules. */
    private Response prizes(Request request, JsonObject user) {
        JsonArray prizes = new JsonArray();
        for (JsonObject prize : store.rows("prizes", p -> true)) {
            JsonObject row = new JsonObject();
            row.addProperty("prize_id", Store.text(prize, "prize_id"));
            row.addProperty("prize_name", Store.text(prize, "name"));
            row.addProperty("prize_image", Store.text(prize, "image"));
            row.addProperty("cost_credits", Store.number(prize, "cost"));
            row.addProperty("num", Store.number(prize, "stock"));
            row.addProperty("exchange_status", exchanged(user, prize) ? 1 : 0);
            prizes.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid(user));
        data.addProperty("credits", Store.number(user, "points"));
        data.add("prizes", prizes);
        data.addProperty("credit_rule", rule("exchange"));
        return Response.ok(data);
    }

    /** A page of the caller's points log, newest first. */
    private Response pointLogs(Request request, JsonObject user) {
        List<JsonObject> logs = store.rows("point_logs", l -> uid(l) == uid(user));
        logs.sort(NEWEST);
        JsonArray page = new JsonArray();
        for (JsonObject log : Store.page(logs, request.intParam("page", 1), request.intParam("pageSize", 10))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(log, "id"));
            row.addProperty("name", Store.text(log, "name"));
            row.addProperty("credits", Store.number(log, "credits"));
            row.addProperty("dateline", seconds(log));
            page.add(row);
        }
        return Response.ok(list(page));
    }

    /** Exchanges a prize: once per user, while in stock, for its cost in points (logged). */
    private Response exchange(Request request, JsonObject user) {
        JsonObject prize = store.find("prizes", "prize_id", request.intParam("prizeId", 0));
        if (prize == null) {
            return refused("奖品不存在");
        }
        if (exchanged(user, prize)) {
            return refused("你已经兑换过这个奖品了");
        }
        if (Store.number(prize, "stock") <= 0) {
            return refused("奖品已兑完");
        }
        int cost = Store.number(prize, "cost");
        if (Store.number(user, "points") < cost) {
            return refused("积分不足");
        }
        prize.addProperty("stock", Store.number(prize, "stock") - 1);
        JsonObject exchange = new JsonObject();
        exchange.addProperty("id", store.nextId("exchanges", "id"));
        exchange.addProperty("uid", uid(user));
        exchange.addProperty("prize_id", Store.number(prize, "prize_id"));
        exchange.addProperty("dateline", now());
        store.table("exchanges").add(exchange);
        addPoints(user, "兑换" + Store.text(prize, "name"), -cost);
        JsonObject item = new JsonObject();
        item.addProperty("prize_id", Store.text(prize, "prize_id"));
        item.addProperty("prize_name", Store.text(prize, "name"));
        item.addProperty("prize_image", Store.text(prize, "image"));
        item.addProperty("num", 1);
        JsonArray prizes = new JsonArray();
        prizes.add(item);
        JsonObject data = new JsonObject();
        data.add("prizes", prizes);
        return Response.reply(200, 200, "兑换成功", data);
    }

    // endregion
}
