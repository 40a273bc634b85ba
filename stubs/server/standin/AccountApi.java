package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Login and the account: phone, user name and WeChat login, the login token, the user's info, picture captchas,
 * SMS codes, register, find back / set / change the password, bind the phone, bind and unbind WeChat.
 *
 * <p>The outside services are played here too: the SMS gateway keeps each message in the "sms" table, and
 * WeChat's OAuth server issues auth codes for the WeChat accounts of "wechat_accounts". Two routes are for the
 * tests only, as a user's phone and WeChat app: {@code GET standin/sms?mobile=} (the messages a phone received,
 * newest first) and {@code POST standin/wechat/authorize} (openid: the code the WeChat app hands to the app).
 *
 * <p>A refused request is answered with HTTP 200 and the server's code and message, which the presenters show;
 * a request that needs a login and has no valid token gets 401, which logs the app out and opens login.
 */
final class AccountApi {

    /** How long a picture captcha, an SMS code and a WeChat auth code stay valid. */
    private static final long VALID_MS = 5 * 60_000;
    private static final int TOKEN_SECONDS = 30 * 24 * 3600;
    private static final int REFUSED = 400;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AccountApi(Api api) {
        store = api.store;
        api.post("login/mobile", this::loginWithMobile);
        api.post("login/username", this::loginWithUsername);
        api.post("login/wechat", this::loginWithWechat);
        api.post("login/wechat/bind", this::bindWechatRegister);
        api.get("user/info", r -> userInfo(r).fresh());
        api.get("captcha/image", r -> captcha().fresh());
        api.post("mobile/verify", this::verifyMobile);
        api.post("sms/send", this::sendSms);
        api.post("sms/check", r -> {
            String refused = useSmsCode(r.param("mobile", ""), r.param("smsCode", ""), false);
            return refused != null ? refused(refused) : Response.ok(null);
        });
        api.post("user/register", this::register);
        api.post("user/password/reset", this::resetPassword);
        api.post("user/password", this::changePassword);
        api.post("user/mobile/bind", this::bindMobile);
        api.post("user/wechat/unbind", this::unbindWechat);
        api.get("standin/sms", this::inbox);
        api.post("standin/wechat/authorize", this::authorizeWechat);
    }

    private static Response refused(String message) {
        return Response.reply(200, REFUSED, message, null);
    }

