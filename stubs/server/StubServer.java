/*
 * Stand-in for the app's backend (the Java API under api/... and the PHP API under api/v1/...,
 * with the news, query, image and update-apk services the app also calls). Not part of the app:
 * a small JDK HttpServer on 127.0.0.1 with its state in memory, seeded from
 * stubs/server/data.json (see Store). The handlers are in JavaApi, PhpApi and OtherApi.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The server: request parsing, the route table, and the few static methods tests use.
 * <p>
 * In a test JVM: {@link #startOnce()} (sets the system property {@code zhhy.server} to the base
 * URL, which HttpURL reads when it loads). As its own process: {@code main [port]}.
 */
public class StubServer {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** A route: gets the parsed request, returns a reply (JSONObject, String, or Raw bytes). */
    interface Route {
        Object handle(Req req) throws Exception;
    }

    /** Bytes with their content type (images, the apk, HTML pages). */
    static class Raw {
        final String type;
        final byte[] body;
        final int code;

        Raw(String type, byte[] body) {
            this(200, type, body);
        }

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: method, path (without the leading "/"), and the merged parameters. */
    static class Req {
        final String method;
        final String path;
        /** Query-string parameters, then form fields (url-encoded or multipart); later wins. */
        final Map<String, String> params = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The parameter, trimmed; "" when absent. */
        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The first of these names that is present and not empty, else "". */
        String any(String... names) {
            for (String n : names) {
                String v = get(n);
                if (!v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A number, or NaN when absent or not a number. */
        double getDouble(String name) {
            try {
                return Double.parseDouble(get(name));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    private static String base;
    private static HttpServer httpServer;
    static Store store;
    private static final Map<String, Route> routes = new HashMap<>();

    /**
     * Starts the server once per JVM on a free port of 127.0.0.1, sets the system property
     * {@code zhhy.server} to its base URL and returns that URL ("http://127.0.0.1:PORT/"). Later
     * calls return the same base. Its worker threads are daemons.
     */
    public static synchronized String startOnce() {
        if (base == null) {
            try {
                start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return base;
    }

    /** Runs the server as its own process: port from args[0], or a free one. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        start(port);
        System.out.println("stub server listening on " + base);
    }

    /**
     * The last SMS code the stand-in "sent" to this phone (its SMS outbox), or null when none was
     * sent.
     */
    public static String lastSms(String phone) {
        if (store == null) {
            return null;
        }
        synchronized (store) {
            return store.lastSms(phone);
        }
    }

    /** The code shown by the last image captcha drawn for this phone, or null. */
    public static String captcha(String phone) {
        if (store == null) {
            return null;
        }
        synchronized (store) {
            return store.captchas.get(phone);
        }
    }

    /**
     * A copy of the state that calls change: users (with their favourites, history, merchant
     * application, subscription, keyboard and messages), sessions, comments, contact-us
     * messages, identifications, the SMS outbox and the supply and demand posts, as JSON text (a
     * test under Robolectric has fastjson classes of its own, so it parses the text itself).
     */
    public static String state() {
        if (store == null) {
            return null;
        }
        synchronized (store) {
            return JSON.toJSONString(store.snapshot());
        }
    }

    /** The base URL, or null before the server started. */
    public static synchronized String base() {
        return base;
    }

    /** Called by startOnce (holding the class lock) or by main. */
    private static int start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        store = Store.load();
        routes.clear();
        JavaApi.register(routes);
        PhpApi.register(routes);
        OtherApi.register(routes);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.start();
        httpServer = server;
        int actual = server.getAddress().getPort();
        base = "http://127.0.0.1:" + actual + "/";
        store.base = base;
        System.setProperty("zhhy.server", base);
        return actual;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Raw reply;
        try {
            Req req = parse(ex);
            reply = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Raw(500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(UTF8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(reply.code, -1);
        } else {
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
        }
        ex.close();
    }

    private static Raw dispatch(Req req) throws Exception {
        // The path named by stub.refuse (for a test) is refused with a reply of both APIs' shapes.
        if (req.path.equals(System.getProperty("stub.refuse"))) {
            return new Raw("application/json; charset=utf-8", "{\"code\":1,\"status\":1,\"msg\":\"服务暂不可用\"}".getBytes(UTF8));
        }
        Route route = routes.get(req.path);
        if (route == null) {
            route = Files.route(req.path);
        }
        if (route == null) {
            return new Raw(404, "text/plain; charset=utf-8", ("no such endpoint: /" + req.path).getBytes(UTF8));
        }
        Object result;
        synchronized (store) {
            result = route.handle(req);
        }
        if (result instanceof Raw) {
            return (Raw) result;
        }
        String text = result instanceof String ? (String) result : JSON.toJSONString(result);
        // The data file writes "{base}" where a URL of this server belongs.
        text = text.replace("{base}", base);
        String type = result instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        return new Raw(type, text.getBytes(UTF8));
    }

    // ---------------------------------------------------------------- request parsing

    private static Req parse(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        path = decode(path);
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // "api//x" and "api/x/" name the same endpoint as "api/x".
        path = path.replaceAll("/+", "/");
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Req req = new Req(ex.getRequestMethod(), path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, req.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, boundary(type), req.params);
            } else {
                parseUrlEncoded(new String(body, UTF8), req.params);
            }
        }
        return req;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    /** Form fields of a multipart body; file parts are read past. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        if (boundary.isEmpty()) {
            return;
        }
        // ISO-8859-1 maps bytes one to one, so indexes in the string are indexes in the body.
        String all = new String(body, Charset.forName("ISO-8859-1"));
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int headersEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf(delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = all.substring(start, headersEnd);
            int contentEnd = next - 2; // the CRLF before the delimiter
            if (contentEnd < headersEnd + 4) {
                contentEnd = headersEnd + 4;
            }
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null && fileName == null) {
                byte[] value = new byte[contentEnd - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                into.put(name, new String(value, UTF8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        String key = " " + param + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) {
            key = ";" + param + "=\"";
            i = headers.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + key.length());
        if (end < 0) {
            return null;
        }
        // Header values were read as ISO-8859-1; field names sent as UTF-8 are turned back.
        return new String(headers.substring(i + key.length(), end).getBytes(Charset.forName("ISO-8859-1")), UTF8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- reply shapes

    /** Java API success: {"msg":{"status":0,"desc":desc},"data":data}. */
    static JSONObject ok(String desc, Object data) {
        JSONObject reply = status(0, desc);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** Java API reply without data: {"msg":{"status":status,"desc":desc}}. */
    static JSONObject status(int status, String desc) {
        JSONObject msg = new JSONObject(true);
        msg.put("status", status);
        msg.put("desc", desc);
        JSONObject reply = new JSONObject(true);
        reply.put("msg", msg);
        return reply;
    }

    /** Java API: the session is missing or no longer valid (callers send the user to login). */
    static JSONObject notLoggedIn() {
        return status(2, "登录已失效，请重新登录");
    }

    /** PHP API reply: {"code":code,"msg":msg,"data":data}. */
    static JSONObject php(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** A new JSON object that keeps its keys in insertion order. */
    static JSONObject obj() {
        return new JSONObject(true);
    }
}
