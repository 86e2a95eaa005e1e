/*
 * Stand-in for the app's own backend, which is not in this repository, and for the outside hosts
 * the app fetches from (news feeds, images). It keeps the data it is started with in memory,
 * changes it as the app sends registrations, logins, posts and deletes, and answers each
 * index.php?view=... from it. Every http host reaches it through the JVM's proxy setting
 * (useAsProxy), so it answers by host and path.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** Answers one index.php view from the request's parameters. */
    public interface View {
        JsonObject answer(Map<String, String> params);
    }

    /** Answers any other http request, by host and path; null when it is not its own. */
    public interface Route {
        Reply answer(String host, String path, Map<String, String> params);
    }

    public static final class Reply {
        final String type;
        final byte[] body;

        public Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public static Reply text(String type, String body) {
            return new Reply(type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final int PAGE_SIZE = 10;

    /** The store: the starting data, changed by what the app sends. */
    public final JsonObject data;
    /** What each request brought that was a file (multipart upload), by field name. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, View> views = new HashMap<>();
    private final java.util.List<Route> routes = new java.util.ArrayList<>();
    private HttpServer server;

    public StubServer(JsonObject data) {
        this.data = data;
        SignInViews.register(this);
        HomeViews.register(this);
        MediaViews.register(this);
        NewsFeeds.register(this);
        BusinessViews.register(this);
        MagazineViews.register(this);
        JobViews.register(this);
        MemberViews.register(this);
        PushViews.register(this);
        Images.register(this);
    }

    /** Starts a server on a free port of this machine with the data of a file or a class-path resource. */
    public static StubServer start(String dataFile) throws IOException {
        StubServer stub = new StubServer(load(dataFile));
        stub.listen(0);
        return stub;
    }

    public static JsonObject load(String dataFile) throws IOException {
        InputStream in = Files.exists(Paths.get(dataFile)) ? Files.newInputStream(Paths.get(dataFile))
                : StubServer.class.getResourceAsStream("/" + dataFile);
        if (in == null) {
            throw new IOException("no data file " + dataFile);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends every http request of this JVM to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void stop() {
        server.stop(0);
    }

    public void view(String name, View view) {
        views.put(name, view);
    }

    public void route(Route route) {
        routes.add(route);
    }

    // ---- answers and the store, for the views

    public static JsonObject answer(String msgcode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msgcode", msgcode);
        answer.addProperty("message", message);
        return answer;
    }

    public static JsonObject ok(String message) {
        return answer("0", message);
    }

    /** The store's list under a key, made empty when the data has none. */
    public JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The first entry of a list whose field has the value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement element : list(key)) {
            JsonObject entry = element.getAsJsonObject();
            if (value != null && entry.has(field) && value.equals(entry.get(field).getAsString())) {
                return entry;
            }
        }
        return null;
    }

    /** One page (numbered from 0) of PAGE_SIZE entries. */
    public static JsonArray page(JsonArray all, String page) {
        return page(all, page, PAGE_SIZE);
    }

    /** One page (numbered from 0) of the given number of entries. */
    public static JsonArray page(JsonArray all, String page, int size) {
        int from = (page == null || page.isEmpty() ? 0 : Integer.parseInt(page)) * size;
        JsonArray part = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    public static String get(JsonObject entry, String field) {
        return entry.has(field) && !entry.get(field).isJsonNull() ? entry.get(field).getAsString() : "";
    }

    public static boolean contains(String text, String part) {
        return part == null || part.isEmpty() || (text != null && text.toLowerCase().contains(part.toLowerCase()));
    }

    // ---- http

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = uri.getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Reply reply = null;
            if (path.endsWith("/index.php") && params.containsKey("view")) {
                View view = views.get(params.get("view"));
                JsonObject answer = view == null ? answer("1", "Unknown view " + params.get("view")) : view.answer(params);
                reply = Reply.text("application/json; charset=utf-8", new Gson().toJson(answer));
            } else {
                for (Route route : routes) {
                    reply = route.answer(host, path, params);
                    if (reply != null) {
                        break;
                    }
                }
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", reply.type);
                exchange.sendResponseHeaders(200, reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
    }
}
