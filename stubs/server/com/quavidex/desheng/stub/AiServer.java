/*
 * Serves the AI module's HTTP calls from memory on a loopback server made by ApiServer.start,
 * whose wrapper turns a RuntimeException from handle into an errorCode 500 envelope sent with HTTP
 * status 200. Requests pass one at a time through the synchronized handle. It tries stored files
 * first, then license/ paths, then the chat and image paths, then the endpoints open to anyone,
 * and only after that looks up the caller by the "token" header for the rest. Verification codes
 * from user/sendVerifyCode are kept per user name until checkCode consumes a matching one, so each
 * code works once. Login maps a random token to the account in byToken, and pay/order stores the
 * order that setOrderPaid later looks up by its id.
 */
package com.quavidex.desheng.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static com.quavidex.desheng.stub.ApiServer.reply;

/**
 * Stand-in for the AI module's servers (com.selviro.ai.api), for tests and the start example, in-process
 * on 127.0.0.1 at a free port, one base URL for all of them:
 * - the licence service (CommonApi license/check, bind, switch) ALWAYS refuses, with the codes the app
 *   maps to messages: 104 parameters incomplete, 106 licence format error, 101 licence invalid (this
 *   server knows no licence), 109 device not activated;
 * - the user service (OriginalSoundService user/*, file): in-memory accounts, verification
 *   codes (a test reads them with lastVerifyCode), tokens in the "token" header; passwords are kept as
 *   the app sends them (already hashed by the app);
 * - pay (chargeList, order, orderInfo, trial): orders stay unpaid (status "0") unless a test calls
 *   setOrderPaid; no trial is offered and a trial activation is refused;
 * - OpenAI / Azure OpenAI chat and image generation and the text-summary service: plain stand-ins whose
 *   answers are computed from the input (the reply quotes and transforms the prompt, the image is drawn
 *   from the prompt's words, the summary is built from the submitted text).
 * Replies of the user and licence services use the module's envelope {errorCode, message, data}, 0 = ok.
 */
