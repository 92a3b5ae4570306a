package piaoserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (/Piao_Interface/): a small in-memory server on the JDK's HTTP
 * server. It answers the routes the live app calls with the envelope {err_code, msg, info}, serves
 * the pages the app opens in its WebViews, generated placeholder images, and an OSS-style object
 * store for uploads (PUT /bucket/key). Point the app at it with ApiClient.setServerHost(baseUrl()).
 */
public class PiaoServer {

    static final String ROOT = "/Piao_Interface/";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A route answers a parsed request with a JSON-able object (usually an envelope map) or a Raw. */
    interface Route {
        Object handle(Req req);
    }

    /** A non-JSON answer: status, content type and bytes. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown by Store.requireUser when the token names no session; the router answers err_code 50. */
    static class SessionExpired extends RuntimeException {
        SessionExpired() {
            super("登录已失效，请重新登录");
        }
    }

    /** One request: method, path under /Piao_Interface/, query and form parameters merged. */
    static class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        Headers headers;
        byte[] body = new byte[0];

        String str(String key) {
            String v = params.get(key);
            return v == null ? null : v.trim();
        }

        String str(String key, String def) {
            String v = str(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int intv(String key, int def) {
            String v = str(key);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long longv(String key, long def) {
            String v = str(key);
            if (v == null || v.isEmpty()) return def;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(v);
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }

        double doublev(String key, double def) {
            String v = str(key);
            if (v == null || v.isEmpty()) return def;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** First non-empty value among the keys. */
        String any(String... keys) {
            for (String k : keys) {
                String v = str(k);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }
    }

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer http;
    private ExecutorService executor;
    final Store store = new Store(this);

    private PiaoServer() {
    }

    public static PiaoServer start(int port) {
        PiaoServer server = new PiaoServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        AccountRoutes.register(server);
        BallotRoutes.register(server);
        UserRoutes.register(server);
        PointRoutes.register(server);
        WebPages.register(server);
        server.store.seed();
        server.executor = Executors.newFixedThreadPool(8);
        server.http.setExecutor(server.executor);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serve(exchange);
            }
        });
        server.http.start();
        return server;
    }

    /** The last SMS code issued to that phone, as the log prints it (null if none). */
    public String smsCode(String phone) {
        Store.Sms s = store.sms.get(phone);
        return s == null ? null : s.code;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:port", the form ApiClient.setServerHost takes. */
    public String baseUrl() {
        return "127.0.0.1:" + port();
    }

    /** Full URL of the API root, used for links and image URLs the server hands out. */
    String rootUrl() {
        return "http://" + baseUrl() + ROOT;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PiaoServer server = start(port);
        System.out.println("[piaoserver] listening; base URL (ApiClient.setServerHost): " + server.baseUrl());
        System.out.println("[piaoserver] API root: " + server.rootUrl());
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Looks a path up as given, then with leading "app/" or "application/" segments removed. */
    private Route find(String rel) {
        String p = rel;
        while (true) {
            Route r = routes.get(p);
            if (r != null) return r;
            if (p.startsWith("participate/")) return routes.get("participate/*");
            if (p.startsWith("img/")) return routes.get("img/*");
            if (p.startsWith("app/")) {
                p = p.substring(4);
            } else if (p.startsWith("application/")) {
                p = p.substring(12);
            } else {
                return null;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        try {
            req.method = ex.getRequestMethod();
            req.headers = ex.getRequestHeaders();
            String rawPath = ex.getRequestURI().getRawPath();
            // The OSS SDK puts to "//key" when its endpoint is an IP; the URI parser takes the
            // first segment of that for an authority, so it is put back in front of the path.
            if (ex.getRequestURI().getRawAuthority() != null) {
                rawPath = "/" + ex.getRequestURI().getRawAuthority() + rawPath;
            }
            String path = decode(rawPath);
            req.body = readAll(ex.getRequestBody());
            System.out.println("[piaoserver] " + req.method + " " + ex.getRequestURI());
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            parseBody(req);
            Object answer;
            if (path.startsWith(ROOT)) {
                req.path = path.substring(ROOT.length());
                Route r = find(req.path);
                if (r == null) {
                    answer = new Raw(404, "text/plain; charset=utf-8",
                            ("no such route: " + req.path).getBytes(StandardCharsets.UTF_8));
                } else {
                    answer = call(r, req);
                }
            } else {
                req.path = path;
                answer = WebPages.objectStore(this, req);
            }
            send(ex, answer);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, new Raw(500, "text/plain; charset=utf-8",
                    String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private Object call(Route r, Req req) {
        synchronized (store) {
            try {
                return r.handle(req);
            } catch (SessionExpired e) {
                return err(50, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                return err(1, "服务器开小差了");
            }
        }
    }

    private void send(HttpExchange ex, Object answer) throws IOException {
        Raw raw;
        if (answer instanceof Raw) {
            raw = (Raw) answer;
        } else {
            raw = new Raw(200, "application/json; charset=utf-8",
                    GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head ? -1 : (raw.body.length == 0 ? -1 : raw.body.length));
        if (!head && raw.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(raw.body);
            out.close();
        }
    }

    // ---------------------------------------------------------------- request parsing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8").trim(), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static void parseBody(Req req) {
        String type = req.headers.getFirst("Content-Type");
        if (req.body.length == 0 || type == null) return;
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (lower.startsWith("multipart/form-data")) {
            int b = lower.indexOf("boundary=");
            if (b >= 0) parseMultipart(req, type.substring(b + 9).replace("\"", "").trim());
        }
    }

    /** Splits a multipart body: text parts become parameters, file parts go to req.files. */
    private static void parseMultipart(Req req, String boundary) {
        byte[] body = req.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = headerValue(partHeaders, "name");
            String filename = headerValue(partHeaders, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, data);
                    req.params.put(name + ".filename", filename);
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = headers.indexOf('"', i) + 1;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An ordered JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object info) {
        Map<String, Object> m = obj("err_code", 0, "msg", "成功");
        if (info != null) m.put("info", info);
        return m;
    }

    static Map<String, Object> err(int code, String msg) {
        return obj("err_code", code, "msg", msg);
    }

    /** Success with star points in result.pointInfo: flag 0 gained, 1 lost, 2 unchanged. */
    static Map<String, Object> okPoints(Object info, int delta, int userPoint) {
        Map<String, Object> m = ok(info);
        int flag = delta > 0 ? 0 : (delta < 0 ? 1 : 2);
        m.put("result", obj("pointInfo", obj("point", Math.abs(delta), "flag", flag, "userPoint", userPoint)));
        return m;
    }

    /** info: {userCount: n}; the app counts 0 as "the action succeeded". */
    static Map<String, Object> count(int n) {
        return obj("userCount", n);
    }
}
