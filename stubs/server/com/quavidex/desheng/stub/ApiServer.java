/*
 * Serves the app's API under /api/ and WeChat's OAuth calls under /sns/ from one loopback
 * HttpServer, passing every request through the synchronized handle so the in-memory maps and the
 * synchronized test accessors never run at once. handle routes /sns/ to wx, serves and counts
 * downloads under files/, and answers the endpoints open to anyone. For the rest it looks up the
 * user by the "token" header and replies 401 when none matches. sms/code returns a codeId that
 * checkCode later requires together with the same phone and code, removing it once matched.
 * account creates a user on a phone's first use, and login maps a fresh token to that user. start,
 * reply, parseQuery, multipartFile, readAll and md5 are static, and AiServer uses them too.
 */
package com.quavidex.desheng.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the app's HTTP API server (the endpoints of http/RequestServices.kt that the app calls) and for WeChat's
 * OAuth endpoints, for tests and the start example. It runs in-process on 127.0.0.1 at a free port
 * and keeps its state in memory: accounts, SMS codes, tokens, devices, messages, feedback, uploads,
 * counters, firmware files and app releases. Replies use the app's envelope {code, msg, data}; code 200 is success,
 * 401 an unknown or missing token. Passwords arrive RSA-encrypted with random padding and the
 * server's private key is not part of the app, so a password login accepts any non-empty password
 * for a registered phone.
 */