    private static Response notLoggedIn() {
        return Response.error(401, 401, "请先登录");
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private JsonObject userByMobile(String mobile) {
        List<JsonObject> users = store.rows("users", u -> !mobile.isEmpty() && mobile.equals(Store.text(u, "mobile")));
        return users.isEmpty() ? null : users.get(0);
    }

    // region login and the token

    /** The login reply: the user and the login token (kept while the user has one; a new password makes a new one). */
    private Response loggedIn(JsonObject user, boolean isNew) {
        if (Store.text(user, "token").isEmpty()) {
            newToken(user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", Store.number(user, "uid"));
        data.addProperty("username", Store.text(user, "username"));
        data.addProperty("avatar", Store.text(user, "avatar"));
        data.addProperty("mobile", Store.text(user, "mobile"));
        data.addProperty("accessToken", Store.text(user, "token"));
        data.addProperty("expires", TOKEN_SECONDS);
        data.addProperty("state", 1);
        data.addProperty("isNew", isNew ? 1 : 0);
        return Response.ok(data);
    }

    private static void newToken(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
    }

    private Response checkPassword(JsonObject user, String password) {
        if (Store.text(user, "password").isEmpty()) {
            return refused("该账号未设置密码，请用微信登录后设置密码");
        }
        return Store.text(user, "password").equals(password) ? loggedIn(user, false) : refused("密码错误");
    }

    private Response loginWithMobile(Request request) {
        String mobile = request.param("mobile", "");
        String password = request.param("password", "");
        if (mobile.isEmpty() || password.isEmpty()) {
            return refused("请输入手机号和密码");
        }
        JsonObject user = userByMobile(mobile);
        return user == null ? refused("该手机号未注册") : checkPassword(user, password);
    }

    private Response loginWithUsername(Request request) {
        String username = request.param("username", "");
        String password = request.param("password", "");
        if (username.isEmpty() || password.isEmpty()) {
            return refused("请输入用户名和密码");
        }
        List<JsonObject> users = store.rows("users", u -> username.equals(Store.text(u, "username")));
        return users.isEmpty() ? refused("用户名不存在") : checkPassword(users.get(0), password);
    }

    /**
     * The user's info. Whether a phone, a password and WeChat are bound, and the phone itself, are told to the
     * user alone. Counts come from the store: the user's threads, the users followed ("following" uids), the fans
     * (users following this one) and the medals; follow is the caller's follow of the user (MineApi).
     */
    private Response userInfo(Request request) {
        JsonObject user = store.find("users", "uid", request.intParam("uid", 0));
        if (user == null) {
            return refused("用户不存在");
        }
        int uid = Store.number(user, "uid");
        boolean self = user == store.userByToken(request.token());
        int points = Store.number(user, "points");
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("username", Store.text(user, "username"));
        data.addProperty("avatar", Store.text(user, "avatar"));
        int gender = Store.number(user, "gender");
        data.addProperty("gender", gender == 1 ? "男" : gender == 2 ? "女" : "保密");
        data.addProperty("level", "Lv" + (1 + points / 200));
        data.addProperty("credits", points);
        data.addProperty("extcredits3", Store.number(user, "extcredits3"));
        data.addProperty("extcredits4", Store.number(user, "extcredits4"));
        data.addProperty("regdate", Store.text(user, "regdate"));
        data.addProperty("email", self ? Store.text(user, "email") : "");
        data.addProperty("topics", store.rows("threads", t -> Store.number(t, "uid") == uid).size());
        data.addProperty("followers", user.has("following") ? user.getAsJsonArray("following").size() : 0);
        data.addProperty("fans", store.rows("users", u -> u.has("following")
                && u.getAsJsonArray("following").contains(user.get("uid"))).size());
        data.addProperty("medals", user.has("medals") ? user.getAsJsonArray("medals").size() : 0);
        data.addProperty("follow", MineApi.followState(store.userByToken(request.token()), user));
        data.addProperty("is_admin", Store.number(user, "is_admin"));
        data.addProperty("mobile", self ? Store.text(user, "mobile") : "");
        data.addProperty("has_pwd", self && !Store.text(user, "password").isEmpty() ? 1 : 0);
        data.addProperty("bind_weixin", self && !Store.text(user, "wx_openid").isEmpty() ? 1 : 0);
        data.addProperty("bind_apple", 0);
        return Response.ok(data);
    }

    // endregion

    // region picture captcha and SMS

    /** A new picture captcha of four digits: data.code is its key, data.graph the picture (a PNG data URL). */
    private Response captcha() {
        String answer = digits(4);
        String key = UUID.randomUUID().toString();
        JsonObject row = new JsonObject();
        row.addProperty("vkey", key);
        row.addProperty("answer", answer);
        row.addProperty("time", System.currentTimeMillis());
        store.table("captchas").add(row);
        JsonObject data = new JsonObject();
        data.addProperty("code", key);
        data.addProperty("graph", "data:image/png;base64," + Base64.getEncoder().encodeToString(draw(answer)));
        return Response.ok(data);
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    /** The digits of the 5x7 dot font, one row of five dots a string. */
    static final String[][] FONT = {
        {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
        {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
        {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
        {"11111", "00010", "00100", "00010", "00001", "10001", "01110"},
        {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
        {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
        {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
        {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
        {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
        {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };
    static final int DOT = 6;

    /** The captcha's picture: its digits in dark dots on a pale ground, each digit a little higher or lower. */
    private byte[] draw(String text) {
        int width = DOT * (2 + text.length() * 6);
        int height = DOT * 11;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int ground = new Color(0xEE, 0xF2, 0xE6).getRGB();
        int ink = new Color(0x23, 0x3A, 0x6B).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, ground);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            String[] glyph = FONT[text.charAt(i) - '0'];
            int left = DOT * (1 + i * 6);
            int top = DOT * (1 + random.nextInt(3));
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph[row].charAt(col) == '1') {
                        for (int y = 0; y < DOT; y++) {
                            for (int x = 0; x < DOT; x++) {
                                image.setRGB(left + col * DOT + x, top + row * DOT + y, ink);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /**
     * Checks the mobile before a code is sent to it. With a WeChat auth code (a WeChat login binding a phone) the
     * phone may not belong to another WeChat; logged in (binding or changing the phone) it may not belong to
     * another user; else (registering) it may not be registered yet.
     */
    private Response verifyMobile(Request request) {
        String mobile = request.param("mobile", "");
        if (!validMobile(mobile)) {
            return refused("请输入正确的手机号");
        }
        JsonObject owner = userByMobile(mobile);
        String wxCode = request.param("code", "");
        JsonObject user = store.userByToken(request.token());
        if (!wxCode.isEmpty()) {
            if (openidOfCode(wxCode) == null) {
                return refused("微信授权已失效，请重新登录");
            }
            if (owner != null && !Store.text(owner, "wx_openid").isEmpty()) {
                return refused("该手机号已绑定其他微信");
            }
        } else if (user != null) {
            if (owner == user) {
                return refused("该手机号已绑定当前账号");
            }
            if (owner != null) {
                return refused("该手机号已被其他账号绑定");
            }
        } else if (owner != null) {
            return refused("该手机号已注册，请直接登录");
        }
        return Response.ok(null);
    }

    /** Sends an SMS code to the mobile once its picture captcha is solved; a solved captcha is used up. */
    private Response sendSms(Request request) {
        String mobile = request.param("mobile", "");
        String vkey = request.param("vkey", "");
        String imgCode = request.param("imgCode", "").trim();
        if (!validMobile(mobile)) {
            return refused("请输入正确的手机号");
        }
        JsonObject captcha = null;
        for (JsonObject row : store.rows("captchas", c -> vkey.equals(Store.text(c, "vkey")))) {
            captcha = row;
        }
        if (captcha == null || captcha.has("used")
                || System.currentTimeMillis() - captcha.get("time").getAsLong() > VALID_MS) {
            return refused("图形验证码已过期，请点击图片换一张");
        }
        if (imgCode.isEmpty()) {
            return refused("请输入图形验证码");
        }
        if (!imgCode.equals(Store.text(captcha, "answer"))) {
            return refused("图形验证码错误");
        }
        captcha.addProperty("used", true);
        String code = digits(4);
        for (JsonObject earlier : store.rows("sms", s -> mobile.equals(Store.text(s, "mobile")))) {
            earlier.addProperty("superseded", true);
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("id", 7000 + store.table("sms").size());
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", code);
        sms.addProperty("time", System.currentTimeMillis());
        sms.addProperty("text", "【示例应用】您的验证码是" + code + "，5分钟内有效，请勿告诉他人。");
        store.table("sms").add(sms);
        return Response.ok(null);
    }

    /**
     * Checks an SMS code of the mobile: only the newest code sent to it, within five minutes and not yet used.
     * With use, a good code is used up (register, reset, bind). The refusal's message, or null when it is good.
     */
    private String useSmsCode(String mobile, String code, boolean use) {
        if (code.isEmpty()) {
            return "请输入验证码";
        }
        List<JsonObject> sent = store.rows("sms", s -> mobile.equals(Store.text(s, "mobile"))
                && code.equals(Store.text(s, "code")));
        if (sent.isEmpty()) {
            return "验证码错误";
        }
        JsonObject sms = sent.get(sent.size() - 1);
        if (sms.has("superseded") || sms.has("used")
                || System.currentTimeMillis() - sms.get("time").getAsLong() > VALID_MS) {
            return "验证码已过期，请重新获取";
        }
        if (use) {
            sms.addProperty("used", true);
        }
        return null;
    }

    /** The test's phone: the messages the mobile received, newest first. */
    private Response inbox(Request request) {
        String mobile = request.param("mobile", "");
        JsonArray list = new JsonArray();
        List<JsonObject> received = store.rows("sms", s -> mobile.equals(Store.text(s, "mobile")));
        for (int i = received.size() - 1; i >= 0; i--) {
            JsonObject message = new JsonObject();
            message.addProperty("text", Store.text(received.get(i), "text"));
            list.add(message);
        }
        return Response.ok(list);
    }

    // endregion

    // region register and passwords

    private static String passwordRefusal(String password) {
        return password.length() < 6 || password.length() > 20 ? "密码长度为6-20位" : null;
    }

    private JsonObject newUser(String mobile, String username, String avatar) {
        int uid = store.nextId("users", "uid");
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("username", username);
        user.addProperty("password", "");
        user.addProperty("mobile", mobile);
        user.addProperty("avatar", avatar.isEmpty() ? "http://img-cdn.example/avatar/" + uid + "_120x120.png" : avatar);
        user.addProperty("gender", 0);
        user.addProperty("points", 0);
        user.addProperty("regdate", LocalDate.now().toString());
        store.table("users").add(user);
        return user;
    }

    private Response register(Request request) {
        String mobile = request.param("mobile", "");
        String password = request.param("password", "");
        if (!validMobile(mobile)) {
            return refused("请输入正确的手机号");
        }
        if (userByMobile(mobile) != null) {
            return refused("该手机号已注册，请直接登录");
        }
        String refused = passwordRefusal(password);
        if (refused == null) {
            refused = useSmsCode(mobile, request.param("smsCode", ""), true);
        }
        if (refused != null) {
            return refused(refused);
        }
        JsonObject user = newUser(mobile, "手机用户" + mobile.substring(7), "");
        user.addProperty("password", password);
        return loggedIn(user, true);
    }

    /** Find back or set the password with an SMS code of the account's phone; the user is then logged in anew. */
    private Response resetPassword(Request request) {
        String mobile = request.param("mobile", "");
        String password = request.param("password", "");
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            return refused("该手机号未注册");
        }
        String refused = passwordRefusal(password);
        if (refused == null) {
            refused = useSmsCode(mobile, request.param("smsCode", ""), true);
        }
        if (refused != null) {
            return refused(refused);
        }
        user.addProperty("password", password);
        newToken(user);
        return loggedIn(user, false);
    }

    private Response changePassword(Request request) {
        JsonObject user = store.userByToken(request.token());
        if (user == null) {
            return notLoggedIn();
        }
        if (!Store.text(user, "password").equals(request.param("oldPassword", ""))) {
            return refused("原密码错误");
        }
        String password = request.param("newPassword", "");
        String refused = passwordRefusal(password);
        if (refused != null) {
            return refused(refused);
        }
        if (password.equals(Store.text(user, "password"))) {
            return refused("新密码不能与原密码相同");
        }
        user.addProperty("password", password);
        newToken(user);
        return loggedIn(user, false);
    }

    // endregion

    // region phone and WeChat

    private Response bindMobile(Request request) {
        JsonObject user = store.userByToken(request.token());
        if (user == null) {
            return notLoggedIn();
        }
        String mobile = request.param("mobile", "");
        if (!validMobile(mobile)) {
            return refused("请输入正确的手机号");
        }
        JsonObject owner = userByMobile(mobile);
        if (owner != null && owner != user) {
            return refused("该手机号已被其他账号绑定");
        }
        String refused = useSmsCode(mobile, request.param("smsCode", ""), true);
        if (refused != null) {
            return refused(refused);
        }
        user.addProperty("mobile", mobile);
        return loggedIn(user, false);
    }

    /** The WeChat account that an auth code stands for, once WeChat's server has exchanged it; null if none. */
    private String openidOfCode(String code) {
        for (JsonObject row : store.rows("wechat_codes", c -> code.equals(Store.text(c, "code")))) {
            if (System.currentTimeMillis() - row.get("time").getAsLong() <= VALID_MS) {
                return Store.text(row, "openid");
            }
        }
        return null;
    }

    /**
     * Log in with a WeChat auth code: a bound WeChat logs its user in (state 1); an unbound one must bind a phone
     * first (state 0). Logged in (account security), the code binds this WeChat to the user.
     */
    private Response loginWithWechat(Request request) {
        String openid = openidOfCode(request.param("code", ""));
        if (openid == null) {
            return refused("微信授权失败，请重试");
        }
        List<JsonObject> bound = store.rows("users", u -> openid.equals(Store.text(u, "wx_openid")));
        JsonObject user = store.userByToken(request.token());
        if (user != null) {
            if (!bound.isEmpty() && bound.get(0) != user) {
                return refused("该微信已绑定其他账号");
            }
            user.addProperty("wx_openid", openid);
            return loggedIn(user, false);
        }
        if (!bound.isEmpty()) {
            return loggedIn(bound.get(0), false);
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", 0);
        return Response.ok(data);
    }

    /** A first WeChat login binds a phone: its account if the phone has one, else a new account of the WeChat. */
    private Response bindWechatRegister(Request request) {
        String openid = openidOfCode(request.param("code", ""));
        if (openid == null) {
            return refused("微信授权已失效，请重新登录");
        }
        String mobile = request.param("mobile", "");
        if (!validMobile(mobile)) {
            return refused("请输入正确的手机号");
        }
        if (!store.rows("users", u -> openid.equals(Store.text(u, "wx_openid"))).isEmpty()) {
            return refused("该微信已绑定其他账号");
        }
        JsonObject owner = userByMobile(mobile);
        if (owner != null && !Store.text(owner, "wx_openid").isEmpty()) {
            return refused("该手机号已绑定其他微信");
        }
        String refused = useSmsCode(mobile, request.param("smsCode", ""), true);
        if (refused != null) {
            return refused(refused);
        }
        JsonObject user = owner;
        if (user == null) {
            List<JsonObject> accounts = store.rows("wechat_accounts", a -> openid.equals(Store.text(a, "openid")));
            JsonObject account = accounts.isEmpty() ? new JsonObject() : accounts.get(0);
            user = newUser(mobile, Store.text(account, "nickname"), Store.text(account, "avatar"));
        }
        user.addProperty("wx_openid", openid);
        return loggedIn(user, owner == null);
    }

    private Response unbindWechat(Request request) {
        JsonObject user = store.userByToken(request.token());
        if (user == null) {
            return notLoggedIn();
        }
        if (Store.text(user, "wx_openid").isEmpty()) {
            return refused("当前账号未绑定微信");
        }
        user.remove("wx_openid");
        return Response.ok(null);
    }

    /** WeChat's OAuth server, for the test as the WeChat app: an auth code for the WeChat account (openid). */
    private Response authorizeWechat(Request request) {
        String openid = request.param("openid", "");
        if (store.rows("wechat_accounts", a -> openid.equals(Store.text(a, "openid"))).isEmpty()) {
            return refused("no such WeChat account");
        }
        JsonObject row = new JsonObject();
        row.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("openid", openid);
        row.addProperty("time", System.currentTimeMillis());
        store.table("wechat_codes").add(row);
        JsonObject data = new JsonObject();
        data.addProperty("code", Store.text(row, "code"));
        return Response.ok(data);
    }

    // endregion
}
