package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** An answer of the stand-in: the app's replies are JSON objects with code (200 on success), message and data. */
final class Response {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Response status(int status, String type, String text) {
        return new Response(status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static Response bytes(String type, byte[] body) {
        return new Response(200, type, body);
    }

    /**
     * This answer is the server's state at the moment (a new captcha, a user's current info): "Vary: *" tells an
     * HTTP cache not to reuse it (the app's OkHttp overwrites Cache-Control but heeds Vary).
     */
    Response fresh() {
        headers.put("Vary", "*");
        return this;
    }

    /** A success reply carrying data. */
    static Response ok(JsonElement data) {
        return reply(200, 200, "ok", data);
    }

    /** A refused request: the server's own code and message, as an HTTP error the app maps (401 logs out). */
    static Response error(int httpStatus, int code, String message) {
        return reply(httpStatus, code, message, null);
    }

    static Response reply(int httpStatus, int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return status(httpStatus, "application/json; charset=utf-8", GSON.toJson(reply));
    }
}
