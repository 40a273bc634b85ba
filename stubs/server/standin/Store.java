package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in's state: tables of JSON objects, seeded from data.json and changed in memory by the writes. Callers
 * hold the {@link Api}'s lock, so one request at a time reads or changes it.
 */
final class Store {

    private final JsonObject seed;
    private JsonObject db;

    private Store(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    static Store load(InputStream in) {
        return new Store(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Back to the seed, as a fresh server. */
    void reset() {
        db = seed.deepCopy();
    }

    /** The live rows of a table. */
    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The rows that match, in the table's order. */
    List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (filter.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The rows that match, newest first by the given date field ("yyyy-MM-dd HH:mm"). */
    List<JsonObject> newest(String table, String dateField, Predicate<JsonObject> filter) {
        List<JsonObject> rows = rows(table, filter);
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, dateField)).reversed());
        return rows;
    }

    JsonObject find(String table, String key, long id) {
        for (JsonElement row : table(table)) {
            JsonElement value = row.getAsJsonObject().get(key);
            if (value != null && !value.isJsonNull() && value.getAsLong() == id) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    /** The user whose login token this is, or null. */
    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonObject user : rows("users", u -> true)) {
            if (token.equals(text(user, "token"))) {
                return user;
            }
        }
        return null;
    }

    static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** One page (1-based) of the rows. */
    static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(from + size, rows.size()));
    }
}
