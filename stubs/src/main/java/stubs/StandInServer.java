/*
 * Stand-in for the juhe server (/juhe/...) and the DJ server (/dj/...): one small HTTP server on the
 * loopback port that the settings name. It answers from each request and what it stored.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    private static final Map<Integer, StandInServer> servers = new HashMap<>();

    /** The DJ server's own settings: the game's online version, and a notice page shown at login. */
    public volatile int onlineVersionCode = 1;
    public volatile String notice = "";

    private final Map<String, String> djUsers = new HashMap<>();
    /** DJ order id -> the signature the DJ server gave it. */
    public final Map<String, String> orderSignatures = new HashMap<>();
    private final Map<String, String> paidOrders = new HashMap<>();
    private final Map<String, String> juheTokens = new HashMap<>();
    /** juhe token -> the last role posted with it. */
    public final Map<String, Map<String, String>> roles = new HashMap<>();
    private int juheOrderCount;

    /** The server on the port of a setting's address, started on first use. */
    public static synchronized StandInServer at(String settingUrl) throws IOException {
        int port = URI.create(settingUrl).getPort();
        if (!servers.containsKey(port)) {
            servers.put(port, new StandInServer(port));
        }
        return servers.get(port);
    }

    private StandInServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply;
        synchronized (this) {
            reply = answer(exchange.getRequestURI().getPath(), p, exchange.getRequestHeaders().getFirst("Host"));
        }
        byte[] body = (reply == null ? "not found" : reply.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p, String host) {
        JSONObject r = new JSONObject();
        switch (path) {
            case "/dj/login":
                r.put("transType", "CREATE_USER");
                if (empty(p.get("ChannelUserId")) || empty(p.get("ChannelToken"))) {
                    return fail(r, 1, "channel user id or token missing");
                }
                String userId = "dj" + md5(p.get("AppId") + ":" + p.get("ChannelUserId")).substring(0, 12);
                String token = md5(userId + ":" + p.get("ChannelToken"));
                djUsers.put(userId, token);
                r.put("userId", userId);
                r.put("token", token);
                if (!empty(notice)) {
                    r.put("notice", notice);
                }
                return ok(r);
            case "/dj/pay":
                r.put("transType", "CREATE_ORDER");
                if (empty(p.get("Token")) || !p.get("Token").equals(djUsers.get(p.get("UserId")))) {
                    return fail(r, 1, "unknown user");
                }
                String orderId = "DJ" + md5(p.get("UserId") + ":" + p.get("AppOrderId")).substring(0, 16);
                String signature = md5(orderId + "&" + p.get("Amount") + "&" + p.get("ProductName") + "&" + p.get("UserId"));
                orderSignatures.put(orderId, signature);
                r.put("orderId", orderId);
                r.put("ext", new JSONObject(Map.of("signature", signature)).toJSONString());
                return ok(r);
            case "/dj/vivoNotify":
                if (!orderSignatures.containsKey(p.get("cpOrderNumber"))) {
                    return fail(r, 1, "unknown order");
                }
                paidOrders.put(p.get("cpOrderNumber"), p.get("transNo"));
                return ok(r);
            case "/dj/orderState":
                return paidOrders.containsKey(p.get("cpOrderNumber")) ? ok(r) : fail(r, 1, "not paid");
            case "/dj/version":
                r.put("versionCode", "" + onlineVersionCode);
                if (!empty(p.get("pkgName"))) {
                    r.put("token", md5(p.get("pkgName") + ":" + onlineVersionCode));
                }
                return ok(r);
            case "/juhe/login":
                JSONObject data = JSON.parseObject(p.get("data"));
                String djUserId = data.getString("userId");
                String djToken = data.getString("token");
                if (empty(djUserId) || empty(djToken)) {
                    return fail(r, 1, "userId or token is empty");
                }
                if (!djToken.equals(djUsers.get(djUserId))) {
                    return fail(r, 2, "token check failed");
                }
                String juheToken = md5("juhe:" + p.get("appId") + ":" + djUserId + ":" + djToken);
                juheTokens.put(juheToken, djUserId);
                r.put("data", new JSONObject(Map.of("token", juheToken, "channelUserId", djUserId,
                        "channelUserName", "player_" + djUserId)));
                return ok(r);
            case "/juhe/createOrder":
                if (!juheTokens.containsKey(p.get("token"))) {
                    return fail(r, 1, "unknown token, please log in");
                }
                r.put("data", new JSONObject(Map.of("juheOrderId", "JH" + p.get("appId") + "-" + (++juheOrderCount),
                        "channelGoodsId", "goods." + p.get("productId"), "payCallbackUrl", "http://" + host + "/juhe/payCallback")));
                return ok(r);
            case "/juhe/roleData":
                if (!juheTokens.containsKey(p.get("token"))) {
                    return fail(r, 1, "unknown token");
                }
                roles.put(p.get("token"), p);
                return ok(r);
            default:
                return null;
        }
    }

    private static JSONObject ok(JSONObject r) {
        r.put("code", 0);
        r.put("msg", "ok");
        return r;
    }

    private static JSONObject fail(JSONObject r, int code, String msg) {
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
