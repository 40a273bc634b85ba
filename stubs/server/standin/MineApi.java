package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/**
 * The Mine tab and users' pages: a user's owned and wanted products, the caller's product comments and scores, a
 * user's threads, replies and collected threads, follows and fans and following a user, medals, the caller's avatar
 * and user name, the unread counts of the heartbeat, and the store's view of the caller (store/user).
 *
 * <p>Tables: "wishes" (uid, cid, type 1 wanted / 2 owned), "products", "ct_comments", "ct_scores", "threads",
 * "replies" (pid, tid, uid, message), "medals"; on a user: "following" (uids), "favorite_threads" (tids, the last
 * collected last), "medals" (medal ids). Unread: "notifies" (uid the receiver, read) and "chats" (to the receiver,
 * read). An uploaded avatar is kept as {@link Api#keep} keeps a picture.
 *
 * <p>A refused request is answered with HTTP 200 and the server's code and message; a request that needs a login
 * and has no valid token gets 401.
 */
final class MineApi {

    private static final int REFUSED = 400;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The store's key for the sign of the user info it hands to its page. */
    private static final String STORE_SECRET = "standin-store-secret";
    private static final String STORE_APP_ID = "example_APP";

    private final Store store;

    MineApi(Api api) {
        store = api.store;
        api.get("user/wishes", r -> wishes(r).fresh());
        api.get("user/ct-comments", r -> ctComments(r).fresh());
        api.get("user/ct-scores", r -> ctScores(r).fresh());
        api.get("user/posts", r -> posts(r).fresh());
        api.get("user/followers", r -> followers(r).fresh());
        api.post("user/follow", this::follow);
        api.get("user/medals", this::medals);
        api.post("user/avatar", this::avatar);
        api.post("user/username", this::username);
        api.get("message/heart", r -> heart(r).fresh());
        api.get("store/user", r -> storeUser(r).fresh());
    }

    private static Response refused(String message) {
        return Response.reply(200, REFUSED, message, null);
    }

    private static Response notLoggedIn() {
        return Response.error(401, 401, "请先登录");
    }

    private static JsonObject list(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static int page(Request r) {
        return r.intParam("page", 1);
    }

    private static int pageSize(Request r) {
        return r.intParam("pageSize", 10);
    }

    // region follows

    private static JsonArray following(JsonObject user) {
        if (!user.has("following")) {
            user.add("following", new JsonArray());
        }
        return user.getAsJsonArray("following");
    }

    /** The viewer's follow of the user: 0 none, 1 follows, 2 both follow each other (none for no viewer). */
    static int followState(JsonObject viewer, JsonObject user) {
        if (viewer == null || user == null || viewer == user || !following(viewer).contains(user.get("uid"))) {
            return 0;
        }
        return following(user).contains(viewer.get("uid")) ? 2 : 1;
    }

    /** A user as a row of the follow and fans lists or the search's users (Author): follow is the viewer's follow of them. */
    static JsonObject author(JsonObject user, JsonObject viewer) {
        JsonObject author = new JsonObject();
        author.addProperty("uid", Store.number(user, "uid"));
        author.addProperty("username", Store.text(user, "username"));
        author.addProperty("avatar", Store.text(user, "avatar"));
        author.addProperty("is_like", 0);
        author.addProperty("follow", followState(viewer, user));
        author.addProperty("level", "Lv" + (1 + Store.number(user, "points") / 200));
        return author;
    }

    /** The users a user follows (type followers, the latest followed first) or the user's fans (type fans). */
    private Response followers(Request r) {
        JsonObject user = store.find("users", "uid", r.intParam("uid", 0));
        if (user == null) {
            return refused("用户不存在");
        }
        String type = r.param("type", "");
        List<JsonObject> users = new ArrayList<>();
        if ("followers".equals(type)) {
            for (JsonElement uid : following(user)) {
                users.add(0, store.find("users", "uid", uid.getAsInt()));
            }
        } else if ("fans".equals(type)) {
            users = store.rows("users", u -> u.has("following") && u.getAsJsonArray("following").contains(user.get("uid")));
        } else {
            return refused("不支持的列表类型");
        }
        JsonObject viewer = store.userByToken(r.token());
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(users, page(r), pageSize(r))) {
            list.add(author(row, viewer));
        }
        return Response.ok(list(list));
    }

