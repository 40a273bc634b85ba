package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * The catalogue: the Info tab's product lists, a zone's series, the classify screen's groups, the product page's
 * data (ct/detail, which the bundled page fetches from the open host) and its scores, comments and their pictures,
 * and the search tabs (a user's follow state there is MineApi's "following").
 */
final class CatalogueApi {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Store store;

    CatalogueApi(Api api) {
        store = api.store;
        api.get("info/list", this::infoList);
        api.get("info/series", r -> list(seriesItems(store.rows("series",
                s -> Store.number(s, "zqId") == r.intParam("zoneId", 0)))));
        api.get("classify/info", r -> list(classify(r.intParam("id", 0))));
        api.get("ct/detail", this::detail);
        api.post("ct/score", this::score);
        api.post("upload/score-pics", this::uploadPicture);
        api.post("comment/add", this::comment);
        api.get("search/items", r -> search(r, "products", this::productMatches, this::product));
        api.get("search/series", r -> search(r, "series", this::seriesMatches, CatalogueApi::item));
        api.get("search/factories", r -> search(r, "factories", this::factoryMatches, this::factory));
        api.get("search/users", r -> search(r, "users",
                (u, k) -> Store.text(u, "username").contains(k) || Store.text(u, "sign").contains(k),
                u -> MineApi.author(u, store.userByToken(r.token()))));
        api.get("search/posts", r -> search(r, "threads", postMatches(r),
                t -> CommunityApi.listItem(store, t, store.userByToken(r.token()))).fresh());
        api.get("search/news", r -> search(r, "news", (n, k) -> Store.text(n, "title").contains(k),
                n -> HomeApi.newsItem(store, n)));
        api.get("search/recommends", r -> search(r, "threads",
                (t, k) -> t.has("recommend") && t.get("recommend").getAsBoolean() && threadMatches(t, k), this::feedItem));
        api.get("search/reviews", r -> search(r, "threads",
                (t, k) -> Store.number(t, "kind") == 3 && threadMatches(t, k), this::feedItem));
    }

    private static Response list(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Response.ok(data);
    }

    private static Response refused(String message) {
        return Response.error(400, 400, message);
    }

    private static Response notLoggedIn() {
        return Response.error(401, 401, "请先登录");
    }

    /** The products of a zone (0: every zone), by views ("hot") or newest first ("new"), a page of them. */
    private Response infoList(Request r) {
        int zone = r.intParam("categoryId", 0);
        List<JsonObject> products = "new".equals(r.param("tag"))
                ? store.newest("products", "dateline", p -> zone == 0 || Store.number(p, "zqId") == zone)
                : store.rows("products", p -> zone == 0 || Store.number(p, "zqId") == zone);
        if (!"new".equals(r.param("tag"))) {
            products.sort(Comparator.comparing((JsonObject p) -> Store.number(p, "views")).reversed());
        }
        JsonArray list = new JsonArray();
        Store.page(products, r.intParam("page", 1), r.intParam("pageSize", 10)).forEach(p -> list.add(product(p)));
        return list(list);
    }

