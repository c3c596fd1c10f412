// Stand-in for the SDK's sign-in server (a remote service that is not available here): a small
// HTTP server on the port of the SDK's server setting, answering game/init, user/grant, the access
// token call and the report call from the games and accounts in stubs/server/data.json.
package com.m3839.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SignInServer {
    private static SignInServer running;

    public final List<Map<String, String>> reports = new ArrayList<>();
    public final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, JSONObject> games = new HashMap<>();
    private final Map<String, JSONObject> accounts = new HashMap<>();

    /**
     * Starts the server once, on the port of the given address (the SDK's server setting).
     */
    public static synchronized SignInServer start(String baseUrl) throws Exception {
        if (running == null) {
            SignInServer server = new SignInServer();
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
            for (int i = 0; i < data.getJSONArray("games").length(); i++) {
                JSONObject game = data.getJSONArray("games").getJSONObject(i);
                server.games.put(game.getString("gameId"), game);
            }
            for (int i = 0; i < data.getJSONArray("accounts").length(); i++) {
                JSONObject account = data.getJSONArray("accounts").getJSONObject(i);
                server.accounts.put(account.getString("uid"), account);
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("localhost", URI.create(baseUrl).getPort()), 0);
            http.createContext("/", server::handle);
            http.start();
            running = server;
        }
        return running;
    }

    public JSONObject account(String uid) {
        return accounts.get(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            if (path.equals("/game/init"))
                reply = init(query);
            else if (path.equals("/user/grant"))
                reply = grant(query, parse(body));
            else if (path.equals("/kuaibao/android/devsdk.php"))
                reply = accessToken(new JSONObject(body));
            else if (path.equals("/report")) {
                synchronized (reports) {
                    reports.add(parse(body));
                }
                reply = reply(100, "ok");
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
        } catch (Exception e) {
            reply = reply(500, String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject init(Map<String, String> query) throws Exception {
        JSONObject game = games.get(query.get("gameId"));
        if (game == null)
            return reply(4001, "游戏不存在");
        if (!signed(game, query, "0", "game/init"))
            return reply(4002, "签名错误");
        return reply(1000, "ok").put("data", new JSONObject().put("validity", game.getInt("validity"))
                .put("realNameMode", game.getInt("realNameMode")).put("paidAndLoginAnti", game.getInt("paidAndLoginAnti")));
    }

    private JSONObject grant(Map<String, String> query, Map<String, String> form) throws Exception {
        JSONObject game = games.get(query.get("gameId"));
        if (game == null)
            return reply(4001, "游戏不存在");
        String[] user = new String(Base64.getDecoder().decode(form.get("KBU")), StandardCharsets.UTF_8).split("\\|", -1);
        if (!signed(game, query, user[0], "user/grant"))
            return reply(4002, "签名错误");
        JSONObject account = accounts.get(user[0]);
        if (account == null)
            return reply(1101, "账号不存在");
        if (!account.getString("token").equals(user[2]))
            return reply(1102, "登录已失效");
        int code = account.optInt("code", 1000);
        JSONObject reply = reply(code, account.optString("msg", "ok"));
        if (code == 1000)
            reply.put("data", new JSONObject().put("fcm", account.getInt("fcm")));
        else if (account.has("content"))
            reply.put("data", new JSONObject().put("content", account.getString("content")));
        return reply;
    }

    private JSONObject accessToken(JSONObject request) throws Exception {
        JSONObject account = accounts.get(request.optString("uid"));
        if (!games.containsKey(request.optString("app_id")) || account == null
                || !account.getString("token").equals(request.optString("user_token")))
            return reply(2001, "无效的用户令牌");
        String token = UUID.randomUUID().toString();
        synchronized (accessTokens) {
            accessTokens.put(token, account.getString("uid"));
        }
        return reply(100, "ok").put("result", new JSONObject().put("access_token", token));
    }

    private static boolean signed(JSONObject game, Map<String, String> query, String uid, String path) throws Exception {
        String text = query.get("gameId") + uid + path + query.get("time") + game.getString("key");
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString().equals(query.get("sign"));
    }

    private static JSONObject reply(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String encoded) throws Exception {
        Map<String, String> out = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
