package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

/** The start and the Home tab: the splash advertisement, the site configuration, the home page and its feed. */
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
            item.addProperty("tid", "tid".equals(Store.text(ad, "link_type")) ? Integer.parseInt(Store.text(ad, "link")) : 0);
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

    /** The recommended posts of a zone (0: all zones), newest first, a page of them. */
    private JsonArray feed(int zoneId, int page, int size) {
        List<JsonObject> threads = store.newest("threads", "dateline",
                t -> t.has("recommend") && t.get("recommend").getAsBoolean()
                        && (zoneId == 0 || Store.number(t, "zqId") == zoneId));
        JsonArray list = new JsonArray();
        for (JsonObject thread : Store.page(threads, page, size)) {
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

    /** Tags, zones, hot factories and the forum's boards; is_favorite is the caller's own follow. */
    private Response siteConfigs(Request request) {
        JsonObject user = store.userByToken(request.token());
        JsonObject data = new JsonObject();
        data.add("review_tags", tags("review"));
        data.add("news_tags", tags("news"));
        data.add("post_tags", tags("post"));
        JsonArray zones = new JsonArray();
        store.rows("zones", z -> true).forEach(z -> zones.add(z.deepCopy()));
        data.add("zq_list", zones);
        JsonArray factories = new JsonArray();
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
