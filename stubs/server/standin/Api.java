package standin;

import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The routes of the stand-in: the app's API (api/ApiService.kt) under /mobcent/app/web/ on the hosts of
 * core/ServerConfig.kt, and pictures (any path ending in .png or .jpg, drawn as one solid colour; an uploaded one,
 * kept in "uploads", served as it was uploaded). Each area of the app adds its routes from a class of its own.
 */
final class Api {

    private static final String API_PREFIX = "/mobcent/app/web/";
    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.");

    final Store store;
    private final Map<String, Function<Request, Response>> routes = new HashMap<>();

    Api(Store store) {
        this.store = store;
        // For the tests alone: each app process (a fresh install) starts against a fresh server.
        post("standin/reset", r -> {
            store.reset();
            return Response.ok(null);
        });
        get("upload/picture", this::uploaded);
        new HomeApi(this);
        new AccountApi(this);
        new CatalogueApi(this);
        new MineApi(this);
        new CommunityApi(this);
        new MessageApi(this);
    }

    /** The stand-in answers the app's own hosts, all named under ".example". */
    static boolean serves(String host) {
        return host != null && host.endsWith(".example");
    }

    void get(String path, Function<Request, Response> route) {
        routes.put("GET " + path, route);
    }

    void post(String path, Function<Request, Response> route) {
        routes.put("POST " + path, route);
    }

    synchronized Response handle(Request request) {
        if (request.path.endsWith(".png") || request.path.endsWith(".jpg")) {
            return picture(request.path);
        }
        String path = request.path.startsWith(API_PREFIX)
                ? request.path.substring(API_PREFIX.length()) : request.path.substring(1);
        Function<Request, Response> route = routes.get(request.method + " " + path);
        return route == null ? Response.error(404, 404, "no route " + request.method + " " + path) : route.apply(request);
    }

    /**
     * Keeps a picture that the user uploaded (an avatar, a post's or reply's picture, a product comment's); its URL,
     * where it is served as uploaded, or null if the file is no picture.
     */
    static String keep(Store store, JsonObject user, Request.Part file) {
        try {
            if (file == null || ImageIO.read(new ByteArrayInputStream(file.bytes)) == null) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        int id = store.nextId("uploads", "id");
        JsonObject upload = new JsonObject();
        upload.addProperty("id", id);
        upload.addProperty("uid", Store.number(user, "uid"));
        upload.addProperty("bytes", Base64.getEncoder().encodeToString(file.bytes));
        store.table("uploads").add(upload);
        return "http://img-cdn.example/upload/picture?id=" + id;
    }

    /** An uploaded picture, as it was uploaded. */
    private Response uploaded(Request r) {
        JsonObject upload = store.find("uploads", "id", r.intParam("id", 0));
        if (upload == null) {
            return Response.status(404, "text/plain", "no such picture");
        }
        byte[] bytes = Base64.getDecoder().decode(Store.text(upload, "bytes"));
        boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        return Response.bytes(jpeg ? "image/jpeg" : "image/png", bytes);
    }

    /** A picture of one colour taken from its name, sized by a "_<w>x<h>." in the name (else 400x300). */
    private static Response picture(String path) {
        Matcher size = SIZE.matcher(path);
        int width = size.find() ? Integer.parseInt(size.group(1)) : 400;
        int height = size.find(0) ? Integer.parseInt(size.group(2)) : 300;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Response.bytes("image/png", png.toByteArray());
    }
}
