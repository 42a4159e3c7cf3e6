/*
 * Stand-in for the platform server: the passport and pay hosts that Params names (a sign-in and
 * billing service, not rebuilt here). Written for this project from the protocol the client code
 * fixes (the README's "Stand-ins" section): it checks each request's signature and token, keeps
 * its users, tokens and orders in memory and computes every answer from the request. It listens on
 * 127.0.0.1:443 over TLS with stubs/sdkhost.p12 (the JVM's trust store); stubs/hosts points both
 * host names here. Compiled for the tests and the example only.
 */
package example.sdkhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every request through handle, which reads the form body, Base64-decodes its data field
 * into sorted string fields and passes them to answer. answer checks, in order, the game id g
 * against the keys that start registers, the sn signature, the host for pay/ or passport
 * endpoints, and the t token for TOKEN_ENDPOINTS, then runs the endpoint's case. Only requests
 * that pass are recorded for received(), and a field set by omitNext is dropped from the next such
 * answer. A missing field throws, and handle turns that into code 400. The HTTP status is always
 * 200, so the result shows only in the JSON code.
 */
public class PlatformServer {
    private static final long TOKEN_LIFE_MS = 2 * 60 * 60 * 1000L;
    private static final List<String> TOKEN_ENDPOINTS = Arrays.asList(
            "game/enterGame", "game/roleLevel", "stat/gameHeart", "login/userLogout", "pay/orderInfo");
    private static PlatformServer running;

    private static class User {
        String id, name, autoToken;
    }

    private static class Token {
        User user;
        long expiresAt;
    }

    private final Map<String, String> gameKeys = new HashMap<>();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> ids = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private long seq = 10000;
    private String omitted;

    /** Starts the one server of this JVM, once, and registers the game's key. */
    public static synchronized PlatformServer start(int appId, String appKey) throws Exception {
        if (running == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            PlatformServer platform = new PlatformServer();
            server.createContext("/", platform::handle);
            server.start();
            running = platform;
        }
        synchronized (running) {
            running.gameKeys.put(String.valueOf(appId), appKey);
        }
        return running;
    }

    /** Every accepted request to an endpoint, oldest first, as the fields it carried. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, new ArrayList<>()));
    }

    /** Ends a token's life now, as its expiry time would. */
    public synchronized void expire(String token) {
        Token t = tokens.get(token);
        if (t != null) {
            t.expiresAt = 0;
        }
    }

    /** Leaves a field out of the next successful answer, as a faulty platform would. */
    public synchronized void omitNext(String field) {
        omitted = field;
    }

    private void handle(HttpExchange exchange) {
        JSONObject answer;
        try {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            TreeMap<String, String> p = new TreeMap<>();
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("data")) {
                    String json = new String(Base64.getDecoder().decode(URLDecoder.decode(kv[1], "UTF-8")), StandardCharsets.UTF_8);
                    JSONObject o = new JSONObject(json);
                    for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                        String k = it.next();
                        p.put(k, o.getString(k));
                    }
                }
            }
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            answer = answer(exchange.getRequestHeaders().getFirst("Host"), endpoint, p);
        } catch (Exception e) {
            answer = result(400, "bad request: " + e.getMessage(), null);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        } catch (Exception ignored) {
        }
    }

    private synchronized JSONObject answer(String host, String endpoint, TreeMap<String, String> p) throws Exception {
        String key = gameKeys.get(p.get("g"));
        if (key == null) {
            return result(401, "unknown game: " + p.get("g"), null);
        }
        if (!sign(p, key).equals(p.get("sn"))) {
            return result(402, "bad sn", null);
        }
        String wanted = endpoint.startsWith("pay/") ? "pay.sdkhost.example" : "passport.sdkhost.example";
        if (host == null || !host.startsWith(wanted)) {
            return result(404, endpoint + " is not served on " + host, null);
        }
        User user = null;
        if (TOKEN_ENDPOINTS.contains(endpoint)) {
            Token t = tokens.get(p.get("t"));
            if (t == null || t.expiresAt < System.currentTimeMillis() || !t.user.id.equals(p.get("ui"))) {
                return result(206, "[206]token invalid", null);
            }
            user = t.user;
        }
        JSONObject data = new JSONObject();
        switch (endpoint) {
            case "stat/deviceActive":
                need(p, "dn");
                break;
            case "login/thirdLogin":
                String account = need(p, "tp") + ":" + need(p, "ta");
                need(p, "authtoken");
                user = usersByAccount.get(account);
                if (user == null) {
                    user = new User();
                    user.id = String.valueOf(++seq);
                    user.name = "wh" + user.id;
                    usersByAccount.put(account, user);
                    usersByName.put(user.name, user);
                }
                user.autoToken = UUID.randomUUID().toString();
                data.put("userid", user.id).put("username", user.name).put("token", newToken(user))
                        .put("auto_token", user.autoToken).put("is_bind_mobile", "0").put("is_bind_sfz", "0");
                break;
            case "sdk/refreshToken":
                user = usersByName.get(p.get("un"));
                if (user == null || !user.autoToken.equals(p.get("at"))) {
                    return result(403, "auto token invalid", null);
                }
                data.put("token", newToken(user));
                break;
            case "game/enterGame":
                String serverId = id("server:" + need(p, "ps"));
                data.put("server_id", serverId)
                        .put("role_id", id("role:" + user.id + ":" + serverId + ":" + need(p, "cr")))
                        .put("session_id", UUID.randomUUID().toString().replace("-", ""))
                        .put("pay_sort", "58")
                        .put("switch", new JSONObject().put("status", "1").put("type", "1").put("level", 10).put("money", 6).toString());
                break;
            case "game/roleLevel":
                need(p, "rl");
                break;
            case "stat/gameHeart":
                break;
            case "login/userLogout":
                tokens.remove(p.get("t"));
                break;
            case "pay/orderInfo":
                need(p, "co");
                need(p, "pt");
                if (Integer.parseInt(need(p, "oa")) <= 0) {
                    return result(405, "bad amount", null);
                }
                data.put("sdk_orderno", "WH" + System.currentTimeMillis() + (++seq))
                        .put("notify_url", "https://pay.sdkhost.example/notify/" + p.get("pt"));
                break;
            default:
                return result(404, "no such endpoint: " + endpoint, null);
        }
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(p);
        if (omitted != null) {
            data.remove(omitted);
            omitted = null;
        }
        return result(200, "success", data);
    }

    private String newToken(User user) {
        Token t = new Token();
        t.user = user;
        t.expiresAt = System.currentTimeMillis() + TOKEN_LIFE_MS;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t);
        return token;
    }

    /** A stable id for a name, made on first use. */
    private String id(String name) {
        return ids.computeIfAbsent(name, k -> String.valueOf(++seq));
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return v;
    }

    /** Upper-case MD5 hex of the fields but sn, sorted by key and joined as k=v&k=v, plus the key. */
    private static String sign(TreeMap<String, String> p, String appKey) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sn")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + appKey).getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, md5));
    }

    private static JSONObject result(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
