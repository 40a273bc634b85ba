/*
 * Serves the community endpoints from rows kept in the shared Store: the constructor registers
 * each GET read with its response marked fresh(), and each POST write. Every write first resolves
 * the caller through viewer(), which tries the request's token and then the x-auth-token header,
 * and answers notLoggedIn() when neither matches a user. Otherwise the write checks its input,
 * changes the store's rows in place, and replies with done() or Response.ok(), or with refused()
 * (HTTP 200, code 400) when a check fails. New threads and replies take their numbers from
 * nextPost(), so a tid and a reply's pid never share a value.
 */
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
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The community: discovery (community/index), boards and their groups, topics, the post lists, a post's page as the
 * bundled index.html fetches it from the open host (thread/detail), likes, collects (a board, topic or post followed),
 * following a user, replies, publishing, deleting one's own post or reply, reports, and picture uploads (upload/image
 * on the open-dev host).
 *
 * <p>Threads are the "threads" rows (a thread's own post has pid = tid), their replies the "replies" rows; a user's
 * follows are kept on the user row: favorite_boards, favorite_topics, favorite_threads (collected posts) and
 * following (uids). Reads that a write changes are sent with {@link Response#fresh()} so that the app's 90-second
 * HTTP cache doesn't answer them again. A write without a valid login token gets 401 (the app logs out and opens
 * login); a refused one HTTP 200 with code 400 and the server's message.
 */
final class CommunityApi {

    private static final int REFUSED = 400;
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=\"([^\"]+)\"[^>]*>");

    private final Store store;

    CommunityApi(Api api) {
        store = api.store;
        api.get("community/index", r -> index(r).fresh());
        api.get("board/list", r -> boardGroups(r).fresh());
        api.get("topic/list", r -> topics(r).fresh());
        api.get("board/detail", r -> boardDetail(r).fresh());
        api.get("topic/detail", r -> topicDetail(r).fresh());
        api.get("thread/list", r -> threadList(r).fresh());
        api.get("thread/detail", r -> threadDetail(r).fresh());
        api.post("favorite/add", this::favorite);
        api.post("thread/like", this::like);
        api.post("thread/reply", this::reply);
        api.post("thread/publish", this::publish);
        api.post("thread/delete", this::delete);
        api.post("report/add", this::report);
        api.post("upload/image", this::upload);
    }

    // region helpers

    private static Response refused(String message) {
        return Response.reply(200, REFUSED, message, null);
    }

    /** A write done: its message is what the app shows. */
    private static Response done(JsonElement data, String message) {
        return Response.reply(200, 200, message, data);
    }

    private static Response notLoggedIn() {
        return Response.error(401, 401, "请先登录");
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** The logged-in user: the app's X-Client-Token, or the X-Auth-Token that index.html sends. */
    private JsonObject viewer(Request request) {
        JsonObject user = store.userByToken(request.token());
        return user != null ? user : store.userByToken(request.headers.get("x-auth-token"));
    }

    static boolean listHas(JsonObject row, String field, int id) {
        return row != null && row.has(field) && row.getAsJsonArray(field).contains(new JsonPrimitive(id));
    }

    /** Adds the id to the row's list, or takes it out if there; true if it is in the list now. */
    private static boolean toggle(JsonObject row, String field, int id) {
        if (!row.has(field)) {
            row.add(field, new JsonArray());
        }
        JsonArray list = row.getAsJsonArray(field);
        if (list.remove(new JsonPrimitive(id))) {
            return false;
        }
        list.add(id);
        return true;
    }

    private static String now() {
        return LocalDateTime.now(ZONE).format(DATE);
    }

    private static long seconds(String dateline) {
        try {
            return LocalDateTime.parse(dateline, DATE).atZone(ZONE).toEpochSecond();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean today(String dateline) {
        return dateline.startsWith(LocalDate.now(ZONE).toString());
    }

    /** A new post number, shared by threads (tid, whose own post has pid = tid) and replies (pid). */
    private int nextPost() {
        return Math.max(store.nextId("threads", "tid"), store.nextId("replies", "pid"));
    }

    private JsonObject thread(int tid) {
        return store.find("threads", "tid", tid);
    }

    /** The pictures of a text: the src of each of its img tags. */
    private static List<String> pictures(String html) {
        List<String> urls = new ArrayList<>();
        Matcher img = IMG.matcher(html);
        while (img.find()) {
            urls.add(img.group(1));
        }
        return urls;
    }

    private static String plain(String html) {
        return IMG.matcher(html).replaceAll("").trim();
    }

    private static List<String> images(JsonObject thread) {
        List<String> urls = new ArrayList<>();
        if (thread.has("images")) {
            thread.getAsJsonArray("images").forEach(u -> urls.add(u.getAsString()));
        }
        for (String url : pictures(Store.text(thread, "message"))) {
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private List<JsonObject> replies(int tid) {
        List<JsonObject> rows = store.rows("replies", p -> Store.number(p, "tid") == tid);
        rows.sort((a, b) -> Store.number(a, "pid") - Store.number(b, "pid"));
        return rows;
    }

    // endregion

    // region boards, topics and discovery

    private JsonObject board(int fid, JsonObject viewer) {
        JsonObject row = store.find("boards", "fid", fid);
        JsonObject item = new JsonObject();
        item.addProperty("fid", fid);
        item.addProperty("name", Store.text(row, "name"));
        item.addProperty("image", Store.text(row, "image"));
        item.addProperty("is_favorite", listHas(viewer, "favorite_boards", fid) ? 1 : 0);
        item.add("thread_types", row.has("thread_types") ? row.get("thread_types").deepCopy() : new JsonArray());
        return item;
    }

    /** Discovery: the recommended boards and topics, and the hot boards as the tabs of post lists. */
    private Response index(Request request) {
        JsonArray recommends = new JsonArray();
        for (JsonObject row : store.rows("community_recommends", r -> true)) {
            String type = Store.text(row, "type");
            int target = Store.number(row, "target");
            JsonObject source = "topic".equals(type) ? store.find("topics", "id", target)
                    : store.find("boards", "fid", target);
            if (source == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", target);
            item.addProperty("name", Store.text(source, "topic".equals(type) ? "title" : "name"));
            item.addProperty("type", type);
            recommends.add(item);
        }
        JsonArray nav = new JsonArray();
        for (JsonObject row : store.rows("boards", b -> b.has("hot") && b.get("hot").getAsBoolean())) {
            JsonObject item = new JsonObject();
            item.addProperty("fid", Store.number(row, "fid"));
            item.addProperty("name", Store.text(row, "name"));
            nav.add(item);
        }
        JsonObject data = object("recommends", recommends);
        data.add("nav_boards", nav);
        return Response.ok(data);
    }

    /** All boards by group; is_favorite is the caller's own follow. */
    private Response boardGroups(Request request) {
        JsonObject viewer = viewer(request);
        JsonArray list = new JsonArray();
        for (JsonObject group : store.rows("board_groups", g -> true)) {
            JsonObject item = new JsonObject();
            item.addProperty("group_id", Store.number(group, "group_id"));
            item.addProperty("group_name", Store.text(group, "name"));
            item.addProperty("group_image", Store.text(group, "image"));
            JsonArray boards = new JsonArray();
            for (JsonElement fid : group.getAsJsonArray("fids")) {
                if (store.find("boards", "fid", fid.getAsInt()) != null) {
                    boards.add(board(fid.getAsInt(), viewer));
                }
            }
            item.add("boards", boards);
            list.add(item);
        }
        return Response.ok(object("list", list));
    }

    private List<JsonObject> topicThreads(int topicId) {
        return store.rows("threads", t -> listHas(t, "topics", topicId));
    }

    /** The topics whose title holds the query (all for an empty one), the most posted first. */
    private Response topics(Request request) {
        JsonObject viewer = viewer(request);
        String query = request.param("query", "").trim();
        List<JsonObject> rows = store.rows("topics", t -> Store.text(t, "title").contains(query));
        rows.sort((a, b) -> topicThreads(Store.number(b, "id")).size() - topicThreads(Store.number(a, "id")).size());
        JsonArray list = new JsonArray();
        for (JsonObject topic : rows) {
            JsonObject item = new JsonObject();
            int id = Store.number(topic, "id");
            item.addProperty("id", id);
            item.addProperty("title", Store.text(topic, "title"));
            item.addProperty("is_favorite", listHas(viewer, "favorite_topics", id) ? 1 : 0);
            list.add(item);
        }
        return Response.ok(object("list", list));
    }

    private Response boardDetail(Request request) {
        int fid = request.intParam("boardId", 0);
        JsonObject row = store.find("boards", "fid", fid);
        if (row == null) {
            return refused("版块不存在");
        }
        List<JsonObject> threads = store.rows("threads", t -> Store.number(t, "fid") == fid);
        List<String> moderators = new ArrayList<>();
        for (JsonObject m : store.rows("board_moderators", m -> Store.number(m, "fid") == fid)) {
            JsonObject user = store.find("users", "uid", Store.number(m, "uid"));
            if (user != null) {
                moderators.add(Store.text(user, "username"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", Store.text(row, "name"));
        data.addProperty("fid", fid);
        data.addProperty("id", fid);
        data.addProperty("today_posts", threads.stream().filter(t -> today(Store.text(t, "dateline"))).count());
        data.addProperty("image", Store.text(row, "image"));
        data.addProperty("is_favorite", listHas(viewer(request), "favorite_boards", fid) ? 1 : 0);
        data.addProperty("total_posts", threads.size());
        data.addProperty("moderators", String.join(" ", moderators));
        JsonArray types = new JsonArray();
        if (row.has("thread_types")) {
            row.getAsJsonArray("thread_types").forEach(t -> types.add(t.deepCopy()));
        }
        data.add("types", types);
        return Response.ok(data);
    }

    private Response topicDetail(Request request) {
        int id = request.intParam("topicId", 0);
        JsonObject row = store.find("topics", "id", id);
        if (row == null) {
            return refused("话题不存在");
        }
        List<JsonObject> threads = topicThreads(id);
        JsonObject data = new JsonObject();
        data.addProperty("name", Store.text(row, "title"));
        data.add("fid", null);
        data.addProperty("id", id);
        data.addProperty("today_posts", threads.stream().filter(t -> today(Store.text(t, "dateline"))).count());
        data.addProperty("image", Store.text(row, "image"));
        data.addProperty("is_favorite", listHas(viewer(request), "favorite_topics", id) ? 1 : 0);
        data.addProperty("total_posts", threads.size());
        data.addProperty("moderators", "");
        data.add("types", new JsonArray());
        return Response.ok(data);
    }

    // endregion

    // region post lists and a post's page

    /**
     * A thread as a row of the post lists (PostListResponseBean.Data.InnerData), for the viewer: the community's,
     * a user's posts (MineApi) and the search's (CatalogueApi).
     */
    static JsonObject listItem(Store store, JsonObject thread, JsonObject viewer) {
        int tid = Store.number(thread, "tid");
        JsonObject author = store.find("users", "uid", Store.number(thread, "uid"));
        JsonObject board = store.find("boards", "fid", Store.number(thread, "fid"));
        List<String> images = images(thread);
        JsonObject item = new JsonObject();
        item.addProperty("fid", Store.number(thread, "fid"));
        item.addProperty("tid", tid);
        item.addProperty("pid", tid);
        item.addProperty("title", Store.text(thread, "subject"));
        item.addProperty("message", plain(Store.text(thread, "message")));
        item.addProperty("board", board == null ? "" : Store.text(board, "name"));
        item.addProperty("ctime", seconds(Store.text(thread, "dateline")));
        item.addProperty("views", Store.number(thread, "views"));
        item.addProperty("replies", store.rows("replies", p -> Store.number(p, "tid") == tid).size());
        item.addProperty("likes", thread.has("likers") ? thread.getAsJsonArray("likers").size() : 0);
        item.addProperty("total_images", images.size());
        item.add("images", array(images.subList(0, Math.min(images.size(), 3))));
        JsonObject who = new JsonObject();
        who.addProperty("uid", Store.number(thread, "uid"));
        who.addProperty("username", author == null ? "" : Store.text(author, "username"));
        who.addProperty("avatar", author == null ? "" : Store.text(author, "avatar"));
        who.addProperty("level", author == null ? "" : "Lv" + (1 + Store.number(author, "points") / 200));
        who.addProperty("is_like", viewer != null && listHas(thread, "likers", Store.number(viewer, "uid")) ? 1 : 0);
        who.addProperty("follow", MineApi.followState(viewer, author));
        item.add("author", who);
        JsonArray topics = new JsonArray();
        if (thread.has("topics")) {
            for (JsonElement id : thread.getAsJsonArray("topics")) {
                JsonObject topic = store.find("topics", "id", id.getAsInt());
                if (topic != null) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", id.getAsInt());
                    t.addProperty("title", Store.text(topic, "title"));
                    topics.add(t);
                }
            }
        }
        item.add("topics", topics);
        JsonArray cts = new JsonArray();
        if (thread.has("cts")) {
            thread.getAsJsonArray("cts").forEach(c -> cts.add(c.deepCopy()));
        }
        item.add("cts", cts);
        JsonObject share = new JsonObject();
        share.addProperty("title", Store.text(thread, "subject"));
        share.addProperty("link", "https://www.share-site.example/thread/" + tid + ".html");
        share.addProperty("cover", images.isEmpty() ? Store.text(thread, "cover") : images.get(0));
        share.addProperty("description", plain(Store.text(thread, "message")));
        item.add("share", share);
        return item;
    }

    /**
     * The posts of a board (boardId), of one of its thread types (typeId) or of a topic (subTypeId); sort "top" lists
     * the pinned posts, "new" the others newest first, a page of them.
     */
    private Response threadList(Request request) {
        int boardId = request.intParam("boardId", 0);
        int typeId = request.intParam("typeId", 0);
        int topicId = request.intParam("subTypeId", 0);
        boolean pinned = "top".equals(request.param("sort"));
        Predicate<JsonObject> filter = t -> (boardId == 0 || Store.number(t, "fid") == boardId)
                && (typeId == 0 || Store.number(t, "typeId") == typeId)
                && (topicId == 0 || listHas(t, "topics", topicId))
                && (t.has("top") && t.get("top").getAsBoolean()) == pinned;
        List<JsonObject> threads = store.newest("threads", "dateline", filter);
        JsonObject viewer = viewer(request);
        JsonArray list = new JsonArray();
        for (JsonObject thread : Store.page(threads, request.intParam("page", 1), request.intParam("pageSize", 10))) {
            list.add(listItem(store, thread, viewer));
        }
        return Response.ok(object("list", list));
    }

    /** A post as index.html shows it: the thread, its author, and its replies oldest first; a read counts a view. */
    private Response threadDetail(Request request) {
        JsonObject thread = thread(request.intParam("tid", 0));
        if (thread == null) {
            return refused("帖子不存在或已删除");
        }
        thread.addProperty("views", Store.number(thread, "views") + 1);
        JsonObject viewer = viewer(request);
        JsonObject data = listItem(store, thread, viewer);
        JsonObject author = data.getAsJsonObject("author");
        data.addProperty("subject", Store.text(thread, "subject"));
        data.addProperty("message", Store.text(thread, "message"));
        data.addProperty("dateline", Store.text(thread, "dateline"));
        data.addProperty("cover", Store.text(thread, "cover"));
        data.addProperty("uid", author.get("uid").getAsInt());
        data.addProperty("avatar", author.get("avatar").getAsString());
        data.addProperty("is_like", author.get("is_like").getAsInt());
        data.addProperty("follow", author.get("follow").getAsInt());
        data.addProperty("is_favorite",
                listHas(viewer, "favorite_threads", Store.number(thread, "tid")) ? 1 : 0);
        data.addProperty("author", author.get("username").getAsString());
        data.add("images", array(images(thread)));
        JsonArray replies = new JsonArray();
        for (JsonObject reply : replies(Store.number(thread, "tid"))) {
            JsonObject user = store.find("users", "uid", Store.number(reply, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("pid", Store.number(reply, "pid"));
            item.addProperty("uid", Store.number(reply, "uid"));
            item.addProperty("author", user == null ? "" : Store.text(user, "username"));
            item.addProperty("avatar", user == null ? "" : Store.text(user, "avatar"));
            item.addProperty("dateline", Store.text(reply, "dateline"));
            item.addProperty("message", Store.text(reply, "message"));
            item.addProperty("reppid", Store.number(reply, "reppid"));
            replies.add(item);
        }
        data.add("replies", replies);
        return Response.ok(data);
    }

    // endregion

    // region writes

    /** Collects or un-collects (follows) a board, a topic or a post, by type. */
    private Response favorite(Request request) {
        JsonObject user = viewer(request);
        if (user == null) {
            return notLoggedIn();
        }
        int id = request.intParam("id", 0);
        String type = request.param("type", "");
        String field;
        boolean exists;
        switch (type) {
            case "board":
                field = "favorite_boards";
                exists = store.find("boards", "fid", id) != null;
                break;
            case "topic":
                field = "favorite_topics";
                exists = store.find("topics", "id", id) != null;
                break;
            case "thread":
                field = "favorite_threads";
                exists = thread(id) != null;
                break;
            default:
                return refused("不支持的收藏类型");
        }
        if (!exists) {
            return refused("收藏的内容不存在");
        }
        boolean now = toggle(user, field, id);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("is_favorite", now ? 1 : 0);
        return done(data, now ? "收藏成功" : "已取消收藏");
    }

    /** Likes a thread (the form's pid holds its tid); a thread already liked stays liked. */
    private Response like(Request request) {
        JsonObject user = viewer(request);
        if (user == null) {
            return notLoggedIn();
        }
        int tid = request.intParam("pid", 0);
        JsonObject thread = thread(tid);
        if (thread == null) {
            return refused("帖子不存在或已删除");
        }
        int uid = Store.number(user, "uid");
        if (!listHas(thread, "likers", uid)) {
            toggle(thread, "likers", uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("tid", tid);
        data.addProperty("likes", thread.getAsJsonArray("likers").size());
        data.addProperty("is_like", 1);
        return Response.ok(data);
    }

    /** A bound phone is needed to write (the app checks it first too). */
    private static boolean hasPhone(JsonObject user) {
        return !Store.text(user, "mobile").isEmpty();
    }

    /**
     * Replies to a post: id is the pid of the thread's own post (= tid) or of a reply; content is the text followed by
     * the pictures' img tags.
     */
    private Response reply(Request request) {
        JsonObject user = viewer(request);
        if (user == null) {
            return notLoggedIn();
        }
        if (!hasPhone(user)) {
            return refused("请先绑定手机号");
        }
        int id = request.intParam("id", 0);
        JsonObject repliedTo = store.find("replies", "pid", id);
        JsonObject thread = thread(repliedTo != null ? Store.number(repliedTo, "tid") : id);
        if (thread == null) {
            return refused("帖子不存在或已删除");
        }
        String content = request.param("content", "").trim();
        if (plain(content).isEmpty() && pictures(content).isEmpty()) {
            return refused("请输入回复内容");
        }
        int tid = Store.number(thread, "tid");
        JsonObject reply = new JsonObject();
        reply.addProperty("pid", nextPost());
        reply.addProperty("tid", tid);
        reply.addProperty("uid", Store.number(user, "uid"));
        reply.addProperty("message", content);
        reply.addProperty("reppid", repliedTo == null ? 0 : id);
        reply.addProperty("dateline", now());
        store.table("replies").add(reply);
        JsonObject data = new JsonObject();
        data.addProperty("tid", tid);
        data.addProperty("replies", replies(tid).size());
        return done(data, "回复成功");
    }

    /**
     * Publishes a thread in a board (fid) and thread type (typeId, needed where the board has types); message is the
     * text followed by the pictures' img tags, extCategory the related products' ids and extFlag the topics' titles,
     * comma-separated (a title no topic has makes a new topic).
     */
    private Response publish(Request request) {
        JsonObject user = viewer(request);
        if (user == null) {
            return notLoggedIn();
        }
        if (!hasPhone(user)) {
            return refused("请先绑定手机号");
        }
        int fid = request.intParam("fid", 0);
        JsonObject board = store.find("boards", "fid", fid);
        if (board == null) {
            return refused("请选择版块");
        }
        String subject = request.param("subject", "").trim();
        if (subject.isEmpty()) {
            return refused("请输入标题");
        }
        int typeId = request.intParam("typeId", 0);
        JsonArray types = board.has("thread_types") ? board.getAsJsonArray("thread_types") : new JsonArray();
        boolean typeOk = typeId == 0 ? types.size() == 0 : false;
        for (JsonElement type : types) {
            typeOk |= type.getAsJsonObject().get("type_id").getAsInt() == typeId;
        }
        if (!typeOk) {
            return refused("请选择分类");
        }
        String message = request.param("message", "");
        JsonObject thread = new JsonObject();
        int tid = nextPost();
        thread.addProperty("tid", tid);
        thread.addProperty("fid", fid);
        thread.addProperty("uid", Store.number(user, "uid"));
        thread.addProperty("subject", subject);
        thread.addProperty("message", message);
        List<String> pictures = pictures(message);
        thread.addProperty("cover", pictures.isEmpty() ? "" : pictures.get(0));
        thread.addProperty("typeId", typeId);
        thread.addProperty("zqId", 0);
        thread.addProperty("kind", 4);
        thread.addProperty("recommend", false);
        thread.addProperty("views", 0);
        JsonArray topics = new JsonArray();
        for (String name : request.param("extFlag", "").split(",")) {
            String title = name.trim();
            if (title.isEmpty()) {
                continue;
            }
            List<JsonObject> found = store.rows("topics", t -> Store.text(t, "title").equals(title));
            JsonObject topic = found.isEmpty() ? null : found.get(0);
            if (topic == null) {
                // A topic the user named anew.
                topic = new JsonObject();
                topic.addProperty("id", store.nextId("topics", "id"));
                topic.addProperty("title", title);
                topic.addProperty("image", "");
                store.table("topics").add(topic);
            }
            topics.add(Store.number(topic, "id"));
        }
        thread.add("topics", topics);
        JsonArray cts = new JsonArray();
        for (String id : request.param("extCategory", "").split(",")) {
            JsonObject item = id.trim().matches("\\d+") ? store.find("products", "id", Long.parseLong(id.trim())) : null;
            if (item != null) {
                JsonObject ct = new JsonObject();
                ct.addProperty("id", Store.number(item, "id"));
                ct.addProperty("name", Store.text(item, "name"));
                ct.addProperty("cover", Store.text(item, "cover"));
                cts.add(ct);
            }
        }
        thread.add("cts", cts);
        thread.addProperty("dateline", now());
        store.table("threads").add(thread);
        return done(object("tid", new JsonPrimitive(tid)), "发布成功");
    }

    /** Deletes one's own thread (its pid = tid, with its replies) or reply (pid). */
    private Response delete(Request request) {
        JsonObject user = viewer(request);
        if (user == null) {
            return notLoggedIn();
        }
        int pid = request.intParam("pid", 0);
        int uid = Store.number(user, "uid");
        JsonObject thread = thread(pid);
        JsonObject reply = store.find("replies", "pid", pid);
        JsonObject post = thread != null ? thread : reply;
        if (post == null) {
            return refused("帖子不存在或已删除");
        }
        if (Store.number(post, "uid") != uid) {
            return refused("只能删除自己的帖子");
        }
        if (thread != null) {
            store.table("threads").remove(thread);
            store.rows("replies", p -> Store.number(p, "tid") == pid).forEach(store.table("replies")::remove);
        } else {
            store.table("replies").remove(reply);
        }
        return done(null, "删除成功");
    }

    /** Reports a post or reply (type post, targetId its pid), a product comment (comment) or a user (user). */
    private Response report(Request request) {
        JsonObject user = viewer(request);
        if (user == null) {
            return notLoggedIn();
        }
        String type = request.param("type", "");
        int target = request.intParam("targetId", 0);
        boolean exists;
        switch (type) {
            case "post":
                exists = thread(target) != null || store.find("replies", "pid", target) != null;
                break;
            case "user":
                exists = store.find("users", "uid", target) != null;
                break;
            case "comment":
                exists = target > 0;
                break;
            default:
                exists = false;
        }
        if (!exists) {
            return refused("举报的内容不存在");
        }
        String reason = request.param("reason", "").trim();
        String detail = request.param("detail", "").trim();
        if (reason.isEmpty()) {
            return refused("请选择举报原因");
        }
        if ("其它".equals(reason) && detail.isEmpty()) {
            return refused("请填写举报说明");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("reports", "id"));
        row.addProperty("uid", Store.number(user, "uid"));
        row.addProperty("type", type);
        row.addProperty("targetId", target);
        row.addProperty("reason", reason);
        row.addProperty("detail", detail);
        row.addProperty("dateline", now());
        store.table("reports").add(row);
        return done(null, "举报成功，我们会尽快处理");
    }

    /** Keeps an uploaded picture (part uploadFile[]) as uploaded and answers its URL (data: a list of one). */
    private Response upload(Request request) {
        JsonObject user = viewer(request);
        if (user == null) {
            return notLoggedIn();
        }
        Request.Part file = request.files.stream().filter(f -> "uploadFile[]".equals(f.name)).findFirst().orElse(null);
        if (file == null || file.bytes.length == 0) {
            return refused("请选择图片");
        }
        String url = Api.keep(store, user, file);
        if (url == null) {
            return refused("图片格式不支持");
        }
        JsonArray data = new JsonArray();
        data.add(url);
        return Response.ok(data);
    }

    // endregion

}