public class ApiServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Random random = new Random();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // codeId -> {phone, code}
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> wxPhoneByLoginId = new HashMap<>();
    private final List<Map<String, Object>> devices = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final List<Map<String, Object>> products = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Map<String, Object>> firmware = new HashMap<>();
    private final Map<String, Map<String, Object>> apps = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    public static class User {
        public final int id;
        public final String phone;
        public String nickName;
        public String avatar;
        public boolean hasPassword;
        public int onlineSeconds;

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickName = "User" + phone.substring(Math.max(0, phone.length() - 4));
        }
    }

    public ApiServer() throws IOException {
        server = start(this::handle, e -> envelope(500, String.valueOf(e.getMessage()), null));
    }

    interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** An HttpServer on 127.0.0.1 at a free port; a handler's RuntimeException is answered with error's JSON. */
    static HttpServer start(Handler handler, Function<RuntimeException, String> error) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, error.apply(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** The base URL the app's HttpUrls points at (ends with "api/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The root of the WeChat OAuth endpoints ("sns/..." below it). */
    public String wxBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what a test reads or sets (a phone would receive the SMS; the back office adds content) ----

    public synchronized String lastSmsCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized int count(String name) {
        return counters.getOrDefault(name, 0);
    }

    public synchronized List<Map<String, Object>> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized void addBanner(String imageUrl, String linkUrl) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", ids.getAndIncrement());
        b.put("imageUrl", imageUrl);
        b.put("linkUrl", linkUrl);
        banners.add(b);
    }

    public synchronized void addMessage(String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ids.getAndIncrement());
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", "2026-12-0" + (1 + messages.size() % 9) + " 10:00:00");
        messages.add(m);
    }

    /** Adds a product whose manual PDF is served at files/manual-{id}.pdf. */
    public synchronized void addProduct(String title, byte[] manualPdf) {
        int id = ids.getAndIncrement();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", String.valueOf(id));
        p.put("title", title);
        products.add(p);
        files.put("manual-" + id + ".pdf", manualPdf);
    }

    /** Publishes firmware for a product type; the file is served with its real MD5 and size. */
    public synchronized void putFirmware(String type, String version, byte[] data) {
        Map<String, Object> f = release("fw-" + type + "-" + version + ".bin", data, version, "Firmware " + version + " for " + type);
        f.put("type", type);
        f.put("md5", md5(data));
        f.put("size", data.length);
        firmware.put(type, f);
    }

    /** Publishes an app release for a platform ("Android"); the APK is served at files/app-{platform}-{version}.apk. */
    public synchronized void putApp(String platform, String version, byte[] apk) {
        apps.put(platform, release("app-" + platform + "-" + version + ".apk", apk, version, "App " + version + " for " + platform));
    }

    /** Serves data at files/{name}; the release entry for it: id, version, fileUrl, content. */
    private Map<String, Object> release(String name, byte[] data, String version, String content) {
        files.put(name, data);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", ids.getAndIncrement());
        r.put("version", version);
        r.put("fileUrl", baseUrl() + "files/" + name);
        r.put("content", content);
        return r;
    }

    // ---- the endpoints ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String method = ex.getRequestMethod();
        if (path.startsWith("/sns/")) {
            wx(ex, path, query);
            return;
        }
        if (!path.startsWith("/api/")) {
            reply(ex, envelope(404, "not found", null));
            return;
        }
        String p = path.substring(5);
        if (p.startsWith("files/")) {
            byte[] data = files.get(p.substring(6));
            counters.merge(p, 1, Integer::sum);
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, data.length);
                ex.getResponseBody().write(data);
            }
            return;
        }
        JsonObject json = body.length > 0 && !p.startsWith("file/oss/") ? parseJson(body) : new JsonObject();
        User me = usersByToken.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        switch (p) {
            case "sms/code": {
                String phone = query.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    reply(ex, envelope(500, "Invalid phone number", null));
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                String codeId = UUID.randomUUID().toString();
                codes.put(codeId, new String[]{phone, code});
                lastCodeByPhone.put(phone, code);
                reply(ex, envelope(200, "", codeId));
                return;
            }
            case "login/sms": {
                String err = checkCode(json);
                if (err != null) {
                    reply(ex, envelope(500, err, null));
                    return;
                }
                reply(ex, envelope(200, "", login(account(str(json, "phone")))));
                return;
            }
            case "login/pwd": {
                User u = usersByPhone.get(str(json, "phone"));
                if (u == null || !u.hasPassword) {
                    reply(ex, envelope(500, "Account not registered", null));
                } else if (str(json, "pwd").trim().isEmpty()) {
                    reply(ex, envelope(500, "Wrong password", null));
                } else {
                    reply(ex, envelope(200, "", login(u)));
                }
                return;
            }
            case "register/phone":
            case "register/pwd/change": {
                String err = checkCode(json);
                if (err == null && str(json, "pwd").isEmpty()) err = "Password required";
                boolean register = p.equals("register/phone");
                if (err == null && register && usersByPhone.containsKey(str(json, "phone"))
                        && usersByPhone.get(str(json, "phone")).hasPassword) err = "Phone already registered";
                if (err == null && !register && !usersByPhone.containsKey(str(json, "phone"))) err = "Account not registered";
                if (err != null) {
                    reply(ex, envelope(500, err, null));
                    return;
                }
                User u = account(str(json, "phone"));
                u.hasPassword = true;
                reply(ex, envelope(200, "", register ? null : login(u)));
                return;
            }
            case "login/wechat":
            case "login/qq/accessToken": {
                String key = query.getOrDefault(p.equals("login/wechat") ? "code" : "accessToken", "");
                if (key.isEmpty()) {
                    reply(ex, envelope(500, "Authorization failed", null));
                    return;
                }
                String loginId = (p.equals("login/wechat") ? "wx-" : "qq-") + Integer.toHexString(key.hashCode());
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("loginId", loginId);
                String phone = wxPhoneByLoginId.get(loginId);
                info.put("phoneBindFlag", phone != null);
                if (phone != null) info.put("token", login(usersByPhone.get(phone)));
                reply(ex, envelope(200, "", info));
                return;
            }
            case "login/wechat/bind/phone":
            case "login/qq/bind/phone": {
                String err = checkCode(json);
                if (err != null) {
                    reply(ex, envelope(500, err, null));
                    return;
                }
                User u = account(str(json, "phone"));
                wxPhoneByLoginId.put(str(json, "loginId"), u.phone);
                reply(ex, envelope(200, "", login(u)));
                return;
            }
            case "times":
            case "app/download":
                counters.merge(p, 1, Integer::sum);
                reply(ex, envelope(200, "", null));
                return;
            case "publicity/advertising/list":
                reply(ex, envelope(200, "", banners));
                return;
            case "publicity/product/my/list":
                reply(ex, envelope(200, "", products));
                return;
            case "product/manual/list": {
                List<Map<String, Object>> manuals = new ArrayList<>();
                String name = "manual-" + query.get("productId") + ".pdf";
                if (files.containsKey(name)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("manualUrl", baseUrl() + "files/" + name);
                    manuals.add(m);
                }
                reply(ex, envelope(200, "", manuals));
                return;
            }
            case "app/upgrade/newest":
                reply(ex, envelope(200, "", apps.get(query.get("platform"))));
                return;
            case "firmware/upgrade/newest":
                reply(ex, envelope(200, "", firmware.get(query.get("type"))));
                return;
            default:
                break;
        }
        // everything below needs a signed-in user
        if (me == null) {
            reply(ex, envelope(401, "Please sign in", null));
            return;
        }
        if (p.startsWith("device/") && method.equals("DELETE")) {
            List<String> del = List.of(p.substring(7).split(","));
            devices.removeIf(d -> d.get("userId").equals(String.valueOf(me.id)) && del.contains(String.valueOf(d.get("id"))));
            reply(ex, envelope(200, "", null));
            return;
        }
        switch (p) {
            case "user/detail": {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("id", me.id);
                u.put("phone", me.phone);
                u.put("nickName", me.nickName);
                u.put("avatar", me.avatar);
                reply(ex, envelope(200, "", u));
                return;
            }
            case "user/update":
                if (json.has("nickName")) {
                    if (str(json, "nickName").trim().isEmpty()) {
                        reply(ex, envelope(500, "Nickname required", null));
                        return;
                    }
                    me.nickName = str(json, "nickName");
                }
                if (json.has("avatar")) me.avatar = str(json, "avatar");
                reply(ex, envelope(200, "", null));
                return;
            case "login/logout":
                usersByToken.values().removeIf(u -> u == me);
                reply(ex, envelope(200, "", null));
                return;
            case "register/remove":
                usersByToken.values().removeIf(u -> u == me);
                usersByPhone.remove(me.phone);
                devices.removeIf(d -> d.get("userId").equals(String.valueOf(me.id)));
                reply(ex, envelope(200, "", null));
                return;
            case "file/oss/upload/avatar":
            case "file/oss/upload/feedback": {
                byte[] file = multipartFile(ex, body);
                if (file == null || file.length == 0) {
                    reply(ex, envelope(500, "Empty file", null));
                    return;
                }
                String name = "upload-" + ids.getAndIncrement() + "-" + md5(file).substring(0, 8) + ".jpg";
                files.put(name, file);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", baseUrl() + "files/" + name);
                reply(ex, envelope(200, "", data));
                return;
            }
            case "device/list": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> d : devices) {
                    if (d.get("userId").equals(String.valueOf(me.id))) mine.add(d);
                }
                reply(ex, envelope(200, "", mine));
                return;
            }
            case "device/upsert": {
                String mac = str(json, "deviceId");
                Map<String, Object> d = null;
                for (Map<String, Object> e : devices) {
                    if (e.get("userId").equals(String.valueOf(me.id)) && mac.equalsIgnoreCase((String) e.get("deviceId"))) d = e;
                }
                if (d == null) {
                    d = new LinkedHashMap<>();
                    d.put("id", ids.getAndIncrement());
                    d.put("userId", String.valueOf(me.id));
                    devices.add(d);
                }
                d.put("deviceId", mac);
                d.put("deviceType", str(json, "deviceType"));
                d.put("deviceName", str(json, "deviceName"));
                reply(ex, envelope(200, "", d.get("id")));
                return;
            }
            case "device":
                for (Map<String, Object> d : devices) {
                    if (String.valueOf(d.get("id")).equals(str(json, "id")) && d.get("userId").equals(String.valueOf(me.id))) {
                        if (str(json, "deviceName").trim().isEmpty()) {
                            reply(ex, envelope(500, "Device name required", null));
                            return;
                        }
                        d.put("deviceName", str(json, "deviceName"));
                        reply(ex, envelope(200, "", d.get("id")));
                        return;
                    }
                }
                reply(ex, envelope(500, "No such device", null));
                return;
            case "message/message/list": {
                // messages a user posted are theirs; those the back office adds (no userId) are everyone's
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> m : messages) {
                    if (!m.containsKey("userId") || m.get("userId").equals(me.id)) mine.add(m);
                }
                int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
                int page = Integer.parseInt(query.getOrDefault("pageNum", "1"));
                int from = Math.min(mine.size(), (page - 1) * size);
                reply(ex, envelope(200, "", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size)))));
                return;
            }
            case "message/message":
                addMessage(str(json, "title"), str(json, "content"));
                messages.get(messages.size() - 1).put("userId", me.id);
                reply(ex, envelope(200, "", messages.get(messages.size() - 1).get("id")));
                return;
            case "feedback/feedback": {
                if (str(json, "questionContent").trim().isEmpty()) {
                    reply(ex, envelope(500, "Feedback content required", null));
                    return;
                }
                Map<String, Object> f = new LinkedHashMap<>();
                for (String k : json.keySet()) f.put(k, str(json, k));
                f.put("userId", me.id);
                feedbacks.add(f);
                reply(ex, envelope(200, "", null));
                return;
            }
            case "online":
                me.onlineSeconds += json.has("duration") ? json.get("duration").getAsInt() : 0;
                reply(ex, envelope(200, "", me.onlineSeconds));
                return;
            default:
                reply(ex, envelope(404, "Unknown endpoint " + p, null));
        }
    }

    private void wx(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        // WeChat's access_token call also needs secret and grant_type and accepts each code only
        // once. Here any non-empty code with any appid succeeds, the same code always yields the
        // same openid, and the reply lacks WeChat's refresh_token and scope.
        if (path.equals("/sns/oauth2/access_token") && !query.getOrDefault("code", "").isEmpty()
                && !query.getOrDefault("appid", "").isEmpty()) {
            String openid = "openid-" + Integer.toHexString(query.get("code").hashCode());
            r.put("access_token", "at-" + openid);
            r.put("expires_in", 7200);
            r.put("openid", openid);
            r.put("unionid", "union-" + openid);
        } else if (path.equals("/sns/userinfo") && query.getOrDefault("access_token", "").startsWith("at-")) {
            r.put("openid", query.get("openid"));
            r.put("nickname", "WeChat " + String.valueOf(query.get("openid")).substring(7));
            r.put("headimgurl", "");
        } else {
            // WeChat names each failure with its own errcode, such as 40163 for a code already
            // used; here every rejected call gets 40029.
            r.put("errcode", 40029);
            r.put("errmsg", "invalid code");
        }
        reply(ex, gson.toJson(r));
    }

    private String checkCode(JsonObject json) {
        String[] issued = codes.get(str(json, "codeId"));
        if (issued == null || !issued[0].equals(str(json, "phone"))) return "Please get a verification code first";
        if (!issued[1].equals(str(json, "code"))) return "Wrong verification code";
        codes.remove(str(json, "codeId"));
        return null;
    }

    private User account(String phone) {
        return usersByPhone.computeIfAbsent(phone, k -> new User(ids.getAndIncrement(), k));
    }

    private String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        return token;
    }

    private String envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return gson.toJson(m);
    }

    static void reply(HttpExchange ex, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject parseJson(byte[] body) {
        return gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The bytes of the first part of a multipart/form-data body. */
    static byte[] multipartFile(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        byte[] boundary = ("--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1)));
        int end = text.indexOf("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (start < 0 || end < 0) return null;
        byte[] out = new byte[end - start - 4];
        System.arraycopy(body, start + 4, out, 0, out.length);
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
