// Stands in for the customer-service server the SDK posts to, with a console for the service side.
package cn.taldazo.cssdk.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * Answers the SDK's POST {@code <base>/<path>} calls from the data in stubs/data and what it was sent,
 * and serves uploaded files by GET {@code <base>/files/<name>}. A call without a ticket ({@code _t}) is
 * made for the visitor named by its {@code _deviceNumber}; the console methods name a user by its
 * appUserId or, for a visitor, its device number.
 */
public class StubServer {

    public static final int PAGE = 10;
    private static final String[] CHANNELS = {"other", "telephone", "qq", "email", "weibo", "weixin"};

    /** One chat row, as c/list sends it (fromUser 1 user, 2 service, 3 system). */
    public static class Message {
        public long id;
        public int chatType;
        public int fromUser;
        public String chatContent;
        public long createTime;
        public String alt;
        public String fromView;
        public String context;
    }

    public static class Feedback {
        public String user;
        public long chatId;
        public float score;
        public String reason;
    }

    private static class User {
        final List<Message> messages = new ArrayList<>();
        long loadedUpTo;
        String properties;
        String pushToken;
    }

    private static class Faq {
        long id;
        int type;
        String question;
        String answer;
        String alt;
    }

    private static class Sort {
        String typeName;
        List<Faq> faqList;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, String> apps = load("apps.json", new TypeToken<Map<String, String>>() {});
    private final List<Sort> faqs = load("faq.json", new TypeToken<List<Sort>>() {});
    private final JsonObject contact = load("contact.json", new TypeToken<JsonObject>() {});
    private final Map<String, String> tokens = new HashMap<>();    // access token -> app key
    private final Map<String, String[]> tickets = new HashMap<>(); // ticket -> {appUserId, userSecretKey}
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private int jPushStatus;
    private boolean refuseTokens;
    private int refused;
    private long lastId;
    private long lastTime;
    private NanoHTTPD http;

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    /** Listens on 127.0.0.1; port 0 takes a free port. */
    public void start(int port) throws IOException {
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return StubServer.this.serve(session);
            }
        };
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void stop() {
        http.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getListeningPort();
    }

    // ---- console: what the service side does ----

    /** The jPushStatus that u/getAccessToken hands out from now on (0 polling, 1 push). */
    public synchronized void setJPushStatus(int status) {
        jPushStatus = status;
    }

    /** Posts a row to the user's chat; chatContent is the text, a score, or the JSON the chatType needs. */
    public synchronized Message post(String user, int chatType, int fromUser, String chatContent) {
        return add(user(user), chatType, fromUser, chatContent, null, null);
    }

    /** Posts a service-side picture (2) or voice (4), served from this server. */
    public synchronized Message postFile(String user, int chatType, byte[] data, String attr) {
        return add(user(user), chatType, 2, keep(chatType == 4 ? "agent.wav" : "agent.png", data, attr), null, null);
    }