    private JsonObject product(JsonObject product) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.number(product, "id"));
        item.addProperty("name", Store.text(product, "name"));
        item.addProperty("cover", Store.text(product, "cover"));
        return item;
    }

    private static JsonObject item(JsonObject row) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.number(row, "id"));
        item.addProperty("name", Store.text(row, "name"));
        item.addProperty("cover", Store.text(row, "cover"));
        return item;
    }

    private static JsonArray seriesItems(List<JsonObject> series) {
        JsonArray list = new JsonArray();
        series.forEach(s -> list.add(item(s)));
        return list;
    }

    /** A factory as a catalogue entry: its id, name and logo. */
    private JsonObject factory(JsonObject factory) {
        JsonObject brand = store.find("brands", "factoryId", Store.number(factory, "factoryId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.number(factory, "factoryId"));
        item.addProperty("name", Store.text(factory, "name"));
        item.addProperty("cover", brand == null ? "" : Store.text(brand, "logo"));
        return item;
    }

    private static JsonObject group(int id, String title, JsonArray items) {
        JsonObject group = new JsonObject();
        group.addProperty("id", id);
        group.addProperty("title", title);
        group.add("items", items);
        return group;
    }

    /**
     * The classify screen's groups for a zone: 0 (hot) the hot series and the hot factories; 9 (factories) the
     * factories by product count, then one group a letter, A to Z; any other zone one group a factory with its
     * series there.
     */
    private JsonArray classify(int zone) {
        JsonArray groups = new JsonArray();
        if (zone == 0) {
            groups.add(group(1, "热门系列", seriesItems(store.rows("series", CatalogueApi::hot))));
            JsonArray factories = new JsonArray();
            store.rows("factories", CatalogueApi::hot).forEach(f -> factories.add(factory(f)));
            groups.add(group(2, "热门厂商", factories));
        } else if (zone == 9) {
            List<JsonObject> ranked = store.rows("factories", f -> true);
            ranked.sort(Comparator.comparing((JsonObject f) -> store.rows("products",
                    p -> Store.number(p, "factoryId") == Store.number(f, "factoryId")).size()).reversed());
            JsonArray rank = new JsonArray();
            ranked.forEach(f -> rank.add(factory(f)));
            groups.add(group(0, "品牌榜", rank));
            Map<String, JsonArray> letters = new TreeMap<>();
            for (JsonObject factory : store.rows("factories", f -> true)) {
                JsonObject brand = store.find("brands", "factoryId", Store.number(factory, "factoryId"));
                String letter = brand == null ? "#" : Store.text(brand, "letter");
                letters.computeIfAbsent(letter, l -> new JsonArray()).add(factory(factory));
            }
            int id = 1;
            for (Map.Entry<String, JsonArray> letter : letters.entrySet()) {
                groups.add(group(id++, letter.getKey(), letter.getValue()));
            }
        } else {
            for (JsonObject factory : store.rows("factories", f -> true)) {
                int factoryId = Store.number(factory, "factoryId");
                List<JsonObject> series = store.rows("series",
                        s -> Store.number(s, "zqId") == zone && Store.number(s, "factoryId") == factoryId);
                if (!series.isEmpty()) {
                    groups.add(group(factoryId, Store.text(factory, "name"), seriesItems(series)));
                }
            }
        }
        return groups;
    }

    private static boolean hot(JsonObject row) {
        return row.has("hot") && row.get("hot").getAsBoolean();
    }

    /** The login of a request: the app's X-Client-Token, or the X-Auth-Token the product page sends. */
    private JsonObject caller(Request r) {
        JsonObject user = store.userByToken(r.token());
        return user != null ? user : store.userByToken(r.headers.get("x-auth-token"));
    }

    /** A catalogue entry by id: a product, a series or a factory; null if none has the id. */
    private JsonObject entry(int id) {
        JsonObject entry = store.find("products", "id", id);
        if (entry == null) {
            entry = store.find("series", "id", id);
        }
        if (entry == null) {
            JsonObject factory = store.find("factories", "factoryId", id);
            if (factory != null) {
                JsonObject brand = store.find("brands", "factoryId", id);
                entry = factory(factory);
                entry.addProperty("des", brand == null ? "" : Store.text(brand, "des"));
            }
        }
        return entry;
    }

    /** The product page's data: the entry, its score (average of ten, the caller's own) and its comments. */
    private Response detail(Request r) {
        int id = r.intParam("id", 0);
        JsonObject entry = entry(id);
        if (entry == null) {
            return Response.error(404, 404, "没有这个条目");
        }
        JsonObject user = caller(r);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("name", Store.text(entry, "name"));
        data.addProperty("cover", Store.text(entry, "cover"));
        data.addProperty("des", Store.text(entry, "des"));
        JsonObject zone = store.find("zones", "id", Store.number(entry, "zqId"));
        data.addProperty("zone", zone == null ? "" : Store.text(zone, "name"));
        JsonObject factory = store.find("factories", "factoryId", Store.number(entry, "factoryId"));
        data.addProperty("factory", factory == null ? "" : Store.text(factory, "name"));
        data.addProperty("factoryId", Store.number(entry, "factoryId"));
        JsonObject series = store.find("series", "id", Store.number(entry, "seriesId"));
        data.addProperty("series", series == null ? "" : Store.text(series, "name"));
        JsonObject scores = scores(id, user);
        List<JsonObject> all = store.rows("ct_scores", s -> Store.number(s, "cid") == id);
        data.addProperty("score", all.isEmpty() ? "-"
                : String.format("%.1f", all.stream().mapToInt(s -> Store.number(s, "score")).average().orElse(0)));
        data.addProperty("sumUser", scores.get("sumUser").getAsInt());
        data.addProperty("myScore", scores.get("myScore").getAsInt());
        JsonArray comments = new JsonArray();
        for (JsonObject comment : store.newest("ct_comments", "dateline", c -> Store.number(c, "cid") == id)) {
            comments.add(comment(comment));
        }
        data.add("comments", comments);
        JsonObject share = new JsonObject();
        share.addProperty("title", Store.text(entry, "name"));
        share.addProperty("link", "https://www.share-site.example/ct/" + id + ".html");
        share.addProperty("cover", Store.text(entry, "cover"));
        share.addProperty("description", Store.text(entry, "des"));
        data.add("share", share);
        return Response.ok(data);
    }

    /** How many scored the entry, their average (rounded), and the caller's own score (0: none). */
    private JsonObject scores(int cid, JsonObject user) {
        List<JsonObject> all = store.rows("ct_scores", s -> Store.number(s, "cid") == cid);
        JsonObject scores = new JsonObject();
        scores.addProperty("sumUser", all.size());
        scores.addProperty("average", (int) Math.round(all.stream().mapToInt(s -> Store.number(s, "score")).average().orElse(0)));
        scores.addProperty("myScore", user == null ? 0 : all.stream()
                .filter(s -> Store.number(s, "uid") == Store.number(user, "uid"))
                .mapToInt(s -> Store.number(s, "score")).findFirst().orElse(0));
        return scores;
    }

    private JsonObject comment(JsonObject comment) {
        JsonObject author = store.find("users", "uid", Store.number(comment, "uid"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.number(comment, "id"));
        item.addProperty("pid", Store.number(comment, "pid"));
        item.addProperty("uid", Store.number(comment, "uid"));
        item.addProperty("author", author == null ? "" : Store.text(author, "username"));
        item.addProperty("avatar", author == null ? "" : Store.text(author, "avatar"));
        item.addProperty("dateline", Store.text(comment, "dateline"));
        item.addProperty("content", Store.text(comment, "content"));
        JsonArray images = new JsonArray();
        StringBuilder message = new StringBuilder(escape(Store.text(comment, "content")));
        for (JsonElement picId : comment.getAsJsonArray("picIds")) {
            JsonObject picture = store.find("ct_pics", "id", picId.getAsInt());
            if (picture != null) {
                images.add(Store.text(picture, "image"));
                message.append("<img src=\"").append(Store.text(picture, "image")).append("\">");
            }
        }
        item.add("images", images);
        item.addProperty("message", message.toString());
        return item;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    /** The caller scores an entry (2 to 10, two a star); a second score replaces the first. */
    private Response score(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return notLoggedIn();
        }
        int cid = r.intParam("cid", 0);
        int value = r.intParam("score", 0);
        if (entry(cid) == null) {
            return refused("没有这个条目");
        }
        if (value < 1 || value > 10) {
            return refused("请先选择评分");
        }
        int uid = Store.number(user, "uid");
        List<JsonObject> mine = store.rows("ct_scores",
                s -> Store.number(s, "cid") == cid && Store.number(s, "uid") == uid);
        JsonObject row = mine.isEmpty() ? new JsonObject() : mine.get(0);
        if (mine.isEmpty()) {
            row.addProperty("id", store.nextId("ct_scores", "id"));
            row.addProperty("cid", cid);
            row.addProperty("uid", uid);
            store.table("ct_scores").add(row);
        }
        row.addProperty("score", value);
        row.addProperty("dateline", now());
        return Response.ok(scores(cid, user));
    }

    /** A picture for a comment on an entry (scoreId): kept as uploaded; data [{id, image}]. */
    private Response uploadPicture(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return notLoggedIn();
        }
        Request.Part file = r.files.stream().filter(f -> "uploadFile[]".equals(f.name)).findFirst().orElse(null);
        String url = Api.keep(store, user, file);
        if (url == null) {
            return refused("请上传图片");
        }
        int id = store.nextId("ct_pics", "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("uid", Store.number(user, "uid"));
        row.addProperty("cid", r.intParam("scoreId", 0));
        row.addProperty("image", url);
        store.table("ct_pics").add(row);
        JsonObject picture = new JsonObject();
        picture.addProperty("id", id);
        picture.addProperty("image", url);
        JsonArray data = new JsonArray();
        data.add(picture);
        return Response.ok(data);
    }

    /** The caller comments an entry (cid), or a comment on it (pid), with the uploaded pictures (picIds "1,2,"). */
    private Response comment(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return notLoggedIn();
        }
        int cid = r.intParam("cid", 0);
        int pid = r.intParam("pid", 0);
        String content = r.param("content", "").trim();
        if (!"ct".equals(r.param("idtype")) || entry(cid) == null) {
            return refused("没有这个条目");
        }
        if (pid != 0 && store.rows("ct_comments",
                c -> Store.number(c, "id") == pid && Store.number(c, "cid") == cid).isEmpty()) {
            return refused("回复的点评不存在");
        }
        if (content.isEmpty()) {
            return refused("请输入内容");
        }
        JsonArray picIds = new JsonArray();
        for (String picId : r.param("picIds", "").split(",")) {
            if (picId.isBlank()) {
                continue;
            }
            JsonObject picture = store.find("ct_pics", "id", Integer.parseInt(picId.trim()));
            if (picture == null || Store.number(picture, "uid") != Store.number(user, "uid")) {
                return refused("图片不存在");
            }
            picIds.add(picture.get("id"));
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("ct_comments", "id"));
        row.addProperty("cid", cid);
        row.addProperty("pid", pid);
        row.addProperty("uid", Store.number(user, "uid"));
        row.addProperty("content", content);
        row.add("picIds", picIds);
        row.addProperty("dateline", now());
        store.table("ct_comments").add(row);
        return Response.reply(200, 200, "点评成功", comment(row));
    }

    // region search

    /** One page of the rows of a table that match the keywords, each as the tab's bean reads it. */
    private Response search(Request r, String table, BiPredicate<JsonObject, String> matches,
                            Function<JsonObject, JsonObject> shape) {
        String keywords = r.param("keywords", "").trim();
        JsonArray list = new JsonArray();
        if (!keywords.isEmpty()) {
            List<JsonObject> rows = "threads".equals(table)
                    ? store.newest(table, "dateline", t -> matches.test(t, keywords))
                    : "news".equals(table) ? store.newest(table, "fstime", n -> matches.test(n, keywords))
                    : store.rows(table, row -> matches.test(row, keywords));
            Store.page(rows, r.intParam("page", 1), r.intParam("pageSize", 10)).forEach(row -> list.add(shape.apply(row)));
        }
        return list(list);
    }

    private String name(String table, String key, int id) {
        JsonObject row = store.find(table, key, id);
        return row == null ? "" : Store.text(row, "name");
    }

    /** A product matches by its name, or the name of its series, factory or zone. */
    private boolean productMatches(JsonObject product, String keywords) {
        return Store.text(product, "name").contains(keywords)
                || name("series", "id", Store.number(product, "seriesId")).contains(keywords)
                || name("factories", "factoryId", Store.number(product, "factoryId")).contains(keywords)
                || name("zones", "id", Store.number(product, "zqId")).contains(keywords);
    }

    /** A series matches by its name, its factory's or its zone's, or a product of it by name. */
    private boolean seriesMatches(JsonObject series, String keywords) {
        int id = Store.number(series, "id");
        return Store.text(series, "name").contains(keywords)
                || name("factories", "factoryId", Store.number(series, "factoryId")).contains(keywords)
                || name("zones", "id", Store.number(series, "zqId")).contains(keywords)
                || !store.rows("products", p -> Store.number(p, "seriesId") == id
                        && Store.text(p, "name").contains(keywords)).isEmpty();
    }

    /** A factory matches by its name, or a product it makes by name. */
    private boolean factoryMatches(JsonObject factory, String keywords) {
        int id = Store.number(factory, "factoryId");
        return Store.text(factory, "name").contains(keywords)
                || !store.rows("products", p -> Store.number(p, "factoryId") == id
                        && Store.text(p, "name").contains(keywords)).isEmpty();
    }

    private static boolean threadMatches(JsonObject thread, String keywords) {
        return Store.text(thread, "subject").contains(keywords) || Store.text(thread, "message").contains(keywords);
    }

    /**
     * A post matches by its subject or text, and within the board or topic whose page searched: SearchPostFragment
     * sends a board's id as sortType, a topic's as categoryId.
     */
    private static BiPredicate<JsonObject, String> postMatches(Request r) {
        int board = r.intParam("sortType", 0);
        int topic = r.intParam("categoryId", 0);
        return (t, k) -> threadMatches(t, k) && (board == 0 || Store.number(t, "fid") == board)
                && (topic == 0 || CommunityApi.listHas(t, "topics", topic));
    }

    /** A thread as a feed row (HomeZqCommonBean's), as the home feed shows it. */
    private JsonObject feedItem(JsonObject thread) {
        JsonObject item = new JsonObject();
        int tid = Store.number(thread, "tid");
        item.addProperty("id", tid);
        item.addProperty("title", Store.text(thread, "subject"));
        item.addProperty("cover", Store.text(thread, "cover"));
        item.addProperty("type", Store.number(thread, "kind"));
        item.addProperty("tag", name("zones", "id", Store.number(thread, "zqId")));
        item.addProperty("tagId", Store.number(thread, "zqId"));
        item.addProperty("link", String.valueOf(tid));
        item.addProperty("linkId", tid);
        item.addProperty("linkType", "tid");
        item.addProperty("ctime", Store.text(thread, "dateline"));
        return item;
    }

    // endregion
}
