// Replacement of the app's backend, for tests and local runs: an HTTP server on 127.0.0.1 answering
// every {HOST}api/v2/... call the app makes from the in-memory Store.
// Run: java io.galvafen.huoyun.stub.BackendServer PORT (0 = any free port); in tests: BackendServer.start(0).
package io.galvafen.huoyun.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    static final String PREFIX = "/api/v2/";

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** One parsed request: path variables, query and form/multipart parameters, raw body, the token's user. */
    static final class Req {
        String method;
        String[] vars = new String[0];
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        String body = "";
        JsonObject user;
        String token;
        String host;

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String p(String k, String def) {
            String v = p(k);
            return v == null ? def : v;
        }

        List<String> all(String k) {
            List<String> v = params.get(k);
            return v == null ? new ArrayList<String>() : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        /** The page the request asks for (page from 0, count 10 by default). */
        <T> List<T> page(List<T> all) {
            int count = i("count", 10);
            return Store.page(all, i("page", 0) * count, count);
        }

        String uid() {
            return Store.s(user, "id");
        }

        void add(String k, String v) {
            if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
            params.get(k).add(v);
        }
    }

    static final class Reply {
        final int code;
        final JsonObject body;
        byte[] raw;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<Route>();

    private BackendServer(HttpServer http) {
        this.http = http;
        new AccountApi(store).register(this);
        new SourceApi(store).register(this);
        new ContractApi(store).register(this);
        new FleetApi(store).register(this);
    }

    /** A route under api/v2/; "*" matches one path segment, handed over in Req.vars. */
    void on(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, false, h));
    }

    /** A route that needs no token (the SMS call, and the uploaded pictures). */
    void open(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, true, h));
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final BackendServer server = new BackendServer(http);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                server.serve(ex);
            }
        });
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The app's HOST ("url" setting): ends with '/', the api paths are appended to it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- replies

    static Reply ok(JsonElement data) {
        JsonObject o = status("success", "");
        if (data != null) o.add("data", data);
        return new Reply(200, o);
    }

    static Reply ok(String message) {
        return new Reply(200, status("success", message));
    }

    /** Business error: HTTP 200, status error. */
    static Reply err(String message) {
        return new Reply(200, status("error", message));
    }

    static Reply err(String message, JsonElement data) {
        Reply r = err(message);
        r.body.add("data", data);
        return r;
    }

    /** Error through the HTTP status, for the screens that only show errors in onFailure. */
    static Reply fail(int code, String message) {
        return new Reply(code, status("error", message));
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getRawPath();
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.token = ex.getRequestHeaders().getFirst("token");
            r.host = ex.getRequestHeaders().getFirst("Host");
            Route route = path.startsWith(PREFIX) ? match(r, path.substring(PREFIX.length())) : null;
            if (route == null) {
                reply = fail(404, "not found");
            } else {
                parse(ex, r);
                synchronized (store) {
                    if (!route.open) r.user = store.userByToken(r.token);
                    reply = !route.open && r.user == null ? fail(401, "登录已失效，无法登录") : route.handler.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, "服务器错误：" + e);
        }
        byte[] out = reply.raw != null ? reply.raw : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code);
        ex.getResponseHeaders().set("Content-Type", reply.raw != null ? "image/jpeg" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Route match(Req r, String path) {
        String[] segs = path.split("/", -1);
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.parts.length != segs.length) continue;
            List<String> vars = new ArrayList<String>();
            boolean hit = true;
            for (int i = 0; i < segs.length && hit; i++) {
                if (route.parts[i].equals("*")) vars.add(decode(segs[i]));
                else hit = route.parts[i].equals(segs[i]);
            }
            if (hit) {
                r.vars = vars.toArray(new String[0]);
                return route;
            }
        }
        return null;
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        form(r, ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            multipart(r, buf.toByteArray(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            r.body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) form(r, r.body);
        }
    }

    private static void form(Req r, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            r.add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** multipart/form-data: text parts become parameters, file parts go to Req.files. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(m.group(1), bytes);
            else r.add(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