    /**
     * The caller (the app's X-Client-Token, or the X-Auth-Token that index.html sends) follows the user, or stops
     * following one already followed; data.follow is the new state.
     */
    private Response follow(Request r) {
        JsonObject viewer = store.userByToken(r.token());
        if (viewer == null) {
            viewer = store.userByToken(r.headers.get("x-auth-token"));
        }
        if (viewer == null) {
            return notLoggedIn();
        }
        JsonObject user = store.find("users", "uid", r.intParam("uid", 0));
        if (user == null) {
            return refused("用户不存在");
        }
        if (user == viewer) {
            return refused("不能关注自己");
        }
        JsonArray following = following(viewer);
        boolean unfollow = following.contains(user.get("uid"));
        if (unfollow) {
            following.remove(user.get("uid"));
        } else {
            following.add(user.get("uid"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("follow", followState(viewer, user));
        return Response.reply(200, 200, unfollow ? "已取消关注" : "关注成功", data);
    }

    // endregion

    // region products: owned and wanted, comments and scores

    private JsonObject product(int cid) {
        return store.find("products", "id", cid);
    }

    /** A product as the lists show it (id, name, cover). */
    private static JsonObject productItem(JsonObject product) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.number(product, "id"));
        item.addProperty("name", Store.text(product, "name"));
        item.addProperty("cover", Store.text(product, "cover"));
        return item;
    }

    /** The products a user wants (type 1) or owns (type 2), the latest added first, a page of them. */
    private Response wishes(Request r) {
        int uid = r.intParam("uid", 0);
        if (store.find("users", "uid", uid) == null) {
            return refused("用户不存在");
        }
        int type = r.intParam("type", 0);
        if (type != 1 && type != 2) {
            return refused("不支持的列表类型");
        }
        List<JsonObject> wishes = store.newest("wishes", "dateline",
                w -> Store.number(w, "uid") == uid && Store.number(w, "type") == type && product(Store.number(w, "cid")) != null);
        JsonArray list = new JsonArray();
        for (JsonObject wish : Store.page(wishes, page(r), pageSize(r))) {
            list.add(productItem(product(Store.number(wish, "cid"))));
        }
        return Response.ok(list(list));
    }

    /** The caller's comments on products, newest first: the product and the comment's text. */
    private Response ctComments(Request r) {
        JsonObject user = store.userByToken(r.token());
        if (user == null) {
            return notLoggedIn();
        }
        int uid = Store.number(user, "uid");
        List<JsonObject> comments = store.newest("ct_comments", "dateline",
                c -> Store.number(c, "uid") == uid && product(Store.number(c, "cid")) != null);
        JsonArray list = new JsonArray();
        for (JsonObject comment : Store.page(comments, page(r), pageSize(r))) {
            JsonObject item = productItem(product(Store.number(comment, "cid")));
            item.addProperty("message", Store.text(comment, "content"));
            list.add(item);
        }
        return Response.ok(list(list));
    }

    /** The caller's scores of products, newest first: the product and the score. */
    private Response ctScores(Request r) {
        JsonObject user = store.userByToken(r.token());
        if (user == null) {
            return notLoggedIn();
        }
        int uid = Store.number(user, "uid");
        List<JsonObject> scores = store.newest("ct_scores", "dateline",
                s -> Store.number(s, "uid") == uid && product(Store.number(s, "cid")) != null);
        JsonArray list = new JsonArray();
        for (JsonObject score : Store.page(scores, page(r), pageSize(r))) {
            JsonObject item = productItem(product(Store.number(score, "cid")));
            item.addProperty("score", Store.number(score, "score"));
            list.add(item);
        }
        return Response.ok(list(list));
    }

    // endregion

    // region posts: a user's threads, replies and collected threads

    private static long seconds(String dateline) {
        return LocalDateTime.parse(dateline, DATE).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * A user's (id) threads (type thread), replies (type reply: the reply's text on its thread's row) or collected
     * threads (type favorite, the latest collected first), a page of them.
     */
    private Response posts(Request r) {
        JsonObject user = store.find("users", "uid", r.intParam("id", 0));
        if (user == null) {
            return refused("用户不存在");
        }
        int uid = Store.number(user, "uid");
        JsonObject viewer = store.userByToken(r.token());
        JsonArray list = new JsonArray();
        switch (r.param("type", "")) {
            case "thread":
                for (JsonObject thread : Store.page(store.newest("threads", "dateline", t -> Store.number(t, "uid") == uid),
                        page(r), pageSize(r))) {
                    list.add(CommunityApi.listItem(store, thread, viewer));
                }
                break;
            case "reply":
                List<JsonObject> replies = store.newest("replies", "dateline", p -> Store.number(p, "uid") == uid
                        && store.find("threads", "tid", Store.number(p, "tid")) != null);
                for (JsonObject reply : Store.page(replies, page(r), pageSize(r))) {
                    JsonObject thread = store.find("threads", "tid", Store.number(reply, "tid"));
                    JsonObject post = CommunityApi.listItem(store, thread, viewer);
                    post.addProperty("pid", Store.number(reply, "pid"));
                    post.addProperty("message", Store.text(reply, "message"));
                    post.addProperty("ctime", seconds(Store.text(reply, "dateline")));
                    list.add(post);
                }
                break;
            case "favorite":
                List<JsonObject> threads = new ArrayList<>();
                if (user.has("favorite_threads")) {
                    for (JsonElement tid : user.getAsJsonArray("favorite_threads")) {
                        JsonObject thread = store.find("threads", "tid", tid.getAsInt());
                        if (thread != null) {
                            threads.add(0, thread);
                        }
                    }
                }
                for (JsonObject thread : Store.page(threads, page(r), pageSize(r))) {
                    list.add(CommunityApi.listItem(store, thread, viewer));
                }
                break;
            default:
                return refused("不支持的列表类型");
        }
        return Response.ok(list(list));
    }

    // endregion

    /** A user's medals (name, image), in the order they were given. */
    private Response medals(Request r) {
        JsonObject user = store.find("users", "uid", r.intParam("uid", 0));
        if (user == null) {
            return refused("用户不存在");
        }
        JsonArray list = new JsonArray();
        if (user.has("medals")) {
            for (JsonElement id : user.getAsJsonArray("medals")) {
                JsonObject medal = store.find("medals", "id", id.getAsInt());
                if (medal != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", Store.text(medal, "name"));
                    item.addProperty("image", Store.text(medal, "image"));
                    list.add(item);
                }
            }
        }
        return Response.ok(list(list));
    }

    // region the caller's avatar and user name

    /** The caller's new avatar from the "file" part, which must be a picture; data is its URL. */
    private Response avatar(Request r) {
        JsonObject user = store.userByToken(r.token());
        if (user == null) {
            return notLoggedIn();
        }
        Request.Part file = r.files.stream().filter(f -> "file".equals(f.name)).findFirst().orElse(null);
        if (file == null || file.bytes.length == 0) {
            return refused("请选择图片");
        }
        String url = Api.keep(store, user, file);
        if (url == null) {
            return refused("图片格式不正确");
        }
        user.addProperty("avatar", url);
        return Response.reply(200, 200, "头像修改成功", new JsonPrimitive(url));
    }

    /** Renames the caller (3 to 14 letters, digits or Chinese, not another user's name); the login reply. */
    private Response username(Request r) {
        JsonObject user = store.userByToken(r.token());
        if (user == null) {
            return notLoggedIn();
        }
        String name = r.param("username", "").trim();
        if (name.isEmpty()) {
            return refused("请输入用户名");
        }
        if (!name.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]{3,14}")) {
            return refused("用户名为3-14位字母、数字或中文");
        }
        if (name.equals(Store.text(user, "username"))) {
            return refused("新用户名不能与原用户名相同");
        }
        if (!store.rows("users", u -> u != user && name.equals(Store.text(u, "username"))).isEmpty()) {
            return refused("该用户名已被使用");
        }
        user.addProperty("username", name);
        JsonObject data = new JsonObject();
        data.addProperty("uid", Store.number(user, "uid"));
        data.addProperty("username", name);
        data.addProperty("avatar", Store.text(user, "avatar"));
        data.addProperty("mobile", Store.text(user, "mobile"));
        data.addProperty("accessToken", Store.text(user, "token"));
        data.addProperty("expires", 30 * 24 * 3600);
        data.addProperty("state", 1);
        data.addProperty("isNew", 0);
        return Response.reply(200, 200, "修改成功", data);
    }

    // endregion

    /** The caller's unread counts: notifications, chat messages and their total (the red dot). */
    private Response heart(Request r) {
        JsonObject user = store.userByToken(r.token());
        if (user == null) {
            return notLoggedIn();
        }
        int uid = Store.number(user, "uid");
        int notify = store.rows("notifies", n -> Store.number(n, "uid") == uid && !read(n)).size();
        int chats = store.rows("chats", c -> Store.number(c, "to") == uid && !read(c)).size();
        JsonObject data = new JsonObject();
        data.addProperty("total", notify + chats);
        data.addProperty("notify", notify);
        data.addProperty("chats", chats);
        return Response.ok(data);
    }

    private static boolean read(JsonObject row) {
        return row.has("read") && row.get("read").getAsBoolean();
    }

    /**
     * The store's user for the caller's login: the store app's id comes in the token parameter (the page's
     * getUserInfo app_id); the store knows the user by an open id of its own, and signs what it hands to its page.
     */
    private Response storeUser(Request r) {
        JsonObject user = store.userByToken(r.token());
        if (user == null) {
            return notLoggedIn();
        }
        String appId = r.param("token", "");
        if (!STORE_APP_ID.equals(appId)) {
            return refused("未知的应用");
        }
        String openId = sha256(appId + ":" + Store.number(user, "uid")).substring(0, 24);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject data = new JsonObject();
        data.addProperty("avatar", Store.text(user, "avatar"));
        data.addProperty("timestamp", timestamp);
        data.addProperty("open_id", openId);
        data.addProperty("nick_name", Store.text(user, "username"));
        data.addProperty("sign", sha256(appId + "&" + openId + "&" + timestamp + "&" + STORE_SECRET));
        return Response.ok(data);
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