    /** The JSON of a FAQ suggestions row (type 11) built from the FAQ data. */
    public synchronized String faqSuggestions(long recommendedId, long... similarIds) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("recommendedFAQ", faq(recommendedId));
        List<Faq> similar = new ArrayList<>();
        for (long id : similarIds) {
            similar.add(faq(id));
        }
        model.put("similarFAQList", similar);
        return gson.toJson(model);
    }

    public synchronized List<Message> messages(String user) {
        return new ArrayList<>(user(user).messages);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized String pushToken(String user) {
        return user(user).pushToken;
    }

    public synchronized String userProperties(String user) {
        return user(user).properties;
    }

    /** Every access token stops being valid: the next call answers -140. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    /** Every ticket stops being known: the next call with one answers -125. */
    public synchronized void revokeTickets() {
        tickets.clear();
    }

    /** While on, every call that needs an access token answers -140, whatever token it carries. */
    public synchronized void refuseTokens(boolean on) {
        refuseTokens = on;
        refused = 0;
    }

    /** How many calls were answered -140 since refuseTokens was last switched. */
    public synchronized int refused() {
        return refused;
    }

    // ---- HTTP side ----

    private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        String path = session.getUri().substring(1);
        if (session.getMethod() == NanoHTTPD.Method.GET && path.startsWith("files/")) {
            byte[] data;
            synchronized (this) {
                data = files.get(path.substring(6));
            }
            if (data != null) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream",
                        new ByteArrayInputStream(data), data.length);
            }
        }
        if (session.getMethod() != NanoHTTPD.Method.POST) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "");
        }
        Object answer;
        try {
            // Text parts of a multipart body carry no charset of their own; the SDK writes UTF-8.
            String type = session.getHeaders().get("content-type");
            if (type != null && !type.toLowerCase().contains("charset")) {
                session.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            Map<String, String> uploads = new HashMap<>();
            session.parseBody(uploads);
            Map<String, String> params = new TreeMap<>();
            byte[] file = null;
            String fileName = null;
            for (Map.Entry<String, List<String>> param : session.getParameters().entrySet()) {
                String key = param.getKey();
                String value = param.getValue().get(0);
                if (!uploads.containsKey(key)) {
                    params.put(key, value);
                } else if (key.equals("file") && value != null) {
                    file = Files.readAllBytes(Paths.get(uploads.get(key)));
                    fileName = value;
                } else if (value == null) {
                    // NanoHTTPD keeps a multipart part that has a Content-Type in a temp file, so
                    // the SDK's text parts (text/plain; charset=UTF-8) are read back from there.
                    String saved = uploads.get(key);
                    params.put(key, saved.isEmpty() ? "" : new String(Files.readAllBytes(Paths.get(saved)),
                            StandardCharsets.UTF_8));
                }
            }
            synchronized (this) {
                answer = call(path, params, file, fileName);
            }
        } catch (NumberFormatException e) {
            answer = error(-102, "参数错误");
        } catch (IOException | NanoHTTPD.ResponseException e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, "");
        }
        if (answer == null) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "");
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=UTF-8",
                gson.toJson(answer));
    }

    private Object call(String path, Map<String, String> p, byte[] file, String fileName) {
        String appKey = p.get("_appKey");
        String secret = apps.get(appKey);
        if (secret == null) {
            return error(-101, "应用不存在");
        }
        String[] ticket = null;
        if (p.containsKey("_t")) {
            ticket = tickets.get(p.get("_t"));
            if (ticket == null) {
                return error(-125, "用户票据无效");
            }
        }
        if (!sign(p, ticket == null ? secret : secret + ticket[1]).equals(p.get("_sig"))) {
            return error(-100, "签名错误");
        }
        if (path.equals("u/getAccessToken")) {
            if (!secret.equals(p.get("_appSecret"))) {
                return error(-101, "应用密钥错误");
            }
            String token = newKey();
            tokens.put(token, appKey);
            return ok(map("accessToken", token, "jPushStatus", jPushStatus));
        }
        if (refuseTokens || !appKey.equals(tokens.get(p.get("_at")))) {
            refused += refuseTokens ? 1 : 0;
            return error(-140, "访问令牌无效");
        }
        String userId = ticket != null ? ticket[0] : p.getOrDefault("_deviceNumber", "");
        User user = user(userId);
        switch (path) {
            case "u/getUserTicket":
                String appUserId = p.get("appUserId");
                if (appUserId == null || appUserId.isEmpty()) {
                    return error(-102, "参数错误");
                }
                String[] issued = {appUserId, newKey()};
                String id = newKey();
                tickets.put(id, issued);
                user(appUserId);
                return ok(map("ticket", map("ticket", id, "userSecretKey", issued[1])));
            case "u/setUserProperties":
                user.properties = p.get("nameValueJson");
                return ok(null);
            case "u/bindPushToken":
                user.pushToken = p.get("deviceToken");
                return ok(null);
            case "u/unbindToken":
                user.pushToken = null;
                return ok(null);
            case "info/get":
                return ok(contact);
            case "info/getServiceChannelListByType":
                int type = Integer.parseInt(p.get("type"));
                List<JsonElement> channels = new ArrayList<>();
                for (Map.Entry<String, JsonElement> list : contact.entrySet()) {
                    for (JsonElement channel : list.getValue().getAsJsonArray()) {
                        if (channel.getAsJsonObject().get("type").getAsInt() == type) {
                            channels.add(channel);
                        }
                    }
                }
                return ok(map(CHANNELS[type > 0 && type < CHANNELS.length ? type : 0], channels));
            case "faq/getFAQListByType":
                List<Object> sorts = new ArrayList<>();
                for (Sort sort : faqs) {
                    List<Object> list = new ArrayList<>();
                    for (Faq faq : sort.faqList) {
                        list.add(map("id", faq.id, "question", faq.question));
                    }
                    sorts.add(map("typeName", sort.typeName, "faqList", list));
                }
                return ok(map("faq", sorts));
            case "faq/getFAQInfo":
                Faq faq = faq(Long.parseLong(p.get("faqId")));
                return faq == null ? error(-104, "问题不存在")
                        : ok(map("question", faq.question, "type", faq.type, "answer", faq.answer, "alt", faq.alt));
            case "faq/getKeywordList":
                List<Object> keys = new ArrayList<>();
                for (Faq found : search(p.get("inputText"))) {
                    keys.add(map("queryContent", found.question));
                }
                return ok(keys);
            case "faq/getFAQListBySearch":
                List<Object> results = new ArrayList<>();
                for (Faq found : search(p.get("queryContent"))) {
                    results.add(map("id", found.id, "question", found.question));
                }
                return ok(results);
            case "feedback/getFeedbackFromUser":
                Feedback given = new Feedback();
                given.user = userId;
                given.chatId = Long.parseLong(p.get("chatId"));
                given.score = Float.parseFloat(p.get("score"));
                given.reason = p.get("reason");
                feedback.add(given);
                for (Message message : user.messages) {
                    if (message.id == given.chatId && message.chatType == 9) {
                        message.chatContent = String.valueOf(given.score);
                    }
                }
                return ok(null);
            case "c/say":
                add(user, Integer.parseInt(p.get("type")), 1, p.get("content"), p.get("fromView"), p.get("context"));
                return ok(null);
            case "c/sayWithFile":
                if (file == null) {
                    return error(-102, "参数错误");
                }
                add(user, Integer.parseInt(p.get("type")), 1, keep(fileName, file, p.get("attr")),
                        p.get("fromView"), p.get("context"));
                return ok(null);
            case "c/list":
                return ok(map("chatLogList", list(user, Long.parseLong(p.getOrDefault("startTimestamp", "0")),
                        Long.parseLong(p.getOrDefault("endTimestamp", "0")))));
            case "c/getUnreadCnt":
                int unread = 0;
                for (Message message : user.messages) {
                    if (message.fromUser != 1 && message.createTime > user.loadedUpTo) {
                        unread++;
                    }
                }
                return ok(unread);
            default:
                return null;
        }
    }

    /**
     * Rows newer than start (all of them but the user's own texts, pictures and voices, which the
     * chat shows as it sends them), or else the last page before end (or the newest page).
     */
    private List<Message> list(User user, long start, long end) {
        List<Message> rows = new ArrayList<>();
        for (Message message : user.messages) {
            boolean shownBySender = message.fromUser == 1 && (message.chatType == 1 || message.chatType == 2 || message.chatType == 4);
            if ((start <= 0 || message.createTime > start && !shownBySender) && (end <= 0 || message.createTime < end)) {
                rows.add(message);
            }
        }
        if (start <= 0 && rows.size() > PAGE) {
            rows = new ArrayList<>(rows.subList(rows.size() - PAGE, rows.size()));
        }
        for (Message message : rows) {
            user.loadedUpTo = Math.max(user.loadedUpTo, message.createTime);
        }
        return rows;
    }

    private List<Faq> search(String text) {
        List<Faq> found = new ArrayList<>();
        for (Sort sort : faqs) {
            for (Faq faq : sort.faqList) {
                if (text != null && !text.isEmpty() && faq.question.contains(text)) {
                    found.add(faq);
                }
            }
        }
        return found;
    }

    private Faq faq(long id) {
        for (Sort sort : faqs) {
            for (Faq faq : sort.faqList) {
                if (faq.id == id) {
                    return faq;
                }
            }
        }
        return null;
    }

    private Message add(User user, int chatType, int fromUser, String content, String fromView, String context) {
        Message message = new Message();
        message.id = ++lastId;
        message.chatType = chatType;
        message.fromUser = fromUser;
        message.chatContent = content;
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        message.createTime = lastTime;
        message.alt = chatType == 1 ? content : chatType == 2 ? "[图片]" : chatType == 4 ? "[语音]" : "[消息]";
        message.fromView = fromView;
        message.context = context;
        user.messages.add(message);
        return message;
    }

    /** Keeps a file and answers the message content that points at it. */
    private String keep(String fileName, byte[] data, String attr) {
        String name = files.size() + 1 + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, data);
        return gson.toJson(map("url", baseUrl() + "/files/" + name, "attr", attr));
    }

    private User user(String id) {
        return users.computeIfAbsent(id, key -> new User());
    }

    static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (!param.getKey().equals("_sig")) {
                text.append(param.getKey()).append('=').append(param.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text + key).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> answer = map("code", 0);
        if (result != null) {
            answer.put("result", result);
        }
        return answer;
    }

    private static Map<String, Object> error(int code, String message) {
        return map("code", code, "message", message);
    }

    private <T> T load(String name, TypeToken<T> type) {
        try (InputStreamReader in = new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubs/" + name), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, type.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
