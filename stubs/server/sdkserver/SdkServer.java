// Stand-in for the SDK server (sign-in, billing and data service kept in memory), not the real server.
// Run: java stubs/server/sdkserver/SdkServer.java [port]
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ThreadLocalRandom;

public class SdkServer {
    private static final Set<String> COMMON = Set.of("gameId", "gameCode", "platform", "reportPlatform");

    private static class User {
        String uid, account, channel, loginToken;
        boolean cancelling;
    }

    private final HttpServer server;
    /**
     * Accounts, phone and device bindings, sign-in codes, orders, paid marks and events live only
     * in these in-memory maps, so all of it is lost when the process stops.
     */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> phoneUids = new HashMap<>(), deviceUids = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private int nextUid = 10001;

    private SdkServer(HttpServer server) {
        this.server = server;
    }

    public static SdkServer start(int port) throws IOException {
        SdkServer s = new SdkServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * No payment service confirms anything here: an order sent to the order route counts as paid
     * only after a test has passed its cpOrderId to this method, and until then that route answers
     * 2001.
     */
    public synchronized void markPaid(String cpOrderId) {
        paid.add(cpOrderId);
    }

    public synchronized List<Map<String, String>> events() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> e : events) copy.add(new LinkedHashMap<>(e));
        return copy;
    }

    public static void main(String[] args) throws IOException {
        SdkServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SDK server stand-in on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        byte[] out;
        synchronized (this) {
            out = route(path, f).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    private String route(String path, Map<String, String> f) {
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "init":
                return reply(0, "初始化成功", map("gameId", f.get("gameId"), "gameCode", f.get("gameCode"), "platform", f.get("platform"), "time", now));
            case "sms/send": {
                String phone = f.getOrDefault("phone", "");
                if (!phone.matches("^1[3-9]\\d{9}$")) return reply(1, "手机号码错误", map());
                String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
                codes.put(phone, code);
                lastCodes.put(phone, code);
                // The code is printed to standard output rather than sent by text message, and a
                // test can read it back through lastCode.
                System.out.println("SMS code for " + phone + " (" + f.get("type") + "): " + code);
                return reply(0, "发送成功", map());
            }
            case "login/code": {
                String phone = f.getOrDefault("phone", "");
                if (!useCode(phone, f.get("code"))) return reply(1001, "验证码错误", map());
                User u = users.get(phoneUids.get(phone));
                if (u == null) phoneUids.put(phone, (u = newUser(phone, "phone")).uid);
                return loginReply(u);
            }
            case "login/token": {
                User u = users.get(f.getOrDefault("uid", ""));
                if (u == null || u.loginToken == null || !u.loginToken.equals(f.get("token")))
                    return reply(1002, "登录已失效，请重新登录", map());
                return loginReply(u);
            }
            case "login/guest": {
                String device = f.getOrDefault("device", "");
                User u = users.get(deviceUids.get(device));
                if (u == null) {
                    u = newUser(null, "guest");
                    u.account = "guest_" + u.uid;
                    deviceUids.put(device, u.uid);
                }
                return loginReply(u);
            }
            case "realname": {
                User u = users.get(f.getOrDefault("uid", ""));
                if (u == null) return reply(1, "用户不存在", map());
                boolean phone = "phone".equals(u.channel);
                // Real-name status is not checked against any identity data: accounts that signed
                // in by phone count as verified and allowed, and guests never do.
                return reply(0, "成功", map("auth", phone, "allow", phone, "message", phone ? "已实名" : "未实名认证"));
            }
            case "quit/check": {
                User u = users.get(f.getOrDefault("userId", ""));
                if (u == null) return reply(1, "用户不存在", map());
                if (u.cancelling) return reply(2, "该账号已提交注销申请", map());
                return reply(0, "可以注销", map());
            }
            case "quit/cancel": {
                if (!useCode(f.getOrDefault("account", ""), f.get("code"))) return reply(1001, "验证码错误", map());
                User u = users.get(f.getOrDefault("userId", ""));
                if (u == null) return reply(1, "用户不存在", map());
                u.cancelling = true;
                // Nothing ever completes or withdraws the request after the 15 days, so the
                // account stays marked as cancelling and every later sign-in gets 1003.
                return reply(0, "注销申请已提交", map("start_time", now, "end_time", now + 15 * 86400, "day", 15));
            }
            case "order": {
                String id = f.get("cpOrderId");
                if (id == null || id.isEmpty()) return reply(1, "订单号为空", map());
                orders.put(id, new LinkedHashMap<>(f));
                if (!paid.contains(id)) return reply(2001, "订单未支付", map("cpOrderId", id));
                return reply(0, "支付成功", map("cpOrderId", id, "itemId", f.get("itemId"), "uid", f.get("uid")));
            }
            case "event": {
                String name = f.get("name");
                if (name == null || name.isEmpty()) return reply(1, "事件名为空", map());
                Map<String, String> e = new LinkedHashMap<>(f);
                e.keySet().removeAll(COMMON);
                events.add(e);
                return reply(0, "成功", map("count", events.size()));
            }
            case "activity/config": {
                String roleId = f.get("role_id"), serverId = f.get("server_id");
                if (roleId == null || roleId.isEmpty() || serverId == null || serverId.isEmpty())
                    return reply(1, "角色信息不完整", map());
                String level = f.getOrDefault("role_level", "");
                boolean open;
                try {
                    open = Double.parseDouble(level.trim()) >= 10;
                } catch (NumberFormatException e) {
                    open = false;
                }
                String link = url() + "activity.html?server_id=" + enc(serverId) + "&role_id=" + enc(roleId)
                        + "&role_level=" + enc(level) + "&vip_level=" + enc(f.getOrDefault("vip_level", ""));
                return reply(0, "成功", map("role_id", roleId, "server_id", serverId, "url", link, "open", open));
            }
            default:
                return reply(404, "接口不存在", map());
        }
    }

    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private User newUser(String account, String channel) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.account = account;
        u.channel = channel;
        users.put(u.uid, u);
        return u;
    }

    private String loginReply(User u) {
        if (u.cancelling) return reply(1003, "账号注销中", map());
        u.loginToken = token();
        return reply(0, "登录成功", map("user", map("uid", u.uid, "account", u.account, "lastLoginChannel", u.channel),
                "loginToken", u.loginToken, "gameToken", token()));
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String reply(int result, String msg, Map<String, Object> data) {
        StringBuilder sb = new StringBuilder();
        json(sb, map("result", result, "msg", msg, "data", data));
        return sb.toString();
    }

    private static void json(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
