package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * The start and the Home tab: the splash advertisement, the site configuration, the home page and its feed, the
 * reviews, the new-product news and the activities.
 */
final class HomeApi {

    private final Store store;

    HomeApi(Api api) {
        store = api.store;
        api.get("ad/splash", r -> Response.ok(object("banner", ads("splash"))));
        api.get("site/configs", this::siteConfigs);
        api.get("home/index", r -> {
            JsonObject data = object("banner", ads("banner"));
            data.add("promotion", ads("promotion"));
            data.add("activity", activities());
            return Response.ok(data);
        });
        api.get("home/recommend", r -> Response.ok(object("list",
                feed(r.intParam("tagId", 0), r.intParam("page", 1), r.intParam("pageSize", 10)))));
        api.get("home/posts", r -> Response.ok(object("list",
                posts(r.intParam("type", 0), r.intParam("tagId", 0), r.intParam("page", 1), r.intParam("pageSize", 10)))));
        api.get("news/list", r -> Response.ok(object("list", news(r.intParam("tagId", 0), r.intParam("zqId", 0),
                r.intParam("factoryId", 0), r.intParam("page", 1), r.intParam("pageSize", 10)))));
        api.get("activity/list", r -> Response.ok(object("list",
                activities(r.intParam("page", 1), r.intParam("pageSize", 10)))));
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** The advertisements of one place (splash, banner, promotion) as the app's banner beans read them. */
    private JsonArray ads(String place) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : store.rows("ads", a -> place.equals(Store.text(a, "place")))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.number(ad, "id"));
            item.addProperty("title", Store.text(ad, "title"));
            item.addProperty("splash".equals(place) ? "burl" : "cover", Store.text(ad, "image"));
            String linkType = Store.text(ad, "link_type");
            item.addProperty("tid", "tid".equals(linkType) || "cid".equals(linkType)
                    ? Integer.parseInt(Store.text(ad, "link")) : 0);
            item.addProperty("link", Store.text(ad, "link"));
            item.addProperty("link_type", Store.text(ad, "link_type"));
            list.add(item);
        }
        return list;
    }

    private JsonArray activities() {
        JsonArray list = new JsonArray();
        for (JsonObject activity : store.newest("activities", "dateline", a -> true)) {
            list.add(activity.deepCopy());
        }
        return list;
    }

    /** A page of the activities, newest first. */
    private JsonArray activities(int page, int size) {
        JsonArray list = new JsonArray();
        for (JsonObject activity : Store.page(store.newest("activities", "dateline", a -> true), page, size)) {
            list.add(activity.deepCopy());
        }
        return list;
    }

    /** The recommended posts of a zone (0: all zones), newest first, a page of them. */
    private JsonArray feed(int zoneId, int page, int size) {
        return items(Store.page(store.newest("threads", "dateline",
                t -> t.has("recommend") && t.get("recommend").getAsBoolean()
                        && (zoneId == 0 || Store.number(t, "zqId") == zoneId)), page, size));
    }

    /** The posts of a kind (3: reviews) under a review tag (0: all tags), newest first, a page of them. */
    private JsonArray posts(int kind, int tagId, int page, int size) {
        return items(Store.page(store.newest("threads", "dateline",
                t -> Store.number(t, "kind") == kind && (tagId == 0 || Store.number(t, "reviewTagId") == tagId)),
                page, size));
    }

    /** Posts as the home lists' items: title, cover, kind, zone and the post they open. */
    private JsonArray items(List<JsonObject> threads) {
        JsonArray list = new JsonArray();
        for (JsonObject thread : threads) {
            int tid = Store.number(thread, "tid");
            JsonObject zone = store.find("zones", "id", Store.number(thread, "zqId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", tid);
            item.addProperty("title", Store.text(thread, "subject"));
            item.addProperty("cover", Store.text(thread, "cover"));
            item.addProperty("type", Store.number(thread, "kind"));
            item.addProperty("tag", zone == null ? "" : Store.text(zone, "name"));
            item.addProperty("tagId", Store.number(thread, "zqId"));
            item.addProperty("link", String.valueOf(tid));
            item.addProperty("linkId", tid);
            item.addProperty("linkType", "tid");
            item.addProperty("ctime", Store.text(thread, "dateline"));
            list.add(item);
        }
        return list;
    }

    /**
     * The new-product news of a news tag, zone and factory (0: any), newest release first, a page of them; each
     * opens its product (cid).
     */
    private JsonArray news(int tagId, int zqId, int factoryId, int page, int size) {
        List<JsonObject> rows = store.newest("news", "fstime", n -> (tagId == 0 || Store.number(n, "tagId") == tagId)
                && (zqId == 0 || Store.number(n, "zqId") == zqId)
                && (factoryId == 0 || Store.number(n, "factoryId") == factoryId));
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(rows, page, size)) {
            list.add(newsItem(store, row));
        }
        return list;
    }

    /** A news row as the news list and the search's news tab show it (NewsExpressBean's row), opening its product. */
    static JsonObject newsItem(Store store, JsonObject row) {
        List<JsonObject> tag = store.rows("tags",
                t -> "news".equals(Store.text(t, "kind")) && Store.number(t, "tagId") == Store.number(row, "tagId"));
        JsonObject factory = store.find("factories", "factoryId", Store.number(row, "factoryId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.number(row, "id"));
        item.addProperty("title", Store.text(row, "title"));
        item.addProperty("cover", Store.text(row, "cover"));
        item.addProperty("price", Store.text(row, "price"));
        item.addProperty("fstime", Store.text(row, "fstime"));
        item.addProperty("tagId", Store.number(row, "tagId"));
        item.addProperty("tag", tag.isEmpty() ? "" : Store.text(tag.get(0), "name"));
        item.addProperty("factory", factory == null ? "" : Store.text(factory, "name"));
        item.addProperty("type", Store.number(row, "type"));
        item.addProperty("link", String.valueOf(Store.number(row, "cid")));
        item.addProperty("linkId", Store.number(row, "cid"));
        item.addProperty("linkType", "cid");
        return item;
    }

    /** Tags, zones, hot factories and the forum's boards; is_favorite is the caller's own follow. */
    private Response siteConfigs(Request request) {
        JsonObject user = store.userByToken(request.token());
        JsonObject data = new JsonObject();
        data.add("review_tags", tags("review"));
        // The news filter offers "all" first (tag, zone and factory 0), as NewsExpressSelectView reads it.
        JsonArray newsTags = new JsonArray();
        JsonObject allTags = new JsonObject();
        allTags.addProperty("tagId", 0);
        allTags.addProperty("name", "全部分类");
        allTags.addProperty("zqId", 0);
        newsTags.add(allTags);
        newsTags.addAll(tags("news"));
        data.add("news_tags", newsTags);
        data.add("post_tags", tags("post"));
        JsonArray zones = new JsonArray();
        store.rows("zones", z -> true).forEach(z -> zones.add(z.deepCopy()));
        data.add("zq_list", zones);
        JsonArray factories = new JsonArray();
        JsonObject allFactories = new JsonObject();
        allFactories.addProperty("factoryId", 0);
        allFactories.addProperty("name", "全部厂商");
        factories.add(allFactories);
        for (JsonObject factory : store.rows("factories", f -> f.has("hot") && f.get("hot").getAsBoolean())) {
            JsonObject item = new JsonObject();
            item.addProperty("factoryId", Store.number(factory, "factoryId"));
            item.addProperty("name", Store.text(factory, "name"));
            factories.add(item);
        }
        data.add("hot_factories", factories);
        JsonObject board = new JsonObject();
        JsonArray all = new JsonArray();
        JsonArray hots = new JsonArray();
        for (JsonObject row : store.rows("boards", b -> true)) {
            JsonObject item = new JsonObject();
            item.addProperty("fid", Store.number(row, "fid"));
            item.addProperty("name", Store.text(row, "name"));
            item.addProperty("image", Store.text(row, "image"));
            item.addProperty("is_favorite", user != null && user.has("favorite_boards")
                    && user.getAsJsonArray("favorite_boards").contains(row.get("fid")) ? 1 : 0);
            item.add("thread_types", row.get("thread_types"));
            all.add(item);
            if (row.has("hot") && row.get("hot").getAsBoolean()) {
                hots.add(item);
            }
            if (row.has("default") && row.get("default").getAsBoolean()) {
                board.add("default", item);
            }
        }
        board.add("all", all);
        board.add("hots", hots);
        data.add("board", board);
        return Response.ok(data);
    }

    private JsonArray tags(String kind) {
        JsonArray list = new JsonArray();
        for (JsonObject tag : store.rows("tags", t -> kind.equals(Store.text(t, "kind")))) {
            JsonObject item = tag.deepCopy();
            item.remove("kind");
            list.add(item);
        }
        return list;
    }
}
