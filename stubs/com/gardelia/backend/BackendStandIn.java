/*
 * Stand-in for the app's HTTP backend (the real server is not part of this project, and no address
 * named in the code is ever called). One small server on a free loopback port serves the paths the
 * app's Retrofit services and upload classes use under AppConfig.apiUrl (base URL + "v1/"). It keeps
 * each user's data in memory, keyed by the uid that NetClient sends with the session's token, and
 * does the work of each endpoint; uploaded files are kept in memory and served back.
 * The endpoints are one table (ROUTES): a new endpoint is one more line there and a method; an area of
 * its own (one file beside this one) adds its routes with route(...) and its seed reader with seeder(...)
 * from an install() that AREAS names.
 */
package com.gardelia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public final class BackendStandIn {

    /** One user's data. */
    static final class User {
        final List<JsonObject> favorites = new ArrayList<>();
    }

    /** A request as an endpoint sees it. */
    static final class Req {
        final HttpExchange exchange;
        final String path;
        final Matcher match;
        final HttpUrl url;
        private byte[] body;

        Req(HttpExchange exchange, String path, Matcher match) {
            this.exchange = exchange;
            this.path = path;
            this.match = match;
            this.url = HttpUrl.get(baseUrl.substring(0, baseUrl.length() - 1) + exchange.getRequestURI());
        }

        String query(String name) {
            String value = url.queryParameter(name);
            if (value == null) throw new Fail(400, "missing " + name);
            return value;
        }

        int intQuery(String name) {
            try {
                return Integer.parseInt(query(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, name + " must be a number");
            }
        }

        byte[] body() throws IOException {
            if (body == null) body = exchange.getRequestBody().readAllBytes();
            return body;
        }

        JsonObject json() throws IOException {
            try {
                return JsonParser.parseString(new String(body(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "body must be a JSON object");
            }
        }

        /** The signed-in user: the uid and token headers must both be there. */
        User user() {
            return users.computeIfAbsent(uid(), k -> new User());
        }

        /** The signed-in user's uid: the uid and token headers must both be there. */
        String uid() {
            String uid = exchange.getRequestHeaders().getFirst("uid");
            String token = exchange.getRequestHeaders().getFirst("token");
            if (uid == null || uid.isEmpty() || token == null || token.isEmpty() || endedTokens.contains(token))
                throw new Fail(401, "请先登录");
            return uid;
        }
    }

    interface Endpoint {
        /** Answers a JsonElement (sent as JSON) or a byte[] (sent as a file). */
        Object serve(Req req) throws IOException;
    }

    /** An error answer: HTTP status code with {"status": code, "msg": msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Endpoint endpoint;

        Route(String method, String pattern, Endpoint endpoint) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.endpoint = endpoint;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>(List.of(
            new Route("POST", "favorite/add", BackendStandIn::addFavorite),
            new Route("GET", "favorite/list", BackendStandIn::listFavorites),
            new Route("POST", "favorite/delete", BackendStandIn::deleteFavorites),
            new Route("GET", "file/upload", BackendStandIn::uploadAddress),
            new Route("POST", "file/upload", r -> store(r, "file/preview" + r.query("path"))),
            new Route("GET", "file/preview/.+", BackendStandIn::file),
            new Route("POST", "groups/[^/]+/avatar", r -> store(r, r.path)),
            new Route("GET", "groups/[^/]+/avatar", BackendStandIn::file)));

    private static final Gson gson = new Gson();
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong();
    private static HttpServer server;
    private static String baseUrl;

    /** The areas that add their own routes and seed readers (one file each beside this one). */
    private static final List<Runnable> AREAS = List.of(
            // before Groups, whose PUT groups/{no} would take PUT groups/redpacket_config
            GroupRedPackets::install,
            Groups::install,
            RedPackets::install,
            Privacy::install,
            Search::install,
            Wallet::install,
            Logs::install,
            Receipts::install);

    /** Sessions that ended (their account was removed): their requests get 401. */
    static final java.util.Set<String> endedTokens = ConcurrentHashMap.newKeySet();

    /** Seed readers: each takes the whole seed object and reads the keys its area owns. */
    private static final List<java.util.function.Consumer<JsonObject>> SEEDERS = new ArrayList<>();

    /** The accounts the server knows ("users" of the seed): uid to name. */
    private static final Map<String, String> names = new ConcurrentHashMap<>();

    static {
        SEEDERS.add(BackendStandIn::seedUsers);
        SEEDERS.add(BackendStandIn::seedFavorites);
        AREAS.forEach(Runnable::run);
    }

    private BackendStandIn() {
    }

    /** Starts the server once (later calls find it running) and answers its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v1/", BackendStandIn::handle);
            // the diagnostics upload goes to the base URL itself (LogUploader)
            server.createContext("/log/", BackendStandIn::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return baseUrl;
    }

    /** Adds an endpoint (an area's install() calls this). */
    static void route(String method, String pattern, Endpoint endpoint) {
        ROUTES.add(new Route(method, pattern, endpoint));
    }

    /** Adds a seed reader (an area's install() calls this). */
    static void seeder(java.util.function.Consumer<JsonObject> reader) {
        SEEDERS.add(reader);
    }

    /** Loads the server-side records of a seed (see Seed): every area reads the keys it owns. */
    public static void seed(JsonObject seed) {
        SEEDERS.forEach(s -> s.accept(seed));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(v1/)?", "");
        int code = 200;
        Object answer;
        try {
            answer = null;
            for (Route route : ROUTES) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    answer = route.endpoint.serve(new Req(exchange, path, m));
                    break;
                }
            }
            if (answer == null) throw new Fail(404, "no such endpoint: " + exchange.getRequestMethod() + " " + path);
        } catch (Fail f) {
            code = f.code;
            answer = status(f.code, f.getMessage());
        } catch (Exception e) {
            code = 500;
            answer = status(500, String.valueOf(e));
        }
        byte[] out;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            String type = URLConnection.guessContentTypeFromName(path);
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        } else {
            out = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject status(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("status", code);
        json.addProperty("msg", msg);
        return json;
    }

    private static void seedUsers(JsonObject seed) {
        for (JsonElement u : Seed.array(seed, "users")) names.put(Seed.str(u.getAsJsonObject(), "uid"), Seed.str(u.getAsJsonObject(), "name"));
    }

    /** The name of an account the server knows, or "". */
    static String name(String uid) {
        return uid == null ? "" : names.getOrDefault(uid, "");
    }

    // ---- favorites

    /** A favorite without its author's name gets the name of the account author_uid. */
    private static void nameAuthor(JsonObject f) {
        if (Seed.str(f, "author_name").isEmpty()) f.addProperty("author_name", name(Seed.str(f, "author_uid")));
    }

    /** "favorites": {uid: [item, ...]}, each item as favorite/add takes it. */
    private static void seedFavorites(JsonObject seed) {
        if (!seed.has("favorites")) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("favorites").entrySet()) {
            User user = users.computeIfAbsent(e.getKey(), k -> new User());
            synchronized (user) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    JsonObject f = item.getAsJsonObject().deepCopy();
                    f.addProperty("id", ids.incrementAndGet());
                    nameAuthor(f);
                    if (!f.has("created_at")) f.addProperty("created_at",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    user.favorites.add(f);
                }
            }
        }
    }

    /** Adds the item with a new id and time; an item whose unique_key is already there is not added twice. */
    private static Object addFavorite(Req r) throws IOException {
        User user = r.user();
        JsonObject item = r.json();
        if (!item.has("type") || !item.get("type").isJsonPrimitive()) throw new Fail(400, "missing type");
        String key = item.has("unique_key") && !item.get("unique_key").isJsonNull() ? item.get("unique_key").getAsString() : "";
        synchronized (user) {
            for (JsonObject f : user.favorites) {
                if (!key.isEmpty() && f.has("unique_key") && !f.get("unique_key").isJsonNull()
                        && key.equals(f.get("unique_key").getAsString())) return status(200, "");
            }
            item.addProperty("id", ids.incrementAndGet());
            nameAuthor(item);
            item.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            user.favorites.add(0, item);
        }
        return status(200, "");
    }

    /** Newest first, one page (from 1) of limit items, as a bare array. */
    private static Object listFavorites(Req r) {
        User user = r.user();
        int page = r.intQuery("page");
        int limit = r.intQuery("limit");
        if (page < 1 || limit < 1) throw new Fail(400, "page and limit must be positive");
        JsonArray out = new JsonArray();
        synchronized (user) {
            for (int i = (page - 1) * limit; i < Math.min(user.favorites.size(), page * limit); i++) out.add(user.favorites.get(i));
        }
        return out;
    }

    private static Object deleteFavorites(Req r) throws IOException {
        User user = r.user();
        JsonObject body = r.json();
        if (!body.has("ids") || !body.get("ids").isJsonArray()) throw new Fail(400, "missing ids");
        List<Long> gone = new ArrayList<>();
        body.getAsJsonArray("ids").forEach(id -> gone.add(id.getAsLong()));
        synchronized (user) {
            user.favorites.removeIf(f -> gone.contains(f.get("id").getAsLong()));
        }
        return status(200, "");
    }

    // ---- files

    /** The address a file for the given path is sent to. */
    private static Object uploadAddress(Req r) {
        r.user();
        String path = r.query("path");
        if (!path.startsWith("/") || path.contains("..")) throw new Fail(400, "bad path");
        JsonObject json = new JsonObject();
        json.addProperty("url", HttpUrl.get(baseUrl + "v1/file/upload").newBuilder()
                .addQueryParameter("type", r.query("type")).addQueryParameter("path", path).build().toString());
        return json;
    }

    /** Keeps the multipart "file" part under name and answers {"path": name}, served by GET v1/name. */
    private static Object store(Req r, String name) throws IOException {
        r.user();
        if (name.contains("..")) throw new Fail(400, "bad path");
        MediaType type = MediaType.parse(String.valueOf(r.exchange.getRequestHeaders().getFirst("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) throw new Fail(400, "expected multipart/form-data");
        byte[] data = null;
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(r.exchange.getRequestBody())), boundary)) {
            for (MultipartReader.Part part; data == null && (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                if (disposition != null && disposition.contains("name=\"file\"")) data = part.body().readByteArray();
            }
        }
        if (data == null) throw new Fail(400, "missing file");
        files.put(name, data);
        JsonObject json = new JsonObject();
        json.addProperty("path", name);
        return json;
    }

    private static Object file(Req r) {
        byte[] data = files.get(r.path);
        if (data == null) throw new Fail(404, "no such file");
        return data;
    }
}
