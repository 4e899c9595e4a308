// Stand-in for the Rallaro app's backend, which can't be had. A small in-memory HTTP server on
// 127.0.0.1, used by the app's start command and its tests. This file: lifecycle, request parsing,
// routing on the URL path and the JSON envelope the app parses.
package com.rallaro.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A route handler: returns the reply, or throws {@link Fail}. */
    interface Handler { Reply handle(Req r); }

    /** Builds the {@code data} of a failure answer from its message, in the shape the caller binds. */
    interface FailData { Object of(String msg); }

    private record Route(FailData failData, Handler handler) { }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> calls = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        new Api(store).install(this);
        new ForumApi(store).install(this);
        new CheckApi(store).install(this);
        new TrackApi(store).install(this);
        new FootprintApi(store).install(this);
        new WorldApi(store).install(this);
        new ChatApi(store).install(this);
        new ShareApi(store).install(this);
        new PhotoApi(store).install(this);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub-server: cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the action while every answer waits, as on a slow network; returns what the action returns. */
    public <T> T holding(java.util.function.Supplier<T> action) {
        synchronized (store) { return action.get(); }
    }

    /** One "METHOD /path" entry per request received, oldest first (a snapshot). */
    public List<String> calls() {
        synchronized (calls) { return List.copyOf(calls); }
    }

    /**
     * The verification code that /v3/user/login and /v2/user/check-code would accept now for this
     * login name (the last one /user/code sent for it, or for a suffix of it), or null.
     */
    public String lastCode(String loginName) {
        synchronized (store) { return store.codeFor(loginName); }
    }

    /**
     * Sets the level of the user registered under this login name, as the backend does when tracks
     * earn points (no path of the app sets it); false when there is no such user.
     */
    public boolean setLevel(String loginName, int glevel) {
        synchronized (store) {
            Store.User u = store.userByLogin(loginName, loginName.contains("@") ? 2 : 1);
            if (u == null) return false;
            u.glevel = glevel;
            return true;
        }
    }

    /**
     * Stores a public trip of the user registered under this login name, as /v4/new-route/create-trip
     * does (days "yyyy-MM-dd"); returns its id, or -1 when there is no such user.
     */
    public int addTrip(String loginName, String name, String startDay, String endDay) {
        synchronized (store) {
            Store.User u = store.userByLogin(loginName, loginName.contains("@") ? 2 : 1);
            if (u == null) return -1;
            Store.Trip t = store.newTrip(u.id);
            t.name = name;
            t.startTime = startDay + " 00:00:00";
            t.endTime = endDay + " 23:00:00";
            return t.id;
        }
    }

    /**
     * Stores a track of one route of the user, as /v4/track/new-batch does: its start (epoch ms),
     * transport mode, length (m), continent and its two ends (city, country, position).
     */
    public void addTrack(String loginName, long startMs, int trackType, double metres, String continent,
                         String fromCity, String fromCountry, double fromLat, double fromLon,
                         String toCity, String toCountry, double toLat, double toLon) {
        synchronized (store) {
            Store.User u = store.userByLogin(loginName, loginName.contains("@") ? 2 : 1);
            Store.Track t = store.newTrack(u.id);
            Store.Route x = store.newRoute(t);
            x.trackType = trackType;
            x.distance = metres;
            x.startTime = startMs;
            x.endTime = startMs + 3600000;
            x.duration = 3600;
            x.startContinent = x.endContinent = continent;
            x.startCity = fromCity; x.startCountry = fromCountry;
            x.endCity = toCity; x.endCountry = toCountry;
            Store.Point a = store.newPoint(t, x), b = store.newPoint(t, x);
            a.latitude = fromLat; a.longitude = fromLon; a.time = startMs;
            b.latitude = toLat; b.longitude = toLon; b.time = x.endTime;
            store.recount(u);
        }
    }

    /** Stores a moment of the user at a position, as /v4/local/push-hole does; returns its id. */
    public int addMoment(String loginName, String content, double lat, double lon) {
        synchronized (store) {
            Store.Moment m = store.newMoment(store.userByLogin(loginName, loginName.contains("@") ? 2 : 1).id);
            m.content = content;
            m.latitude = lat;
            m.longitude = lon;
            return m.id;
        }
    }

    /** How often the trip ("trip") or moment ("moment") with this id has been shared. */
    public int shares(String kind, int id) {
        synchronized (store) {
            return kind.equals("trip") ? store.trips.get(id).shares : store.moments.get(id).shares;
        }
    }

    /** A feedback the server holds: the sender's user id (0 when logged out), its text and picture (null if none). */
    public record Feedback(int userId, String content, byte[] picture) { }

    /** The feedback received by /feedback/create, oldest first (a snapshot). */
    public List<Feedback> feedback() {
        synchronized (store) {
            List<Feedback> out = new ArrayList<>();
            for (Store.Feedback f : store.feedback) {
                Store.Upload up = f.image().isEmpty() ? null : store.uploads.get(f.image());
                out.add(new Feedback(f.userId(), f.content(), up == null ? null : up.bytes()));
            }
            return out;
        }
    }

    /** A track the server holds: its routes' transport modes, point counts, distance (m) and carbon. */
    public record TrackSummary(List<Integer> modes, List<Integer> points, double distance, double carbon) { }

    /** The tracks uploaded by the user registered under this login name, oldest first. */
    public List<TrackSummary> tracks(String loginName) {
        synchronized (store) {
            Store.User u = store.userByLogin(loginName, loginName.contains("@") ? 2 : 1);
            List<TrackSummary> out = new ArrayList<>();
            for (Store.Track t : u == null ? List.<Store.Track>of() : store.tracksOf(u.id))
                out.add(new TrackSummary(t.routes.stream().map(r -> r.trackType).toList(),
                        t.routes.stream().map(r -> r.points.size()).toList(), t.distance(), t.carbon()));
            return out;
        }
    }

    /** A picture the server holds: its URL, and the index of its route within its track (-1 when none). */
    public record PhotoSummary(String url, int routeIndex) { }

    /** The pictures uploaded by the user registered under this login name, oldest first. */
    public List<PhotoSummary> photos(String loginName) {
        synchronized (store) {
            Store.User u = store.userByLogin(loginName, loginName.contains("@") ? 2 : 1);
            List<PhotoSummary> out = new ArrayList<>();
            for (Store.Photo p : u == null ? List.<Store.Photo>of() : store.photosOf(u.id)) {
                Store.Track t = store.tracks.get(p.trackId);
                int index = -1;
                for (int i = 0; t != null && i < t.routes.size(); i++) if (t.routes.get(i).id == p.routeId) index = i;
                out.add(new PhotoSummary(p.url, index));
            }
            return out;
        }
    }

    /** A moment the server holds: its text, place name, pictures (URLs) and tag names. */
    public record MomentSummary(String content, String street, List<String> pictures, List<String> tags) { }

    /** The moments published by the user registered under this login name, oldest first. */
    public List<MomentSummary> moments(String loginName) {
        synchronized (store) {
            Store.User u = store.userByLogin(loginName, loginName.contains("@") ? 2 : 1);
            List<MomentSummary> out = new ArrayList<>();
            for (Store.Moment m : store.moments.values())
                if (u != null && m.userId == u.id)
                    out.add(new MomentSummary(m.content, m.street, List.copyOf(m.pictures),
                            m.tags.stream().map(t -> store.tags.get(t.tagId()).tag).toList()));
            return out;
        }
    }

    /** A trip the server holds: name, dates, description, status (2 private, 5 public) and places' cities. */
    public record TripSummary(int id, String name, String startTime, String endTime, String message, int status,
                              List<String> cities) { }

    /** The trips of the user registered under this login name, oldest first. */
    public List<TripSummary> trips(String loginName) {
        synchronized (store) {
            Store.User u = store.userByLogin(loginName, loginName.contains("@") ? 2 : 1);
            List<TripSummary> out = new ArrayList<>();
            for (Store.Trip t : u == null ? List.<Store.Trip>of() : store.tripsOf(u.id))
                out.add(new TripSummary(t.id, t.name, t.startTime, t.endTime, t.message, t.status,
                        t.places.stream().map(Store.Place::city).toList()));
            return out;
        }
    }

    /**
     * Makes a team of the users registered under these login names, as /v4/track/create-team (the chat
     * screens' path) does; returns its id.
     */
    public int createTeam(String... loginNames) {
        synchronized (store) {
            java.util.Set<Integer> members = new java.util.LinkedHashSet<>();
            for (String n : loginNames) members.add(store.userByLogin(n, n.contains("@") ? 2 : 1).id);
            int id = store.teams.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
            store.teams.put(id, members);
            store.teamChats.put(id, "team-" + id);
            return id;
        }
    }

    /** The members' user ids of a team (empty once all left). */
    public List<Integer> team(int id) {
        synchronized (store) { return List.copyOf(store.teams.getOrDefault(id, java.util.Set.of())); }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    void route(String path, FailData failData, Handler h) { routes.put(path, new Route(failData, h)); }

    // ------------------------------------------------------------------------------ HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            // The raw path: of an absolute target too (the OSS SDK's, which comes through this server as its proxy).
            String target = ex.getRequestURI().getRawPath();
            String path = URLDecoder.decode(target.replace("+", "%2B"), StandardCharsets.UTF_8).trim().replaceFirst("^/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String call = ex.getRequestMethod() + " " + path;
            synchronized (calls) { calls.add(call); }
            System.err.println("stub-server: " + call);

            Route route = routes.get(path);
            if (route == null && ex.getRequestMethod().equals("PUT")) {
                // An OSS PutObject: the object key is the path; it is served back at the same path.
                byte[] body = ex.getRequestBody().readAllBytes();
                synchronized (store) { store.keepUpload(path, body); }
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                send(ex, 200, "application/xml", new byte[0]);
                return;
            }
            if (path.startsWith("/uploads/") || route == null) {
                Store.Upload up;
                synchronized (store) { up = store.uploads.get(path); }
                if (up != null) {
                    send(ex, 200, up.type(), up.bytes());
                    return;
                }
            }
            if (route == null) {
                send(ex, 404, envelope(404, "no such path: " + path, "", Map.of()));
                return;
            }
            Req req = parse(ex, path);
            try {
                Reply rep;
                synchronized (store) { rep = route.handler().handle(req); }
                send(ex, 200, envelope(rep.code, rep.msg, rep.data, rep.extra));
            } catch (Fail f) {
                Object data = f.data != null ? f.data : route.failData().of(f.getMessage());
                send(ex, 200, envelope(f.code, f.getMessage(), data, Map.of()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, envelope(500, "server error: " + e, "", Map.of()));
            }
        }
    }

    private static String envelope(int code, String msg, Object data, Map<String, Object> extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("message", msg);
        m.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("error", "");
        m.putAll(extra);
        m.put("data", data == null ? "" : data);
        return GSON.toJson(m);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), f);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (ct.contains("json") || body.trim().startsWith("{")) {
            JsonObject o = jsonObject(body);
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                f.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(body, f);
        }
        JsonObject header = jsonObject(ex.getRequestHeaders().getFirst("app-header"));
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isBlank() ? baseUrl() : "http://" + host.trim();
        return new Req(ex.getRequestMethod(), path, base, f, header);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject jsonObject(String s) {
        try {
            JsonElement e = s == null || s.isBlank() ? null : JsonParser.parseString(s);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException bad) {
            return new JsonObject();
        }
    }

    // ------------------------------------------------------------------------------ small types

    /** A parsed request: path, form/JSON fields, the app-header JSON and the base URL to hand out. */
    static final class Req {
        final String method, path, base;
        final Map<String, String> fields;
        final JsonObject header;

        Req(String method, String path, String base, Map<String, String> fields, JsonObject header) {
            this.method = method; this.path = path; this.base = base; this.fields = fields; this.header = header;
        }

        /** A field's value, "" when absent. */
        String p(String name) { return fields.getOrDefault(name, ""); }

        boolean has(String name) { return !p(name).isBlank(); }

        /** A string from the app-header JSON, "" when absent. */
        String head(String name) {
            JsonElement e = header.get(name);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
        }

        String token() { return head("token").trim(); }

        /** An absolute URL on this server for a relative "/uploads/..." path; other values pass. */
        String abs(String path) {
            if (path == null || path.isEmpty()) return "";
            return path.startsWith("/") ? base + path : path;
        }
    }

    /** A successful (or deliberately non-zero) answer; extra holds top-level bean fields. */
    static final class Reply {
        int code;
        String msg = "ok";
        Object data = "";
        final Map<String, Object> extra = new LinkedHashMap<>();

        static Reply ok(Object data) { Reply r = new Reply(); r.data = data; return r; }

        static Reply ok(String msg, Object data) { Reply r = ok(data); r.msg = msg; return r; }

        Reply with(String key, Object value) { extra.put(key, value); return this; }
    }

    /** Thrown by handlers for a failure answer: non-zero code, human message, optional data. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg) { this(code, msg, null); }

        Fail(int code, String msg, Object data) { super(msg, null, false, false); this.code = code; this.data = data; }
    }
}
