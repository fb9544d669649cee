/*
 * Stand-in for the servers PPMaps talks to, for runs and tests on this machine. One plain HTTP
 * server (the JDK's com.sun.net.httpserver) on 127.0.0.1, started in-process, answers:
 *  - the map server "Diadem" (net/Diadem.kt, shared/MiniDiadem*.kt): the Discord sign-in page with
 *    PKCE, /api/native/exchange, permissions, locale, refresh, logout, settings, koji scan areas
 *    and POST /api/{pokemon,gym,pokestop,station,nest,tappable,route,spawnpoint,...};
 *  - the alerts relay "Relay" / AlertsApi (net/Relay.kt, ui/alerts, ui/admin, ui/extras, ui/*.kt)
 *    under /push/api/;
 *  - OSRM foot routing (nav/Osrm.java) under /osrm/, one straight line per leg;
 *  - the game-data catalogue (model/GameData.kt) at /catalogue/api/pogodata;
 *  - rocket line-ups (model/RocketLineups.kt) at /scrapedduck/rocketLineups.json;
 *  - app updates under /update/, and any file put with putFile (UICONS icons under /uicons/...).
 * Everything it answers comes from what it holds: data seeded through its methods and what clients
 * send. It grants nothing by itself: a token is valid only when this server issued it, and
 * features, admin, quest scan and trials exist only when a caller sets them up.
 * Written from the project's callers only.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiPredicate;

public final class StandInServer {

    /** Base URLs: the map server, the relay (ends in '/'), OSRM (ends in '/'), catalogue, line-ups, updates, icons. */
    public final String mapBase, relayBase, osrmBase, catalogueUrl, rocketsUrl, updateBase, iconsShuffle, iconsWwm;

    private static final List<String> RULE_TYPES =
        List.of("pokemon", "raid", "egg", "maxbattle", "quest", "invasion", "tappable");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final long startedAt = now();

    // --- accounts ----------------------------------------------------------------------------
    private static final class User {
        final String id, name;
        final Set<String> features = new LinkedHashSet<>();
        boolean admin, questScan;
        Integer trialOffer;                 // days offered, null when none
        String app;                         // last X-PPMaps-App header
        long last;                          // last request, epoch seconds
        final Set<String> devices = new LinkedHashSet<>();
        JsonObject prefs;                   // {data, updated}
        final Map<String, List<JsonObject>> tracking = new LinkedHashMap<>();
        final Map<String, JsonObject> spots = new LinkedHashMap<>();
        JsonObject current;
        final List<JsonObject> history = new ArrayList<>();
        final Set<Long> follows = new LinkedHashSet<>();
        final List<JsonObject> workers = new ArrayList<>();    // {id, name, area, from, changed}
        User(String id, String name) { this.id = id; this.name = name; }
    }

    private final Map<String, User> users = new LinkedHashMap<>();       // by name
    private final Map<String, User> tokens = new HashMap<>();            // live tokens
    private final Map<String, String[]> codes = new HashMap<>();         // code -> {challenge, user}
    private String signInAs = "Trainer";
    private String signInError;
    private final Set<String> trialFeatures = new LinkedHashSet<>();
    private boolean questScanForAll;
    private int uid = 1;

    // --- world ---------------------------------------------------------------------------------
    private final Map<String, List<JsonObject>> objects = new LinkedHashMap<>();
    private final List<JsonObject> areas = new ArrayList<>();
    private final List<JsonObject> weather = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> looks = new ArrayList<>();
    private final Map<String, String> locale = new LinkedHashMap<>();
    private JsonObject shiny = parse("{\"rates\":{},\"raids\":[],\"research\":[]}").getAsJsonObject();
    private JsonObject catalogue = parse("{\"pokemon\":{}}").getAsJsonObject();
    private JsonArray rockets = new JsonArray();
    private int limit = 10_000;
    private final Map<String, Map<String, Long>> going = new HashMap<>();   // raid key -> user id -> until
    private final Map<String, JsonObject> questScans = new HashMap<>();
    private final Map<String, JsonObject> scouts = new HashMap<>();
    private final List<JsonObject> workerAreas = new ArrayList<>();        // {id, name, others}
    private final Map<String, Object[]> files = new HashMap<>();            // path -> {bytes, type}
    private JsonObject release;

    // --- admin ---------------------------------------------------------------------------------
    private final List<JsonObject> trials = new ArrayList<>();
    private final JsonObject billing = parse("{\"unpaid\":[],\"paid\":[],\"suspended\":[]}").getAsJsonObject();
    private final Map<String, List<JsonObject>> areaStats = new HashMap<>();   // area name -> stats buckets
    private final Map<String, List<JsonObject>> roundTimes = new HashMap<>();  // area name -> {ts, seconds}
    private final List<JsonObject> fleet = new ArrayList<>();
    private final JsonObject accounts = new JsonObject(), providers = new JsonObject(), serviceErrors = new JsonObject();
    private final List<JsonObject> adminActions = new ArrayList<>();
    private final JsonArray devices = new JsonArray();
    private BiPredicate<String, Map<String, String>> pushSink;

    private StandInServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
        mapBase = "http://127.0.0.1:" + server.getAddress().getPort();
        relayBase = mapBase + "/push/api/";
        osrmBase = mapBase + "/osrm/route/v1/foot/";
        catalogueUrl = mapBase + "/catalogue/api/pogodata";
        rocketsUrl = mapBase + "/scrapedduck/rocketLineups.json";
        updateBase = mapBase + "/update/";
        iconsShuffle = mapBase + "/uicons/shuffle/";
        iconsWwm = mapBase + "/uicons/wwm/";
    }

    /** Starts a server on 127.0.0.1 with an ephemeral port. */
    public static StandInServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            });
            StandInServer s = new StandInServer(http, pool);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Forgets everything it was given or sent, as when it started: each test begins on an empty server. */
    public void reset() {
        synchronized (lock) {
            for (Collection<?> c : List.<Collection<?>>of(trialFeatures, areas, weather, events, looks, workerAreas,
                    trials, fleet, adminActions)) c.clear();
            for (Map<?, ?> m : List.<Map<?, ?>>of(users, tokens, codes, objects, locale, going, questScans, scouts, files,
                    areaStats, roundTimes)) m.clear();
            for (String list : List.of("unpaid", "paid", "suspended")) billing.add(list, new JsonArray());
            for (JsonObject o : List.of(accounts, providers, serviceErrors)) new ArrayList<>(o.keySet()).forEach(o::remove);
            while (devices.size() > 0) devices.remove(0);
            signInAs = "Trainer";
            signInError = null;
            questScanForAll = false;
            shiny = parse("{\"rates\":{},\"raids\":[],\"research\":[]}").getAsJsonObject();
            catalogue = parse("{\"pokemon\":{}}").getAsJsonObject();
            rockets = new JsonArray();
            limit = 10_000;
            release = null;
            pushSink = null;
        }
    }

    /** The system properties the app's base URL settings read, pointed at this server. */
    public Map<String, String> systemProperties() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("ppmaps.diadem.base", mapBase);
        p.put("ppmaps.relay.base", relayBase);
        p.put("ppmaps.minidiadem.base", mapBase);
        p.put("ppmaps.nearbyapp.locale.url", mapBase + "/api/locale/en");
        p.put("ppmaps.osrm.base", osrmBase);
        p.put("ppmaps.catalogue.url", catalogueUrl);
        p.put("ppmaps.rockets.url", rocketsUrl);
        p.put("ppmaps.update.base", updateBase);
        p.put("ppmaps.uicons.shuffle", iconsShuffle);
        p.put("ppmaps.uicons.wwm", iconsWwm);
        return p;
    }

    /** Sets [systemProperties]; call before the app's network objects are first used. */
    public StandInServer installSystemProperties() {
        systemProperties().forEach(System::setProperty);
        return this;
    }

    // ==== setters for tests and runs ==============================================================

    /** The Discord account the sign-in page signs in as from now on. */
    public void signInAs(String name) { synchronized (lock) { signInAs = name; } }

    /** Makes the sign-in page answer with this error instead of a code; null for codes again. */
    public void failSignIn(String error) { synchronized (lock) { signInError = error; } }

    /** Issues a token for [user] as a completed sign-in would. */
    public String issueToken(String user) { synchronized (lock) { return newToken(userNamed(user)); } }

    /** Feature keys granted everywhere to a user (by token or by name); replaces earlier ones. */
    public void setPermissions(String tokenOrUser, Collection<String> keys) {
        synchronized (lock) { User u = who(tokenOrUser); u.features.clear(); u.features.addAll(keys); }
    }

    public void grantAdmin(String tokenOrUser) { synchronized (lock) { who(tokenOrUser).admin = true; } }

    public void grantQuestScan(String tokenOrUser) { synchronized (lock) { who(tokenOrUser).questScan = true; } }

    /** Offers a free trial of [days] days to a user; the features a trial gives are [setTrialFeatures]. */
    public void offerTrial(String tokenOrUser, int days) { synchronized (lock) { who(tokenOrUser).trialOffer = days; } }

    public void setTrialFeatures(Collection<String> keys) { synchronized (lock) { trialFeatures.clear(); trialFeatures.addAll(keys); } }

    /** Seeds a map object of a category: pokemon, gym, pokestop, station, nest, tappable, route, spawnpoint. */
    public void add(String category, JsonObject o) {
        synchronized (lock) { objects.computeIfAbsent(category, k -> new ArrayList<>()).add(o.deepCopy()); }
    }

    public void addPokemon(JsonObject o) { add("pokemon", o); }
    public void addGym(JsonObject o) { add("gym", o); }
    public void addPokestop(JsonObject o) { add("pokestop", o); }
    public void addStation(JsonObject o) { add("station", o); }
    public void addNest(JsonObject o) { add("nest", o); }
    public void addTappable(JsonObject o) { add("tappable", o); }
    public void addRoute(JsonObject o) { add("route", o); }
    public void addSpawnpoint(JsonObject o) { add("spawnpoint", o); }

    /** At most this many objects per map request; more sets limitReached / capped. */
    public void setLimit(int max) { synchronized (lock) { limit = max; } }

    /** A scan area as a GeoJSON Feature with properties.name and a Polygon or MultiPolygon. */
    public void addArea(JsonObject feature) { synchronized (lock) { areas.add(feature.deepCopy()); } }

    /** A scan area from (lat, lon) points; the ring is closed here. */
    public void addArea(String name, double[][] latLon) {
        JsonArray ring = new JsonArray();
        for (double[] p : latLon) ring.add(pair(p[1], p[0]));
        if (latLon.length > 0) ring.add(pair(latLon[0][1], latLon[0][0]));
        JsonArray coords = new JsonArray();
        coords.add(ring);
        JsonObject f = obj("type", "Feature");
        f.add("properties", obj("name", name));
        JsonObject g = obj("type", "Polygon");
        g.add("coordinates", coords);
        f.add("geometry", g);
        addArea(f);
    }

    /** An area the workers scan, with [others] workers of other members on it; returns its id. */
    public int addWorkerArea(String name, int others) { synchronized (lock) { return newWorkerArea(name, others).get("id").getAsInt(); } }

    /** A worker of a user, scanning the area [areaId] (null: none yet). */
    public void addWorker(String tokenOrUser, String name, Integer areaId) { synchronized (lock) { newWorker(who(tokenOrUser), name, areaId); } }

    /** A weather cell {id, lat, lon, condition, warning}. */
    public void addWeather(JsonObject cell) { synchronized (lock) { weather.add(cell.deepCopy()); } }

    /** A game event {id, name, type, heading, image, link, start, end}. */
    public void addEvent(JsonObject event) { synchronized (lock) { events.add(event.deepCopy()); } }

    /** Entries of the translation table (poke_25, move_14, item_1, form_n, grunt_a_n, ...). */
    public void putNames(Map<String, String> names) { synchronized (lock) { locale.putAll(names); } }

    /** The shiny table {rates:{id:[1,n]}, raids:[ids], research:[ids]}. */
    public void setShiny(JsonObject table) { synchronized (lock) { shiny = table.deepCopy(); } }

    /** The catalogue {pokemon:{id:{types, baseAtk, baseDef, baseSta, forms:{...}}}}. */
    public void setCatalogue(JsonObject data) { synchronized (lock) { catalogue = data.deepCopy(); } }

    /** Rocket line-ups [{name, firstPokemon:[{name,image,types,isEncounter,canBeShiny}], ...}]. */
    public void setRocketLineups(JsonArray lineups) { synchronized (lock) { rockets = lineups.deepCopy(); } }

    /** Serves [body] at [path] (e.g. "/uicons/shuffle/pokemon/25.png"). */
    public void putFile(String path, byte[] body, String contentType) {
        synchronized (lock) { files.put(path, new Object[]{body.clone(), contentType}); }
    }

    /** Publishes an app release: /update/latest.json describes it, /update/<name>.apk serves it. */
    public void publishRelease(String name, long code, byte[] apk) {
        synchronized (lock) {
            String path = "/update/ppmaps-" + name + ".apk";
            files.put(path, new Object[]{apk.clone(), "application/vnd.android.package-archive"});
            release = obj("name", name);
            release.addProperty("code", code);
            release.addProperty("url", mapBase + path);
            release.addProperty("sha256", hex(sha256(apk)));
            release.addProperty("size", apk.length);
        }
    }

    /** A billing entry in list "unpaid", "paid" or "suspended" (invoiceId, clientId, member, services, ...). */
    public void addInvoice(String list, JsonObject entry) {
        synchronized (lock) { billing.getAsJsonArray(list).add(entry.deepCopy()); }
    }

    /** A scanner device for admin/overview {id, origin, version, connected, ...}. */
    public void addDevice(JsonObject device) { synchronized (lock) { devices.add(device.deepCopy()); } }

    public void revokeAdmin(String tokenOrUser) { synchronized (lock) { who(tokenOrUser).admin = false; } }

    /** A scan-stats bucket of an area for admin/area-stats: {t (epoch seconds), totMon, ivMon, verifiedEnc, ...}. */
    public void addAreaStats(String area, JsonObject bucket) {
        synchronized (lock) { areaStats.computeIfAbsent(area, k -> new ArrayList<>()).add(bucket.deepCopy()); }
    }

    /** A measured round time of an area for admin/area-rounds. */
    public void addRoundTime(String area, long ts, int seconds) {
        JsonObject p = obj("ts", ts);
        p.addProperty("seconds", seconds);
        synchronized (lock) { roundTimes.computeIfAbsent(area, k -> new ArrayList<>()).add(p); }
    }

    /** A fleet sample for admin/history: {ts, active, expected, online, total, devices:[{id, c, w, m}]}. */
    public void addFleetSample(JsonObject sample) { synchronized (lock) { fleet.add(sample.deepCopy()); } }

    /** How many scanner accounts of a kind admin/health reports. */
    public void setAccounts(String kind, int count) { synchronized (lock) { accounts.addProperty(kind, count); } }

    /** A proxy provider's good count and bad proxies (by name) for admin/health. */
    public void setProxies(String provider, int good, Collection<String> bad) {
        JsonObject o = obj("good", good);
        o.addProperty("bad", bad.size());
        o.add("badNames", strings(bad));
        synchronized (lock) { providers.add(provider, o); }
    }

    /** A group of logged errors of a service for admin/errors. */
    public void logError(String service, int count, String last, String level) {
        JsonObject g = obj("count", count);
        g.addProperty("last", last);
        g.addProperty("level", level);
        synchronized (lock) {
            if (!serviceErrors.has(service)) serviceErrors.add(service, new JsonArray());
            serviceErrors.getAsJsonArray(service).add(g);
        }
    }

    /** The admin actions posted under paths named after them ({path, body}), oldest first. */
    public List<JsonObject> adminActions() { synchronized (lock) { return new ArrayList<>(adminActions); } }

    /** Where pushes go: (FCM token, data) -> delivered. Without one nothing is delivered. */
    public void setPushSink(BiPredicate<String, Map<String, String>> sink) { synchronized (lock) { pushSink = sink; } }

    /** Sends an alert to a user's registered devices as the relay would; returns how many took it. */
    public int sendAlert(String tokenOrUser, String title, String body, Double lat, Double lon) {
        List<String> to = new ArrayList<>();
        Map<String, String> data;
        synchronized (lock) { data = alertTo(who(tokenOrUser), "alert", title, body, lat, lon, to); }
        return deliver(to, data);
    }

    /** Positions reported through POST looked, oldest first. */
    public List<JsonObject> looks() { synchronized (lock) { return new ArrayList<>(looks); } }

    /** FCM tokens a user registered. */
    public Set<String> devicesOf(String tokenOrUser) { synchronized (lock) { return new LinkedHashSet<>(who(tokenOrUser).devices); } }

    // ==== HTTP ===================================================================================

    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private static final class Req {
        String method, path, auth, app;
        Map<String, String> query = new HashMap<>();
        String body;
        JsonElement json() { return body == null || body.isEmpty() ? new JsonObject() : parse(body); }
        JsonObject obj() { JsonElement e = json(); return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json";
        byte[] out;
        String location = null;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            r.app = ex.getRequestHeaders().getFirst("X-PPMaps-App");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String part : q.split("&")) {
                int i = part.indexOf('=');
                String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
                r.query.put(dec(k), dec(v));
            }
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object reply;
            if (r.path.equals("/push/api/test") || r.path.equals("/push/api/admin/announce")) {
                reply = broadcast(r);   // delivers outside the lock
            } else if (r.path.equals("/login/discord")) {
                synchronized (lock) { location = login(r); }
                status = 302;
                reply = new JsonObject();
            } else {
                synchronized (lock) { reply = route(r); }
            }
            if (reply instanceof Object[]) {
                Object[] file = (Object[]) reply;
                out = (byte[]) file[0];
                type = (String) file[1];
            } else {
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = obj("error", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            out = obj("error", "Bad request: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.startsWith("/push/api/")) return relay(r, p.substring("/push/api/".length()));
        if (p.startsWith("/osrm/route/v1/foot/")) return osrm(p.substring("/osrm/route/v1/foot/".length()));
        if (p.equals("/catalogue/api/pogodata")) return catalogue;
        if (p.equals("/scrapedduck/rocketLineups.json")) return rockets;
        if (p.equals("/update/latest.json")) {
            if (release == null) throw new Fail(404, "No release published.");
            return release;
        }
        if (p.equals("/api/native/exchange")) return exchange(r.obj());
        if (p.equals("/api/locale/en") || p.equals("/api/locale")) {
            JsonObject o = new JsonObject();
            locale.forEach(o::addProperty);
            return o;
        }
        if (p.equals("/api/koji")) {
            optionalUser(r);
            JsonArray a = new JsonArray();
            areas.forEach(f -> a.add(f.deepCopy()));
            return a;
        }
        if (p.equals("/logout")) {
            String t = bearer(r);
            if (t != null) tokens.remove(t);
            return new JsonObject();
        }
        if (p.equals("/api/user/permissions")) {
            User u = user(r);
            JsonObject perms = new JsonObject();
            perms.add("everywhere", strings(features(u)));
            perms.add("areas", new JsonArray());
            JsonObject o = new JsonObject();
            o.add("permissions", perms);
            return o;
        }
        if (p.equals("/api/user/refresh")) { user(r); return obj("ok", true); }
        if (p.equals("/api/user/settings")) {
            User u = user(r);
            JsonObject o = new JsonObject();
            o.add("settings", u.prefs == null ? new JsonObject() : u.prefs.get("data"));
            return o;
        }
        if (p.startsWith("/api/") && r.method.equals("POST")) return mapObjects(r, p.substring(5));
        Object[] file = files.get(p);
        if (file != null) return file;
        throw new Fail(404, "Not found: " + p);
    }

    // ==== map server ===============================================================================

    /** The sign-in page: remembers the challenge under a new code and redirects to the app. */
    private String login(Req r) {
        if (signInError != null) return "diadem://auth?error=" + enc(signInError);
        String challenge = r.query.get("challenge");
        if (challenge == null || challenge.isEmpty()) throw new Fail(400, "Missing PKCE challenge.");
        String code = randomId();
        codes.put(code, new String[]{challenge, signInAs});
        return "diadem://auth?code=" + code;
    }

    private JsonObject exchange(JsonObject body) {
        String code = str(body, "code"), verifier = str(body, "verifier");
        String[] pending = code == null ? null : codes.remove(code);
        if (pending == null) throw new Fail(400, "Unknown or used sign-in code.");
        byte[] digest = sha256(verifier == null ? new byte[0] : verifier.getBytes(StandardCharsets.US_ASCII));
        String expected = Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        if (!expected.equals(pending[0])) throw new Fail(400, "PKCE verifier does not match the challenge.");
        return obj("token", newToken(userNamed(pending[1])));
    }

    private Object mapObjects(Req r, String type) {
        String category;
        switch (type) {
            case "raids": category = "gym"; break;
            case "quests": case "invasions": category = "pokestop"; break;
            case "stations": category = "station"; break;
            default: category = type;
        }
        if (!List.of("pokemon", "gym", "pokestop", "station", "nest", "tappable", "route", "spawnpoint").contains(category))
            throw new Fail(404, "Unknown map category " + type);
        User u = optionalUser(r);
        if (u == null && !isPublic(category)) throw new Fail(401, "Sign in to see this.");
        if (u != null && !mayRead(u, category)) throw new Fail(403, "Your account doesn't include this.");
        JsonObject body = r.obj();
        double[] box = {num(body, "minLat"), num(body, "maxLat"), num(body, "minLon"), num(body, "maxLon")};
        JsonObject filter = body.get("filter") instanceof JsonObject ? body.getAsJsonObject("filter") : null;
        if (type.equals("raids")) filter = parse("{\"raid\":{\"enabled\":true},\"gymPlain\":{\"enabled\":false}}").getAsJsonObject();
        List<JsonObject> found = inBox(category, box, filter);
        JsonObject o = new JsonObject();
        o.add("data", capped(found));
        o.addProperty("limitReached", found.size() > limit);
        return o;
    }

    private List<JsonObject> inBox(String category, double[] box, JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        if (filter != null && filter.has("enabled") && !bool(filter.get("enabled"))) return out;
        long now = now();
        for (JsonObject o : objects.getOrDefault(category, List.of())) {
            Double lat = dbl(o, "lat"), lon = dbl(o, "lon");
            if (lat == null || lon == null || lat < box[0] || lat > box[1] || lon < box[2] || lon > box[3]) continue;
            if (category.equals("pokemon") && !pokemonMatches(filter, o)) continue;
            if (category.equals("gym") && only(filter, "raid", "gymPlain")
                && !(numOr(o, "raid_level", 0) > 0 && numOr(o, "raid_end_timestamp", 0) > now)) continue;
            if (category.equals("station") && only(filter, "maxBattle", "stationPlain") && !hasBattle(o)) continue;
            out.add(o.deepCopy());
        }
        return out;
    }

    /** True when the filter asks for [wanted] with [plain] switched off. */
    private static boolean only(JsonObject filter, String wanted, String plain) {
        if (filter == null) return false;
        JsonObject w = filter.get(wanted) instanceof JsonObject ? filter.getAsJsonObject(wanted) : null;
        JsonObject p = filter.get(plain) instanceof JsonObject ? filter.getAsJsonObject(plain) : null;
        return w != null && bool(w.get("enabled")) && p != null && !bool(p.get("enabled"));
    }

    private static boolean hasBattle(JsonObject s) {
        return numOr(s, "battle_pokemon_id", 0) > 0 || numOr(s, "battle_level", 0) > 0;
    }

    /** A pokemon filter: no sets shows all; otherwise any enabled set whose species and ranges all match. */
    private static boolean pokemonMatches(JsonObject filter, JsonObject mon) {
        if (filter == null || !(filter.get("filters") instanceof JsonArray) || filter.getAsJsonArray("filters").isEmpty()) return true;
        for (JsonElement e : filter.getAsJsonArray("filters")) {
            if (!e.isJsonObject()) continue;
            JsonObject set = e.getAsJsonObject();
            if (set.has("enabled") && !bool(set.get("enabled"))) continue;
            if (setMatches(set, mon)) return true;
        }
        return false;
    }

    private static boolean setMatches(JsonObject set, JsonObject mon) {
        if (set.get("pokemon") instanceof JsonArray) {
            boolean any = false;
            for (JsonElement p : set.getAsJsonArray("pokemon")) {
                JsonObject s = p.getAsJsonObject();
                double form = numOr(s, "form", 0);
                any |= numOr(s, "pokemon_id", -1) == numOr(mon, "pokemon_id", -2)
                    && (form == 0 || form == numOr(mon, "form", 0));
            }
            if (!any) return false;
        }
        for (String key : List.of("iv", "level", "cp")) {
            if (!(set.get(key) instanceof JsonObject)) continue;
            Double v = dbl(mon, key);
            JsonObject range = set.getAsJsonObject(key);
            if (v == null || v < numOr(range, "min", 0) || v > numOr(range, "max", Double.MAX_VALUE)) return false;
        }
        String[][] leagues = {{"pvpRankLittle", "little"}, {"pvpRankGreat", "great"}, {"pvpRankUltra", "ultra"}};
        for (String[] l : leagues) {
            if (!(set.get(l[0]) instanceof JsonObject)) continue;
            JsonObject range = set.getAsJsonObject(l[0]);
            JsonObject pvp = mon.get("pvp") instanceof JsonObject ? mon.getAsJsonObject("pvp") : new JsonObject();
            boolean ok = false;
            if (pvp.get(l[1]) instanceof JsonArray) for (JsonElement e : pvp.getAsJsonArray(l[1])) {
                double rank = numOr(e.getAsJsonObject(), "rank", -1);
                ok |= rank >= numOr(range, "min", 1) && rank <= numOr(range, "max", Double.MAX_VALUE);
            }
            if (!ok) return false;
        }
        return true;
    }

    private JsonArray capped(List<JsonObject> found) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) a.add(found.get(i));
        return a;
    }

    // ==== relay ======================================================================================

    private Object relay(Req r, String path) {
        User u = user(r);
        String m = r.method;
        JsonObject body = m.equals("GET") || m.equals("DELETE") ? new JsonObject() : r.obj();
        String[] seg = path.split("/");
        switch (m + " " + path) {
            case "GET whoami": {
                JsonObject o = obj("admin", u.admin);
                o.addProperty("questScan", mayQuestScan(u));
                o.addProperty("name", u.name);
                return o;
            }
            case "GET prefs": return u.prefs == null ? new JsonObject() : u.prefs;
            case "PUT prefs": {
                u.prefs = new JsonObject();
                u.prefs.add("data", body.get("data") == null ? new JsonObject() : body.get("data"));
                u.prefs.add("updated", body.get("updated") == null ? JsonNull.INSTANCE : body.get("updated"));
                return obj("ok", true);
            }
            case "GET shiny": return shiny;
            case "POST looked": {
                JsonObject look = obj("user", u.name);
                look.add("lat", body.get("lat"));
                look.add("lon", body.get("lon"));
                looks.add(look);
                return obj("ok", true);
            }
            case "POST register": {
                String fcm = str(body, "token");
                if (fcm == null || fcm.isEmpty()) throw new Fail(400, "Missing device token.");
                u.devices.add(fcm);
                return obj("ok", true);
            }
            case "GET weather": {
                need(u, "weather");
                double[] box = box(r.query);
                JsonArray cells = new JsonArray();
                for (JsonObject c : weather) if (inside(c, box)) cells.add(c);
                JsonObject o = new JsonObject();
                o.add("cells", cells);
                return o;
            }
            case "GET heat": return heat(u, r.query);
            case "GET gyms": return layer(u, "gym", r.query, false);
            case "GET pokestops": return layer(u, "pokestop", r.query, false);
            case "GET maxbattles": return layer(u, "station", r.query, true);
            case "GET nests": return layer(u, "nest", r.query, false);
            case "GET tappables": return layer(u, "tappable", r.query, false);
            case "GET routes": return layer(u, "route", r.query, false);
            case "GET spawnpoints": return layer(u, "spawnpoint", r.query, false);
            case "GET pokemon": return layer(u, "pokemon", r.query, false);
            case "GET events": {
                JsonObject o = new JsonObject();
                o.add("events", list(events));
                return o;
            }
            case "GET going": return goingFor(u, r.query.getOrDefault("ids", ""));
            case "POST going": {
                String key = str(body, "raid") != null ? str(body, "raid") : str(body, "id");
                if (key == null) throw new Fail(400, "Missing raid.");
                JsonElement until = body.has("ends") ? body.get("ends") : body.get("until");
                Map<String, Long> people = going.computeIfAbsent(key, k -> new LinkedHashMap<>());
                if (bool(body.get("going"))) people.put(u.id, until == null ? now() + 3600 : until.getAsLong());
                else people.remove(u.id);
                return goingFor(u, key);
            }
            case "GET nests/follows": {
                JsonArray a = new JsonArray();
                u.follows.forEach(id -> a.add(obj("nestId", id)));
                JsonObject o = new JsonObject();
                o.add("follows", a);
                return o;
            }
            case "POST nests/follow": {
                long id = body.get("nest_id").getAsLong();
                if (bool(body.get("on"))) u.follows.add(id); else u.follows.remove(id);
                return obj("ok", true);
            }
            case "GET trial": return trialOffer(u);
            case "POST trial/start": {
                if (u.trialOffer == null) throw new Fail(403, "There's no free trial for this account.");
                JsonObject t = startTrial(u, u.trialOffer, null);
                u.trialOffer = null;
                return obj("ends", t.get("ends").getAsLong());
            }
            case "GET tracking": {
                member(u);
                JsonObject o = new JsonObject();
                for (String type : RULE_TYPES) o.add(type, list(u.tracking.getOrDefault(type, List.of())));
                return o;
            }
            case "GET me": {
                member(u);
                JsonObject locs = new JsonObject();
                locs.add("named", list(u.spots.values()));
                locs.add("current", u.current == null ? JsonNull.INSTANCE : u.current);
                JsonObject o = obj("name", u.name);
                o.add("locations", locs);
                return o;
            }
            case "GET areas": {
                member(u);
                JsonArray a = new JsonArray();
                for (JsonObject f : areas) {
                    JsonObject area = obj("name", areaName(f));
                    area.addProperty("group", "");
                    a.add(area);
                }
                JsonObject o = new JsonObject();
                o.add("areas", a);
                return o;
            }
            case "GET history": {
                member(u);
                JsonArray a = new JsonArray();
                for (JsonObject h : u.history) if (numOr(h, "ts", 0) > now() - 7 * 86400) a.add(h);
                JsonObject o = new JsonObject();
                o.add("alerts", a);
                return o;
            }
            case "POST location": {
                member(u);
                u.current = new JsonObject();
                u.current.add("latitude", body.get("latitude"));
                u.current.add("longitude", body.get("longitude"));
                return obj("ok", true);
            }
            case "POST locations": {
                member(u);
                String label = str(body, "label");
                if (label == null || dbl(body, "latitude") == null || dbl(body, "longitude") == null)
                    throw new Fail(400, "A spot needs a label, latitude and longitude.");
                JsonObject spot = obj("label", label);
                spot.add("latitude", body.get("latitude"));
                spot.add("longitude", body.get("longitude"));
                u.spots.put(label, spot);
                return obj("ok", true);
            }
            case "POST questscan": return questScan(u, body);
            case "POST questscan/cancel": {
                if (questScans.remove(str(body, "id")) == null) throw new Fail(404, "No such quest scan.");
                return obj("ok", true);
            }
            case "POST scout": return scout(u, body);
            case "GET workers/areas": {
                member(u);
                JsonArray a = new JsonArray();
                for (JsonObject area : workerAreas) a.add(workerArea(area));
                JsonObject o = new JsonObject();
                o.add("areas", a);
                return o;
            }
            case "POST workers/areas": {
                member(u);
                String name = str(body, "name");
                if (name == null || name.isBlank()) throw new Fail(400, "Name the area.");
                return workerArea(newWorkerArea(name.trim(), 0));
            }
            case "GET workers/services": {
                member(u);
                JsonArray a = new JsonArray();
                for (JsonObject w : u.workers) a.add(service(w));
                JsonObject o = new JsonObject();
                o.add("services", a);
                return o;
            }
            case "POST workers/services": {
                member(u);
                return service(newWorker(u, "Worker " + (u.workers.size() + 1), null));
            }
            case "POST workers/move": {
                JsonObject w = workerOf(u, body);
                JsonElement to = body.get("area");
                if (to != null && !to.isJsonNull() && areaOf(to) == null) throw new Fail(404, "No such area.");
                // The first change keeps where the worker came from, so it can be put back.
                if (!bool(w.get("changed"))) w.add("from", w.get("area"));
                w.add("area", to == null ? JsonNull.INSTANCE : to);
                w.addProperty("changed", !w.get("area").equals(w.get("from")));
                return service(w);
            }
            case "POST workers/undo": {
                JsonObject w = workerOf(u, body);
                if (!bool(w.get("changed"))) throw new Fail(409, "There's no change to undo.");
                w.add("area", w.get("from"));
                w.addProperty("changed", false);
                return service(w);
            }
            default:
        }
        if (m.equals("POST") && seg.length == 2 && seg[0].equals("tracking")) return addRules(u, seg[1], r.json());
        if (m.equals("DELETE") && seg.length == 3 && seg[0].equals("tracking")) {
            member(u);
            boolean gone = u.tracking.getOrDefault(seg[1], new ArrayList<>())
                .removeIf(rule -> String.valueOf((long) numOr(rule, "uid", -1)).equals(seg[2]));
            if (!gone) throw new Fail(404, "No such alert.");
            return obj("ok", true);
        }
        if (seg[0].equals("locations") && seg.length >= 2
            && (m.equals("DELETE") && seg.length == 2 || m.equals("POST") && seg.length == 3 && seg[2].equals("delete"))) {
            member(u);
            if (u.spots.remove(seg[1]) == null) throw new Fail(404, "No saved spot called " + seg[1] + ".");
            return obj("ok", true);
        }
        if (m.equals("GET") && path.equals("questscan/status")) return statusOf(questScans, r.query.get("id"));
        if (m.equals("GET") && path.equals("scout/status")) return statusOf(scouts, r.query.get("id"));
        if (path.startsWith("admin/")) return admin(u, m, path.substring(6), seg, body, r.query);
        throw new Fail(404, "Not found: " + m + " " + path);
    }

    private JsonObject layer(User u, String category, Map<String, String> query, boolean battlesOnly) {
        if (!mayRead(u, category)) throw new Fail(403, "Your account doesn't include this.");
        JsonObject filter = null;
        if (category.equals("pokemon") && query.containsKey("filters")) {
            JsonElement f = parse(query.get("filters"));
            filter = f.isJsonObject() ? f.getAsJsonObject() : null;
        }
        List<JsonObject> found = inBox(category, box(query), filter);
        if (battlesOnly) found.removeIf(s -> !hasBattle(s));
        JsonObject o = new JsonObject();
        o.add("data", capped(found));
        if (category.equals("pokemon")) o.addProperty("capped", found.size() > limit);
        return o;
    }

    /** Cells of ~0.005° where the Pokémon held here stand: [lat, lon, count]. */
    private JsonObject heat(User u, Map<String, String> query) {
        need(u, "pokemon");
        double[] box = box(query);
        int id = Integer.parseInt(query.getOrDefault("pokemon", "0"));
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JsonObject mon : inBox("pokemon", box, null)) {
            if (numOr(mon, "pokemon_id", -1) != id) continue;
            long la = Math.round(dbl(mon, "lat") / 0.005), lo = Math.round(dbl(mon, "lon") / 0.005);
            counts.computeIfAbsent(la + ":" + lo, k -> new int[1])[0]++;
        }
        JsonArray cells = new JsonArray();
        counts.forEach((k, n) -> {
            String[] ll = k.split(":");
            JsonArray c = pair(Long.parseLong(ll[0]) * 0.005, Long.parseLong(ll[1]) * 0.005);
            c.add(n[0]);
            cells.add(c);
        });
        JsonObject o = new JsonObject();
        o.add("cells", cells);
        if (cells.isEmpty()) o.add("since", JsonNull.INSTANCE); else o.addProperty("since", startedAt);
        return o;
    }

    private JsonObject goingFor(User me, String ids) {
        JsonObject all = new JsonObject();
        for (String key : ids.split(",")) {
            if (key.isEmpty()) continue;
            JsonArray people = new JsonArray();
            Map<String, Long> g = going.getOrDefault(key, Map.of());
            g.forEach((userId, until) -> {
                if (until < now()) return;
                User who = users.values().stream().filter(x -> x.id.equals(userId)).findFirst().orElse(null);
                JsonObject p = obj("name", who == null ? null : who.name);
                p.addProperty("me", userId.equals(me.id));
                people.add(p);
            });
            all.add(key, people);
        }
        JsonObject o = new JsonObject();
        o.add("going", all);
        return o;
    }

    private JsonObject trialOffer(User u) {
        if (u.trialOffer != null) {
            JsonObject o = obj("eligible", true);
            o.addProperty("days", u.trialOffer);
            return o;
        }
        JsonObject o = obj("eligible", false);
        boolean had = trials.stream().anyMatch(t -> u.id.equals(str(t, "userId")));
        if (had) o.addProperty("reason", "used");
        return o;
    }

    private JsonObject startTrial(User u, int days, String givenBy) {
        JsonObject t = obj("id", trials.size() + 1);
        t.addProperty("userId", u.id);
        t.addProperty("name", u.name);
        t.addProperty("days", days);
        t.addProperty("started", now());
        t.addProperty("ends", now() + days * 86400L);
        if (givenBy != null) t.addProperty("givenBy", givenBy);
        trials.add(t);
        return t;
    }

    private JsonObject addRules(User u, String type, JsonElement posted) {
        member(u);
        if (!RULE_TYPES.contains(type)) throw new Fail(404, "Unknown alert type " + type + ".");
        if (!posted.isJsonArray()) throw new Fail(400, "Send a list of rules.");
        List<JsonObject> rules = u.tracking.computeIfAbsent(type, k -> new ArrayList<>());
        int insert = 0, present = 0;
        for (JsonElement e : posted.getAsJsonArray()) {
            JsonObject rule = e.getAsJsonObject().deepCopy();
            // The relay keeps every column: a Pokémon rule's level and CP limits left out are stored as 0.
            if (type.equals("pokemon")) for (String k : List.of("min_level", "min_cp")) if (!rule.has(k)) rule.addProperty(k, 0);
            boolean same = rules.stream().anyMatch(old -> {
                JsonObject o = old.deepCopy();
                o.remove("uid");
                return o.equals(rule);
            });
            if (same) { present++; continue; }
            rule.addProperty("uid", uid++);
            rules.add(rule);
            insert++;
        }
        JsonObject o = obj("insert", insert);
        o.addProperty("updates", 0);
        o.addProperty("alreadyPresent", present);
        return o;
    }

    /** A quest scan over the stops held within [radius] metres; it completes at once. */
    private JsonObject questScan(User u, JsonObject body) {
        if (!mayQuestScan(u)) throw new Fail(403, "Quest scan isn't available on this account.");
        double lat = num(body, "latitude"), lon = num(body, "longitude"), radius = num(body, "radius");
        if (radius > (u.admin ? 800 : 400)) throw new Fail(400, "That circle is too big for a quest scan.");
        int stops = 0, quests = 0;
        for (JsonObject s : objects.getOrDefault("pokestop", List.of())) {
            Double sl = dbl(s, "lat"), so = dbl(s, "lon");
            if (sl == null || so == null || metres(lat, lon, sl, so) > radius) continue;
            stops++;
            if (s.get("quests") instanceof JsonArray && !s.getAsJsonArray("quests").isEmpty()) quests++;
        }
        String id = randomId();
        JsonObject state = obj("id", id);
        state.addProperty("phase", "done");
        state.addProperty("stops", stops);
        state.addProperty("quests", quests);
        state.addProperty("total", stops);
        state.addProperty("finished", true);
        questScans.put(id, state);
        return state;
    }

    /** "Scan here": a honeycomb of spots (70 m across, 750 m for "L"); each is done at once, seeing the Pokémon held within it. */
    private JsonObject scout(User u, JsonObject body) {
        member(u);
        double lat = num(body, "latitude"), lon = num(body, "longitude");
        boolean wide = !body.has("rings") && "L".equals(str(body, "size"));
        int rings = body.has("rings") ? body.get("rings").getAsInt() : "M".equals(str(body, "size")) || wide ? 1 : 0;
        double reach = wide ? 750 : 70, step = Math.sqrt(3) * reach;
        List<double[]> pts = new ArrayList<>();
        pts.add(new double[]{lat, lon});
        for (int ring = 1; ring <= rings; ring++)
            for (int side = 0; side < 6; side++)
                for (int k = 0; k < ring; k++) {
                    double a1 = Math.toRadians(60 * side), a2 = Math.toRadians(60 * (side + 2));
                    double north = ring * step * Math.cos(a1) + k * step * Math.cos(a2);
                    double east = ring * step * Math.sin(a1) + k * step * Math.sin(a2);
                    pts.add(new double[]{lat + north / 111_320.0, lon + east / (111_320.0 * Math.cos(Math.toRadians(lat)))});
                }
        String id = randomId();
        JsonArray locations = new JsonArray(), spots = new JsonArray();
        int found = 0;
        for (double[] p : pts) {
            locations.add(pair(p[0], p[1]));
            int seen = 0;
            for (JsonObject mon : objects.getOrDefault("pokemon", List.of())) {
                Double ml = dbl(mon, "lat"), mo = dbl(mon, "lon");
                if (ml != null && mo != null && metres(p[0], p[1], ml, mo) <= reach) seen++;
            }
            found += seen;
            JsonObject spot = new JsonObject();
            spot.addProperty("lat", p[0]);
            spot.addProperty("lon", p[1]);
            spot.addProperty("done", true);
            spot.addProperty("seen", seen);
            spots.add(spot);
        }
        JsonObject status = obj("id", id);
        status.add("spots", spots);
        status.addProperty("queue", 0);
        status.addProperty("found", found);
        status.add("summary", obj("pokemon", found));
        status.addProperty("finished", true);
        scouts.put(id, status);
        JsonObject reply = obj("id", id);
        reply.add("locations", locations);
        reply.addProperty("queue", 0);
        return reply;
    }

    private JsonObject newWorkerArea(String name, int others) {
        JsonObject a = obj("id", workerAreas.size() + 1);
        a.addProperty("name", name);
        a.addProperty("others", others);
        workerAreas.add(a);
        return a;
    }

    private JsonObject areaOf(JsonElement id) {
        for (JsonObject a : workerAreas) if (a.get("id").equals(id)) return a;
        return null;
    }

    /** An area as the app sees it: its workers are the other members' plus every worker on it here. */
    private JsonObject workerArea(JsonObject a) {
        int n = a.get("others").getAsInt();
        for (User u : users.values()) for (JsonObject w : u.workers) if (a.get("id").equals(w.get("area"))) n++;
        JsonObject o = obj("id", a.get("id").getAsInt());
        o.addProperty("name", str(a, "name"));
        o.addProperty("workers", n);
        return o;
    }

    private JsonObject newWorker(User u, String name, Integer areaId) {
        JsonObject w = obj("id", randomId());
        w.addProperty("name", name);
        w.addProperty("area", areaId);
        w.addProperty("changed", false);
        u.workers.add(w);
        return w;
    }

    private JsonObject workerOf(User u, JsonObject body) {
        member(u);
        for (JsonObject w : u.workers) if (w.get("id").getAsString().equals(str(body, "id"))) return w;
        throw new Fail(404, "No such worker.");
    }

    /** A worker with the names of its area and of the area a change took it from. */
    private JsonObject service(JsonObject w) {
        JsonObject o = w.deepCopy();
        JsonObject area = areaOf(w.get("area")), from = areaOf(w.get("from"));
        o.addProperty("areaName", area == null ? null : str(area, "name"));
        o.addProperty("fromName", from == null ? null : str(from, "name"));
        return o;
    }

    private static JsonObject statusOf(Map<String, JsonObject> held, String id) {
        JsonObject s = id == null ? null : held.get(id);
        if (s == null) throw new Fail(404, "No such scan.");
        return s;
    }

    /** POST test and POST admin/announce: pushes go out after the lock is released. */
    private JsonObject broadcast(Req r) {
        List<String> to = new ArrayList<>();
        Map<String, String> data;
        synchronized (lock) {
            User u = user(r);
            if (r.path.endsWith("/test")) {
                member(u);
                data = alertTo(u, "alert", "Test alert", "Alerts from PP Maps reach this phone.", null, null, to);
            } else {
                if (!u.admin) throw new Fail(403, "Admins only.");
                JsonObject body = r.obj();
                data = new LinkedHashMap<>();
                data.put("title", String.valueOf(str(body, "title")));
                data.put("body", String.valueOf(str(body, "body")));
                data.put("kind", "news");
                for (User each : users.values()) to.addAll(each.devices);
            }
        }
        int delivered = deliver(to, data);
        JsonObject o = obj("devices", to.size());
        o.addProperty("delivered", delivered);
        return o;
    }

    /** Records the alert in [u]'s history and, outside quiet hours, lists the devices to push to. */
    private Map<String, String> alertTo(User u, String kind, String title, String body, Double lat, Double lon, List<String> to) {
        boolean quiet = inQuietHours(u);
        JsonObject h = obj("ts", now());
        h.addProperty("title", title);
        h.addProperty("body", body);
        if (lat != null) h.addProperty("lat", lat);
        if (lon != null) h.addProperty("lon", lon);
        h.addProperty("quiet", quiet);
        u.history.add(0, h);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", title);
        data.put("body", body);
        data.put("kind", kind);
        if (lat != null) data.put("lat", String.valueOf(lat));
        if (lon != null) data.put("lon", String.valueOf(lon));
        if (!quiet) to.addAll(u.devices);
        return data;
    }

    private boolean inQuietHours(User u) {
        JsonElement data = u.prefs == null ? null : u.prefs.get("data");
        JsonElement q = data instanceof JsonObject ? ((JsonObject) data).get("quiet") : null;
        if (!(q instanceof JsonObject) || !bool(((JsonObject) q).get("on"))) return false;
        int start = (int) numOr((JsonObject) q, "startHour", 23), end = (int) numOr((JsonObject) q, "endHour", 7);
        int hour = LocalTime.now().getHour();
        return start <= end ? hour >= start && hour < end : hour >= start || hour < end;
    }

    private int deliver(List<String> to, Map<String, String> data) {
        BiPredicate<String, Map<String, String>> sink;
        synchronized (lock) { sink = pushSink; }
        int n = 0;
        if (sink != null) for (String t : to) if (sink.test(t, data)) n++;
        return n;
    }

    // ==== admin =======================================================================================

    private Object admin(User u, String m, String path, String[] seg, JsonObject body, Map<String, String> query) {
        if (!u.admin) throw new Fail(403, "Admins only.");
        long now = now();
        for (JsonObject t : trials)
            if (!t.has("ended") && numOr(t, "ends", 0) < now) { t.addProperty("ended", now); t.addProperty("endNote", "Ran its course"); }
        switch (m + " " + path) {
            case "GET settings": return obj("questScanForAll", questScanForAll);
            case "POST settings": questScanForAll = bool(body.get("questScanForAll")); return obj("questScanForAll", questScanForAll);
            case "GET overview": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < areas.size(); i++) {
                    JsonObject f = areas.get(i);
                    JsonObject a = f.get("properties") instanceof JsonObject ? f.getAsJsonObject("properties").deepCopy() : new JsonObject();
                    a.addProperty("id", i + 1);
                    a.addProperty("name", areaName(f));
                    JsonObject q = areaQuests(f);
                    JsonObject quests = obj("noAr", q.get("no_ar_quests").getAsInt());
                    quests.addProperty("ar", q.get("ar_quests").getAsInt());
                    quests.addProperty("total", q.get("total").getAsInt());
                    a.add("quests", quests);
                    list.add(a);
                }
                JsonObject o = new JsonObject();
                o.add("areas", list);
                o.add("devices", devices);
                return o;
            }
            case "GET area-summary": {
                JsonObject byName = new JsonObject();
                for (JsonObject f : areas) {
                    int mons = 0, iv = 0, verified = 0;
                    for (JsonObject mon : objects.getOrDefault("pokemon", List.of())) {
                        Double lat = dbl(mon, "lat"), lon = dbl(mon, "lon");
                        if (lat == null || lon == null || !inArea(f, lat, lon)) continue;
                        mons++;
                        if (mon.has("iv")) iv++;
                        if (bool(mon.get("expire_timestamp_verified"))) verified++;
                    }
                    JsonObject s = obj("mons", mons);
                    s.addProperty("iv", iv);
                    s.addProperty("verified", verified);
                    s.addProperty("unverified", mons - verified);
                    byName.add(areaName(f), s);
                }
                JsonObject o = new JsonObject();
                o.add("areas", byName);
                return o;
            }
            case "GET members": {
                JsonArray list = new JsonArray();
                int total = 0;
                for (User each : users.values()) {
                    JsonObject o = obj("name", each.name);
                    o.addProperty("last", each.last);
                    o.addProperty("devices", each.devices.size());
                    o.addProperty("admin", each.admin);
                    o.addProperty("online", now - each.last < 300);
                    o.add("where", new JsonArray());
                    o.addProperty("signedIn", tokens.containsValue(each));
                    JsonArray apps = new JsonArray();
                    if (each.app != null) {
                        String[] parts = each.app.split("; ", 3);
                        JsonObject app = obj("kind", parts[0]);
                        if (parts.length > 1) app.addProperty("version", parts[1]);
                        if (parts.length > 2) app.addProperty("model", parts[2]);
                        apps.add(app);
                    }
                    o.add("apps", apps);
                    list.add(o);
                    total += each.devices.size();
                }
                JsonObject o = new JsonObject();
                o.add("members", list);
                o.addProperty("totalDevices", total);
                return o;
            }
            case "GET billing": return billing;
            case "POST billing/remind": {
                JsonObject inv = find(billing.getAsJsonArray("unpaid"), "invoiceId", body.get("invoiceId"));
                inv.addProperty("reminded", (int) numOr(inv, "reminded", 0) + 1);
                return new JsonObject();
            }
            case "POST billing/suspend": {
                JsonObject inv = find(billing.getAsJsonArray("unpaid"), "invoiceId", body.get("invoiceId"));
                billing.getAsJsonArray("unpaid").remove(inv);
                JsonObject s = obj("serviceId", body.get("serviceId").getAsInt());
                for (String k : List.of("member", "discordName", "discordId", "clientId")) if (inv.has(k)) s.add(k, inv.get(k));
                s.addProperty("reason", "Invoice " + inv.get("invoiceId") + " unpaid");
                billing.getAsJsonArray("suspended").add(s);
                return new JsonObject();
            }
            case "POST billing/unsuspend": {
                JsonArray sus = billing.getAsJsonArray("suspended");
                sus.remove(find(sus, "serviceId", body.get("serviceId")));
                return new JsonObject();
            }
            case "GET trials": {
                JsonArray active = new JsonArray(), past = new JsonArray();
                for (JsonObject t : trials) (t.has("ended") ? past : active).add(t);
                JsonObject o = new JsonObject();
                o.add("active", active);
                o.add("past", past);
                o.addProperty("maxDays", 90);
                return o;
            }
            case "GET trials/search": {
                String q = query.getOrDefault("q", "").toLowerCase();
                JsonArray list = new JsonArray();
                for (User each : users.values()) {
                    if (!each.name.toLowerCase().contains(q)) continue;
                    JsonObject o = obj("name", each.name);
                    o.addProperty("username", each.name);
                    o.addProperty("userId", each.id);
                    o.addProperty("paid", !each.features.isEmpty());
                    o.addProperty("onTrial", activeTrial(each) != null);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("members", list);
                return o;
            }
            case "POST trials": {
                String id = str(body, "userId");
                User who = users.values().stream().filter(x -> x.id.equals(id)).findFirst()
                    .orElseThrow(() -> new Fail(404, "No such member."));
                if (activeTrial(who) != null) throw new Fail(409, who.name + " is already on a trial.");
                startTrial(who, (int) num(body, "days"), u.name);
                return new JsonObject();
            }
            default:
        }
        if (m.equals("GET") && seg.length == 4 && seg[1].equals("area") && seg[3].equals("quests")) {
            int i = Integer.parseInt(seg[2]) - 1;
            if (i < 0 || i >= areas.size()) throw new Fail(404, "No such area.");
            return areaQuests(areas.get(i));
        }
        if (m.equals("POST") && seg.length == 4 && seg[1].equals("trials")) {
            JsonObject t = trials.stream().filter(x -> seg[2].equals(str(x, "id"))).findFirst()
                .orElseThrow(() -> new Fail(404, "No such trial."));
            if (t.has("ended")) throw new Fail(409, "That trial has ended.");
            if (seg[3].equals("extend")) {
                int days = (int) num(body, "days");
                t.addProperty("days", t.get("days").getAsInt() + days);
                t.addProperty("ends", t.get("ends").getAsLong() + days * 86400L);
                return new JsonObject();
            }
            if (seg[3].equals("end")) {
                t.addProperty("ended", now);
                t.addProperty("endNote", "Ended by " + u.name);
                return new JsonObject();
            }
        }
        if (m.equals("GET") && List.of("history", "area-rounds", "area-stats", "health", "errors").contains(path)) {
            JsonObject o = new JsonObject();
            switch (path) {
                case "history": o.add("samples", list(fleet)); return o;
                case "area-rounds": o.add("points", since(roundTimes, query.get("area"), "ts", Double.parseDouble(query.getOrDefault("hours", "24")))); return o;
                case "area-stats": {
                    Integer hours = Map.of("6h", 6, "24h", 24, "7d", 168, "30d", 720).get(query.getOrDefault("range", ""));
                    o.add("buckets", since(areaStats, query.get("area"), "t", hours == null ? 24 : hours));
                    return o;
                }
                case "health": {
                    int total = 0;
                    for (String k : providers.keySet())
                        total += providers.getAsJsonObject(k).get("good").getAsInt() + providers.getAsJsonObject(k).get("bad").getAsInt();
                    JsonObject proxies = obj("total", total);
                    proxies.add("providers", providers);
                    o.add("accounts", accounts);
                    o.add("proxies", proxies);
                    return o;
                }
                default: o.add("services", serviceErrors); return o;
            }
        }
        // Actions with no endpoint of their own: device restart/reboot/enable/disable, quests
        // start/stop everywhere, the test outage alert and an area's worker counts.
        boolean device = seg.length == 4 && seg[1].equals("device"), workers = seg.length == 4 && seg[1].equals("area") && seg[3].equals("workers");
        if (m.equals("POST") && (device || workers || path.equals("quests/start") || path.equals("quests/stop") || path.equals("test-outage"))) {
            if (device && (seg[3].equals("enable") || seg[3].equals("disable")))
                find(devices, "id", new JsonPrimitive(seg[2])).addProperty("enabled", seg[3].equals("enable"));
            for (int i = 0; i < areas.size(); i++) {
                JsonObject f = areas.get(i);
                if (!(f.get("properties") instanceof JsonObject)) f.add("properties", new JsonObject());
                JsonObject props = f.getAsJsonObject("properties");
                if (path.startsWith("quests/")) props.addProperty("enableQuests", path.equals("quests/start"));
                if (workers && seg[2].equals(String.valueOf(i + 1)))
                    for (String k : List.of("pokemonWorkers", "questWorkers", "fortWorkers")) if (body.has(k)) props.add(k, body.get(k));
            }
            JsonObject done = obj("path", path);
            done.add("body", body);
            adminActions.add(done);
            return new JsonObject();
        }
        throw new Fail(404, "Not found: " + m + " admin/" + path);
    }

    /** An area's entries (every area's for "all") from [hours] ago on, oldest first. */
    private static JsonArray since(Map<String, List<JsonObject>> byArea, String area, String key, double hours) {
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byArea.entrySet())
            if ("all".equals(area) || e.getKey().equals(area))
                for (JsonObject o : e.getValue()) if (numOr(o, key, 0) >= now() - hours * 3600) found.add(o);
        found.sort(Comparator.comparingDouble(o -> numOr(o, key, 0)));
        return list(found);
    }

    private JsonObject areaQuests(JsonObject area) {
        int ar = 0, noAr = 0, total = 0;
        for (JsonObject s : objects.getOrDefault("pokestop", List.of())) {
            Double lat = dbl(s, "lat"), lon = dbl(s, "lon");
            if (lat == null || lon == null || !inArea(area, lat, lon)) continue;
            total++;
            if (s.get("quests") instanceof JsonArray) for (JsonElement q : s.getAsJsonArray("quests")) {
                if (q.isJsonObject() && bool(q.getAsJsonObject().get("with_ar"))) ar++; else noAr++;
            }
        }
        JsonObject o = obj("ar_quests", ar);
        o.addProperty("no_ar_quests", noAr);
        o.addProperty("total", total);
        return o;
    }

    private JsonObject activeTrial(User u) {
        for (JsonObject t : trials) if (u.id.equals(str(t, "userId")) && !t.has("ended") && numOr(t, "ends", 0) > now()) return t;
        return null;
    }

    // ==== OSRM ==========================================================================================

    /** One straight line per leg between the waypoints "lng,lat;lng,lat;…". */
    private static JsonObject osrm(String coords) {
        // Only the path is read, so query options such as steps, geometries, overview or
        // alternatives are ignored and the reply always has this one shape, while OSRM shapes its
        // reply by them.
        String[] pts = coords.split(";");
        if (pts.length < 2) {
            JsonObject o = obj("code", "InvalidQuery");
            o.addProperty("message", "Need at least two coordinates.");
            return o;
        }
        JsonArray legs = new JsonArray();
        double total = 0;
        for (int i = 0; i + 1 < pts.length; i++) {
            String[] a = pts[i].split(","), b = pts[i + 1].split(",");
            double lon1 = Double.parseDouble(a[0]), lat1 = Double.parseDouble(a[1]);
            double lon2 = Double.parseDouble(b[0]), lat2 = Double.parseDouble(b[1]);
            // The haversine distance on a sphere of 6,371 km, not a walk along the road network as
            // OSRM's foot profile computes it.
            double d = metres(lat1, lon1, lat2, lon2);
            total += d;
            JsonArray line = new JsonArray();
            line.add(pair(lon1, lat1));
            line.add(pair(lon2, lat2));
            JsonObject geometry = obj("type", "LineString");
            geometry.add("coordinates", line);
            // One step per leg with no maneuver, name or mode, where OSRM lists a step for each
            // manoeuvre and gives it those fields.
            JsonObject step = obj("distance", d);
            // Durations are the distance over a fixed 1.33 metres per second, while OSRM times
            // each segment from its profile.
            step.addProperty("duration", d / 1.33);
            step.add("geometry", geometry);
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject leg = obj("distance", d);
            leg.addProperty("duration", d / 1.33);
            leg.add("steps", steps);
            legs.add(leg);
        }
        JsonObject route = obj("distance", total);
        route.addProperty("duration", total / 1.33);
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        // The reply has no waypoints array and no route-level geometry, though an OSRM route reply
        // carries both by default.
        JsonObject o = obj("code", "Ok");
        o.add("routes", routes);
        return o;
    }

    // ==== accounts and gates ============================================================================

    private User userNamed(String name) {
        return users.computeIfAbsent(name, n -> new User("u" + (users.size() + 1), n));
    }

    private User who(String tokenOrUser) {
        User u = tokens.get(tokenOrUser);
        return u != null ? u : userNamed(tokenOrUser);
    }

    private String newToken(User u) {
        String t = randomId();
        tokens.put(t, u);
        return t;
    }

    private static String bearer(Req r) {
        return r.auth != null && r.auth.startsWith("Bearer ") ? r.auth.substring(7).trim() : null;
    }

    /** The caller, or 401 when the token is missing, unknown or revoked. */
    private User user(Req r) {
        User u = optionalUser(r);
        if (u == null) throw new Fail(401, "Sign in with Discord first.");
        return u;
    }

    /** The caller when a token is sent; 401 for a token this server didn't issue or has revoked. */
    private User optionalUser(Req r) {
        String t = bearer(r);
        if (t == null) return null;
        User u = tokens.get(t);
        if (u == null) throw new Fail(401, "Your sign-in has expired.");
        u.last = now();
        if (r.app != null) u.app = r.app;
        return u;
    }

    private Set<String> features(User u) {
        Set<String> all = new LinkedHashSet<>(u.features);
        if (activeTrial(u) != null) all.addAll(trialFeatures);
        return all;
    }

    private static boolean isPublic(String category) { return category.equals("gym") || category.equals("pokestop"); }

    private boolean mayRead(User u, String category) {
        if (isPublic(category)) return true;
        Set<String> f = features(u);
        if (f.contains("*")) return true;
        switch (category) {
            case "pokemon": return f.contains("pokemon");
            case "station": return f.contains("dynamax");
            default: return f.contains(category + "s");   // nests, tappables, routes, spawnpoints
        }
    }

    private void need(User u, String key) {
        Set<String> f = features(u);
        if (!f.contains("*") && !f.contains(key)) throw new Fail(403, "Your account doesn't include this.");
    }

    private void member(User u) {
        if (features(u).isEmpty()) throw new Fail(403, "Alerts are for registered PP Maps members.");
    }

    private boolean mayQuestScan(User u) { return u.admin || u.questScan || questScanForAll; }

    // ==== JSON and geometry helpers =====================================================================

    private static JsonElement parse(String s) { return JsonParser.parseString(s); }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value == null) o.add(key, JsonNull.INSTANCE);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, value.toString());
        return o;
    }

    private static JsonArray pair(double a, double b) {
        JsonArray p = new JsonArray();
        p.add(a);
        p.add(b);
        return p;
    }

    private static JsonArray strings(Collection<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static JsonArray list(Collection<JsonObject> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static JsonObject find(JsonArray a, String key, JsonElement value) {
        for (JsonElement e : a)
            if (e.isJsonObject() && value != null && e.getAsJsonObject().has(key)
                && e.getAsJsonObject().get(key).getAsString().equals(value.getAsString())) return e.getAsJsonObject();
        throw new Fail(404, "Nothing with " + key + " " + value + ".");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static Double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static double numOr(JsonObject o, String key, double fallback) {
        Double d = dbl(o, key);
        return d == null ? fallback : d;
    }

    private static double num(JsonObject o, String key) {
        Double d = dbl(o, key);
        if (d == null) throw new Fail(400, "Missing " + key + ".");
        return d;
    }

    /** true, a non-zero number, or "1"/"true"/"yes". */
    private static boolean bool(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return false;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsDouble() != 0;
        return Arrays.asList("1", "true", "yes").contains(e.getAsString().toLowerCase());
    }

    /** minLat, maxLat, minLon, maxLon from a query; a number written with a decimal comma is refused. */
    private static double[] box(Map<String, String> q) {
        double[] b = new double[4];
        String[] keys = {"minLat", "maxLat", "minLon", "maxLon"};
        for (int i = 0; i < 4; i++) {
            String v = q.get(keys[i]);
            if (v == null) throw new Fail(400, "Missing " + keys[i] + ".");
            try {
                b[i] = Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "Bad " + keys[i] + ".");
            }
        }
        return b;
    }

    private static boolean inside(JsonObject o, double[] box) {
        Double lat = dbl(o, "lat"), lon = dbl(o, "lon");
        return lat != null && lon != null && lat >= box[0] && lat <= box[1] && lon >= box[2] && lon <= box[3];
    }

    private static String areaName(JsonObject feature) {
        JsonElement p = feature.get("properties");
        return p instanceof JsonObject ? String.valueOf(str((JsonObject) p, "name")) : "null";
    }

    /** Point in the outer ring of any polygon of a GeoJSON Polygon / MultiPolygon feature. */
    private static boolean inArea(JsonObject feature, double lat, double lon) {
        JsonObject g = feature.get("geometry") instanceof JsonObject ? feature.getAsJsonObject("geometry") : null;
        if (g == null || !(g.get("coordinates") instanceof JsonArray)) return false;
        List<JsonArray> polygons = new ArrayList<>();
        if ("Polygon".equals(str(g, "type"))) polygons.add(g.getAsJsonArray("coordinates"));
        else if ("MultiPolygon".equals(str(g, "type"))) g.getAsJsonArray("coordinates").forEach(p -> polygons.add(p.getAsJsonArray()));
        for (JsonArray poly : polygons) {
            if (poly.isEmpty()) continue;
            JsonArray ring = poly.get(0).getAsJsonArray();
            boolean in = false;
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble(), yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
                double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble(), yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
            }
            if (in) return true;
        }
        return false;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private String randomId() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return hex(b);
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String enc(String s) { return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** Runs the stand-in on its own and prints its bases (for trying it with curl). */
    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start();
        s.systemProperties().forEach((k, v) -> System.out.println(k + "=" + v));
        Thread.currentThread().join();
    }
}