public class AiServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Random random = new Random();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // userName or openId -> account
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, String> summaryTasks = new HashMap<>(); // taskId -> text
    private final Map<String, byte[]> files = new HashMap<>();

    public static class Account {
        public final Map<String, Object> info = new LinkedHashMap<>(); // the UserInfo fields
        public String password;
        public final List<Map<String, Object>> authDevices = new ArrayList<>();
    }

    public AiServer() throws IOException {
        server = ApiServer.start(this::handle, e -> result(500, String.valueOf(e.getMessage()), null));
    }

    /** The one base URL of all the module's services (ends with "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points every api class of the module (the System properties they read) at this server. */
    public void setBaseUrlProperties() {
        for (String s : new String[]{"common", "user", "chatgpt", "azure", "iflysol"}) {
            System.setProperty("selviro.ai." + s + ".url", baseUrl());
        }
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what a test reads or sets (the phone or mailbox that would receive the code; the payment provider) ----

    public synchronized String lastVerifyCode(String userName) {
        return lastCode.get(userName);
    }

    public synchronized Account account(String userName) {
        return accounts.get(userName);
    }

    /** The payment provider's notice that an order was paid: the order turns paid, its device authorised. */
    public synchronized void setOrderPaid(String orderId) {
        Map<String, Object> o = orders.get(orderId);
        o.put("status", "1");
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"mac", "deviceName", "bid", "pid", "timeType"}) d.put(k, o.get(k));
        long days = Long.parseLong((String) o.get("days"));
        d.put("endTime", String.valueOf(System.currentTimeMillis() / 1000 + days * 86400));
        ((Account) o.get("account")).authDevices.add(d);
    }

    // ---- the endpoints ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath().substring(1);
        byte[] body = ApiServer.readAll(ex.getRequestBody());
        Map<String, String> q = ApiServer.parseQuery(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            q.putAll(ApiServer.parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        Account me = byToken.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        if (p.startsWith("files/") && files.containsKey(p.substring(6))) {
            byte[] out = files.get(p.substring(6));
            ex.getResponseHeaders().set("Content-Type", p.endsWith(".png") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return;
        }
        if (p.startsWith("license/")) {
            reply(ex, licence(p.substring(8), q));
            return;
        }
        // Unlike the OpenAI and Azure OpenAI services, this branch checks no Authorization or
        // api-key header and no api-version query, and ignores "stream", always answering with one
        // JSON body. A failure comes back as an errorCode 500 envelope with HTTP status 200, not
        // as OpenAI's error object with a 4xx or 5xx status.
        if (p.startsWith("openai/deployments/") || p.equals("v1/chat/completions")) {
            JsonObject json = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            reply(ex, p.endsWith("images/generations") ? images(json) : gson.toJson(chat(json)));
            return;
        }
        switch (p) {
            case "summary/task": {
                JsonObject json = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                StringBuilder text = new StringBuilder();
                for (JsonElement w : json.getAsJsonArray("ws")) text.append(w.getAsJsonObject().get("ws").getAsString()).append('\n');
                Map<String, Object> r = new LinkedHashMap<>();
                if (text.toString().trim().length() < 10) {
                    r.put("code", 20003);
                    r.put("desc", "text too short");
                } else {
                    String taskId = "task-" + ids.getAndIncrement();
                    summaryTasks.put(taskId, text.toString().trim());
                    r.put("code", 0);
                    r.put("desc", "success");
                    r.put("data", taskId);
                }
                reply(ex, gson.toJson(r));
                return;
            }
            case "summary/result": {
                String text = summaryTasks.get(q.get("taskId"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("code", text == null ? 10001 : 0);
                r.put("desc", text == null ? "no such task" : "success");
                if (text != null) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("task_info", Map.of("task_id", q.get("taskId"), "task_status", "4"));
                    data.put("task_result", Map.of("full_text_summary", summarize(text)));
                    r.put("data", gson.toJson(data));
                }
                reply(ex, gson.toJson(r));
                return;
            }
            case "user/sendVerifyCode": {
                String code = String.format("%06d", random.nextInt(1_000_000));
                lastCode.put(q.get("userName"), code);
                reply(ex, result(0, "", new JsonObject()));
                return;
            }
            case "user/register": {
                String err = checkCode(q.get("userName"), q.get("vcode"));
                if (err == null && accounts.containsKey(q.get("userName"))) err = "Account already registered";
                if (err == null && str(q, "password").isEmpty()) err = "Password required";
                if (err != null) {
                    reply(ex, result(1001, err, null));
                    return;
                }
                newAccount(q.get("userName")).password = q.get("password");
                reply(ex, result(0, "", new JsonObject()));
                return;
            }
            case "user/login": {
                Account a = accounts.get(str(q, "userName"));
                if (a == null || a.password == null || !a.password.equals(q.get("password"))) {
                    reply(ex, result(1002, a == null ? "Account not registered" : "Wrong password", null));
                } else {
                    reply(ex, result(0, "", login(a)));
                }
                return;
            }
            case "user/loginByVcode": {
                String err = checkCode(q.get("userName"), q.get("vcode"));
                if (err != null) {
                    reply(ex, result(1001, err, null));
                    return;
                }
                Account a = accounts.containsKey(q.get("userName")) ? accounts.get(q.get("userName")) : newAccount(q.get("userName"));
                reply(ex, result(0, "", login(a)));
                return;
            }
            case "user/resetPassword": {
                String err = checkCode(q.get("userName"), q.get("vcode"));
                if (err == null && !accounts.containsKey(q.get("userName"))) err = "Account not registered";
                if (err == null && (str(q, "password").isEmpty() || !q.get("password").equals(q.get("surePassword")))) {
                    err = "Passwords do not match";
                }
                if (err != null) {
                    reply(ex, result(1001, err, null));
                    return;
                }
                accounts.get(q.get("userName")).password = q.get("password");
                reply(ex, result(0, "", new JsonObject()));
                return;
            }
            case "user/thirdLogin": {
                String key = str(q, "fromType") + ":" + str(q, "openId");
                if (str(q, "openId").isEmpty()) {
                    reply(ex, result(1001, "openId required", null));
                    return;
                }
                Account a = accounts.get(key);
                if (a == null) {
                    a = newAccount(key);
                    a.info.remove("userName");
                    a.info.put("openId", q.get("openId"));
                    a.info.put("nickName", q.get("nickName"));
                    a.info.put("iconUrl", q.get("iconUrl"));
                }
                reply(ex, result(0, "", login(a)));
                return;
            }
            case "pay/chargeList": {
                // four plans and the same four discounted; timeType 2 days, 3 months, 4 years, 1 forever
                String[][] plans = {{"2", "7", "6"}, {"3", "1", "19"}, {"4", "1", "168"}, {"1", "0", "398"}};
                List<Map<String, Object>> list = new ArrayList<>();
                for (int discount = 0; discount < 2; discount++) {
                    for (String[] plan : plans) {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("chargeId", str(q, "bid") + "-" + str(q, "pid") + "-" + plan[0] + "-" + discount);
                        c.put("isDiscount", String.valueOf(discount));
                        c.put("oldPrice", plan[2]);
                        c.put("salePrice", discount == 0 ? plan[2] : String.valueOf(Integer.parseInt(plan[2]) * 8 / 10));
                        c.put("timeCount", plan[1]);
                        c.put("timeType", plan[0]);
                        list.add(c);
                    }
                }
                reply(ex, result(0, "", list));
                return;
            }
            case "set/info":
                reply(ex, result(0, "", new JsonObject()));
                return;
            case "trial/eligible":
                reply(ex, result(0, "No trial available", null));
                return;
            case "trial/activate":
                reply(ex, result(1003, "No trial available", null));
                return;
            default:
                break;
        }
        // everything below needs a signed-in user
        if (me == null) {
            reply(ex, result(401, "Please sign in", null));
            return;
        }
        switch (p) {
            case "user/info":
                reply(ex, result(0, "", Map.of("userInfo", me.info)));
                return;
            case "user/logout":
                byToken.values().removeIf(a -> a == me);
                reply(ex, result(0, "", new JsonObject()));
                return;
            case "user/delete":
                byToken.values().removeIf(a -> a == me);
                accounts.values().removeIf(a -> a == me);
                reply(ex, result(0, "", new JsonObject()));
                return;
            case "user/editPhone":
            case "user/editEmail": {
                String field = p.equals("user/editPhone") ? "phone" : "email";
                String err = checkCode(q.get(field), q.get("vcode"));
                if (err != null) {
                    reply(ex, result(1001, err, null));
                    return;
                }
                if (field.equals("email")) {
                    me.info.put("email", q.get(field));
                } else {
                    accounts.values().removeIf(a -> a == me);
                    accounts.put(q.get(field), me);
                    me.info.put("userName", q.get(field));
                }
                reply(ex, result(0, "", new JsonObject()));
                return;
            }
            case "user/editAvatar":
            case "user/editNickname": {
                me.info.putAll(q); // the one form field is named as its UserInfo field
                reply(ex, result(0, "", new JsonObject()));
                return;
            }
            case "file/uploadPic": {
                byte[] file = ApiServer.multipartFile(ex, body);
                if (file == null || file.length == 0) {
                    reply(ex, result(1004, "Empty file", null));
                    return;
                }
                String name = "pic-" + ids.getAndIncrement() + ".jpg";
                files.put(name, file);
                reply(ex, result(0, "", Map.of("path", baseUrl() + "files/" + name)));
                return;
            }
            case "device/authList":
                reply(ex, result(0, "", me.authDevices));
                return;
            case "pay/order": {
                String[] plan = str(q, "chargeId").split("-");
                if (plan.length != 4 || str(q, "mac").isEmpty()) {
                    reply(ex, result(1001, "Unknown charge item", null));
                    return;
                }
                String orderId = "order-" + ids.getAndIncrement();
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("orderId", orderId);
                o.put("status", "0");
                o.put("account", me);
                for (String k : new String[]{"chargeId", "payType", "mac", "deviceName", "bid", "pid"}) o.put(k, q.get(k));
                o.put("timeType", plan[2]);
                o.put("days", Map.of("1", "36500", "2", "7", "3", "30", "4", "365").get(plan[2]));
                orders.put(orderId, o);
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("appId", "wx-stand-in");
                pay.put("partnerId", "stand-in");
                pay.put("prepayId", "prepay-" + orderId);
                pay.put("packageValue", "Sign=WXPay");
                pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("sign", ApiServer.md5((pay.values() + orderId).getBytes(StandardCharsets.UTF_8)).toUpperCase());
                reply(ex, result(0, "", Map.of("orderId", orderId, "payData", pay)));
                return;
            }
            case "pay/orderInfo": {
                Map<String, Object> o = orders.get(str(q, "orderId"));
                if (o == null || o.get("account") != me) {
                    reply(ex, result(1001, "No such order", null));
                    return;
                }
                reply(ex, result(0, "", Map.of("orderId", o.get("orderId"), "status", o.get("status"))));
                return;
            }
            default:
                reply(ex, result(404, "Unknown endpoint " + p, null));
        }
    }

    /** Every licence request is refused; the code tells what the server found wrong with it. */
    private String licence(String action, Map<String, String> q) {
        String[] needed = action.equals("check") ? new String[]{"mac", "bid", "pid"} : new String[]{"license", "bid", "pid", "mac"};
        for (String k : needed) {
            if (str(q, k).isEmpty()) return result(104, "Parameter " + k + " missing", null);
        }
        if (action.equals("check")) return result(109, "Device " + q.get("mac") + " is not activated", null);
        if (!q.get("license").matches("[A-Za-z0-9-]{6,64}")) return result(106, "Licence format error", null);
        if (action.equals("switch")) return result(109, "Device " + q.get("mac") + " is not activated", null);
        return result(101, "Licence " + q.get("license") + " is not valid", null);
    }

    private ChatReply chat(JsonObject json) {
        JsonArray messages = json.getAsJsonArray("messages");
        String system = "";
        String prompt = "";
        int turns = 0;
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            String role = m.get("role").getAsString();
            // OpenAI also accepts a message's content as an array of parts. Here getAsString fails
            // on such an array or on a missing content for a system or user message, and the
            // request is answered with the errorCode 500 envelope.
            if (role.equals("system")) system = m.get("content").getAsString();
            if (role.equals("user")) {
                prompt = m.get("content").getAsString();
                turns++;
            }
        }
        String answer;
        int colon = prompt.indexOf(':');
        if (system.toLowerCase().contains("summar") && colon >= 0) {
            answer = summarize(prompt.substring(colon + 1));
        } else {
            String[] words = prompt.trim().split("\\s+");
            StringBuilder reversed = new StringBuilder();
            for (int i = words.length - 1; i >= 0; i--) reversed.append(words[i]).append(i > 0 ? " " : "");
            answer = "You said \"" + prompt.trim() + "\" (" + words.length + " words, message " + turns
                    + " of this chat). Backwards it reads: \"" + reversed + "\".";
        }
        return new ChatReply(answer);
    }

    /**
     * OpenAI's chat reply also carries id, object, created, model and usage, and each choice has a
     * finish_reason; this one holds only choices with index and message.
     */
    private static class ChatReply {
        final List<Map<String, Object>> choices = new ArrayList<>();

        ChatReply(String content) {
            choices.add(Map.of("index", 0, "message", Map.of("role", "assistant", "content", content)));
        }
    }

    /** Draws one picture per requested image from the prompt's words and serves it under files/. */
    private String images(JsonObject json) throws IOException {
        String prompt = json.has("prompt") ? json.get("prompt").getAsString() : "";
        // OpenAI accepts n only from 1 to 10 and rejects other values; here a value of 0 or below
        // becomes 1, and there is no upper limit.
        int n = json.has("n") ? Math.max(1, json.get("n").getAsInt()) : 1;
        int size = 256;
        // OpenAI's default size is 1024x1024, and dall-e-3 also draws non-square sizes such as
        // 1792x1024. Here the default is 256, only the width before "x" is read and capped at
        // 1024, and every image is square.
        if (json.has("size")) size = Math.min(1024, Integer.parseInt(json.get("size").getAsString().split("x")[0]));
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color((prompt + i).hashCode() & 0xffffff));
            g.fillRect(0, 0, size, size);
            for (String word : prompt.split("\\s+")) {
                Random r = new Random(word.hashCode() + i);
                g.setColor(new Color(word.hashCode() & 0xffffff ^ 0x808080));
                int d = size / 8 + size * Math.min(word.length(), 10) / 20;
                g.fillOval(r.nextInt(size) - d / 2, r.nextInt(size) - d / 2, d, d);
            }
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            String name = "image-" + ids.getAndIncrement() + ".png";
            files.put(name, png.toByteArray());
            // The answer is always a url under files/, even when the request asks for
            // response_format b64_json, which OpenAI answers with base64 image data.
            data.add(Map.of("url", baseUrl() + "files/" + name, "revised_prompt", prompt));
        }
        return gson.toJson(Map.of("created", System.currentTimeMillis() / 1000, "data", data));
    }

    /** The first sentence, the sentence richest in the text's most frequent words, and those words. */
    static String summarize(String text) {
        String[] sentences = text.trim().split("(?<=[.!?。！？])\\s*|\\n+");
        Map<String, Integer> freq = new HashMap<>();
        for (String w : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 3 || (!w.isEmpty() && w.codePointAt(0) > 0x2e80)) freq.merge(w, 1, Integer::sum);
        }
        List<String> keys = new ArrayList<>(freq.keySet());
        keys.sort((a, b) -> freq.get(b) - freq.get(a) != 0 ? freq.get(b) - freq.get(a) : a.compareTo(b));
        keys = keys.subList(0, Math.min(3, keys.size()));
        String best = sentences[0];
        int bestScore = -1;
        for (int i = 1; i < sentences.length; i++) {
            int score = 0;
            for (String k : keys) if (sentences[i].toLowerCase().contains(k)) score++;
            if (score > bestScore) {
                best = sentences[i];
                bestScore = score;
            }
        }
        String summary = sentences[0].trim() + (best.equals(sentences[0]) ? "" : " " + best.trim());
        return summary + " (" + sentences.length + " sentences; key words: " + String.join(", ", keys) + ")";
    }

    private String checkCode(String userName, String code) {
        String issued = lastCode.get(userName);
        if (issued == null) return "Please get a verification code first";
        if (!issued.equals(code)) return "Wrong verification code";
        lastCode.remove(userName);
        return null;
    }

    private Account newAccount(String key) {
        Account a = new Account();
        int id = ids.getAndIncrement();
        a.info.put("uid", String.valueOf(id));
        a.info.put("uuid", UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
        a.info.put("userName", key);
        a.info.put("nickName", "User" + id);
        accounts.put(key, a);
        return a;
    }

    private Map<String, Object> login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, a);
        return Map.of("token", token, "userInfo", a.info);
    }

    private String result(int errorCode, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", errorCode);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return gson.toJson(m);
    }

    private static String str(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }
}
