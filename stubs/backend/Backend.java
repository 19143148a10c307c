/*
 * Replacement for the app's own backend (http://api.example:10010/), which can't be had here: a small working
 * server on the JDK's com.sun.net.httpserver with an in-memory Store seeded from data.json. It answers the
 * endpoints that client/Client.java calls with real logic. Wire: always HTTP 200 with
 * {"code":20000|30000,"message":"…","data":…}. Run alone: see README.md.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends each HTTP request to the handler registered with on for its path, without the leading
 * slash. Query and form parameters are merged into a Req, or JSON-body parameters when the content
 * type contains json and the body is not empty, and the user is looked up from the token header.
 * Routes marked token fail when no user holds that token. Handlers run one at a time under a lock
 * on the store, and their result becomes code 20000 with the Answer's message or a default one. A
 * thrown Fail gives code 30000 with its message, and any other runtime exception gives code 30000
 * with a generic message.
 */
public class Backend {
    public static final int PORT = 10010;

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public interface Handler {
        Object handle(Req req);
    }

    private static class Route {
        final boolean token;
        final Handler handler;

        Route(boolean token, Handler handler) {
            this.token = token;
            this.handler = handler;
        }
    }

    /** A handled failure: code 30000 with a message for the user. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A success answer with its own message. */
    public static class Answer {
        final String message;
        final Object data;

        public Answer(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** One request: form, query and JSON-body parameters merged, and the user its token names. */
    public class Req {
        public final Map<String, String> params = new HashMap<>();
        public JSONObject json = new JSONObject();
        public JSONObject user;

        public String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        public String need(String name, String message) {
            String v = str(name);
            if (v == null) {
                throw new Fail(message);
            }
            return v;
        }

        public int integer(String name) {
            String v = str(name);
            return v == null ? 0 : Integer.parseInt(v);
        }

        /** The user whose id is in the given parameter. */
        public JSONObject userBy(String name) {
            JSONObject u = store.find("users", "id", str(name));
            if (u == null) {
                throw new Fail("用户不存在");
            }
            return u;
        }
    }

    public Backend() {
        Accounts.register(this);
        Money.register(this);
        Cards.register(this);
        Devices.register(this);
        Staff.register(this);
        Tasks.register(this);
    }

    /** Now as the app shows dates: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }

    public void on(String path, boolean token, Handler handler) {
        routes.put(path, new Route(token, handler));
    }

    /** Listens where the app's host name api.example points (the hosts file), else on 127.0.0.1. */
    public Backend start(int port) throws IOException {
        InetAddress host;
        try {
            host = InetAddress.getByName("api.example");
        } catch (UnknownHostException e) {
            host = InetAddress.getByName("127.0.0.1");
        }
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        JSONObject out = new JSONObject();
        try {
            Route route = routes.get(ex.getRequestURI().getPath().substring(1));
            if (route == null) {
                throw new Fail("接口不存在");
            }
            Req req = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") && !body.isEmpty()) {
                req.json = JSON.parseObject(body);
                req.json.forEach((k, v) -> req.params.put(k, v == null ? null : String.valueOf(v)));
            } else {
                parseForm(body, req.params);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            req.user = token == null ? null : store.find("users", "token", token);
            if (route.token && req.user == null) {
                throw new Fail("请先登录");
            }
            Object result;
            synchronized (store) {
                result = route.handler.handle(req);
            }
            Answer answer = result instanceof Answer ? (Answer) result : new Answer("成功", result);
            out.put("code", 20000);
            out.put("message", answer.message);
            out.put("data", answer.data);
        } catch (Fail f) {
            out.put("code", 30000);
            out.put("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.put("code", 30000);
            out.put("message", "参数错误");
        }
        byte[] bytes = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new Backend().start(PORT);
        System.out.println("backend listening on port " + PORT);
    }
}
