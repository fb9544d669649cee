/*
 * Requests a walking route from an OSRM server for an ordered list of (lat, lng) waypoints. It
 * turns the JSON answer into one point list per leg plus the route's total distance. foot sends
 * one blocking OkHttp GET through a shared client, parses the body with Gson, and returns null
 * when the HTTP status, the "code" field or the leg count does not fit. Each leg list starts at
 * its own waypoint, collects the step geometry coordinates with consecutive repeats dropped, and
 * ends at the next waypoint. Route is the plain holder returned to callers.
 */
package uk.co.zensalor.ppmaps.nav;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OSRM foot routing via the "routed-foot" instance at routing.openstreetmap.de.
 *
 * Asks for a route through the ordered waypoints and returns one point list per leg, built from
 * the step geometries, plus the route's total distance in metres.
 */
public final class Osrm {

    /**
     * Can be overridden by a JVM system property; it must end with a slash, because the
     * coordinates are appended directly.
     */
    private static final String BASE = System.getProperty("ppmaps.osrm.base", "https://routing.openstreetmap.de/routed-foot/route/v1/foot/");
    private static final String USER_AGENT = "PPMaps-Android/1.0 (dev@mail.example)";

    /**
     * One client shared by all calls: connecting waits up to 10 s and reading up to 15 s.
     */
    private static final OkHttpClient http;

    public static final Osrm INSTANCE = new Osrm();
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        http = builder.build();
    }

    private Osrm() {
    }

    /** {@code "lng,lat"} — OSRM's order. */
    public static CharSequence formatCoordinate(Pair<Double, Double> c) {
        // Locale.ROOT keeps the decimal separator a dot. For example, (51.5, -0.12) gives
        // "-0.120000,51.500000".
        return String.format(Locale.ROOT, "%.6f,%.6f", c.getSecond(), c.getFirst());
    }

    /** Snapped geometry for the ordered waypoints, or {@code null} on anything short of a clean leg-per-gap result. */
    public static Route foot(List<Pair<Double, Double>> waypoints) throws IOException {
        // With fewer than two waypoints there is no leg, so no request is sent.
        if (waypoints.size() < 2) {
            return null;
        }
        // Joins the points with semicolons, for example "lng1,lat1;lng2,lat2"; the -1 limit means
        // nothing is truncated.
        String coords = CollectionsKt.joinToString(waypoints, ";", "", "", -1, "...", Osrm::formatCoordinate);
        // steps=true with GeoJSON geometries supplies the per-step coordinates read below;
        // overview=false leaves out the whole-route line, which is not used.
        String url = BASE + coords + "?overview=false&steps=true&geometries=geojson";
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", USER_AGENT);
        Request request = builder.build();
        String body;
        // Blocks the calling thread, and try-with-resources closes the response; network errors
        // propagate as IOException, while a non-success status gives null.
        try (Response response = http.newCall(request).execute()) {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                body = responseBody != null ? responseBody.string() : null;
            } else {
                body = null;
            }
        }

        if (body == null) {
            return null;
        }
        // A body that is not a JSON object makes Gson throw here instead of returning null.
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        JsonElement code = root.get("code");
        String asString = code != null ? code.getAsString() : null;
        if (!Objects.equals(asString, "Ok")) {
            return null;
        }
        JsonArray routes = root.getAsJsonArray("routes");
        JsonElement first = routes != null ? CollectionsKt.firstOrNull(routes) : null;
        JsonObject route = first != null ? first.getAsJsonObject() : null;
        if (route == null) {
            return null;
        }
        JsonArray legs = route.getAsJsonArray("legs");
        // Needs exactly one leg per waypoint gap, for example 3 legs for 4 waypoints; otherwise
        // returns null, so that leg i always lies between waypoints i and i+1.
        if (legs == null || legs.size() != (waypoints.size() - 1)) {
            return null;
        }
        ArrayList<List<Pair<Double, Double>>> legsOut = new ArrayList<>(legs.size());
        int index = 0;
        for (JsonElement leg : legs) {
            int legIndex = index + 1;
            ArrayList<Pair<Double, Double>> pts = new ArrayList<>();
            // Seeding with the requested waypoint makes the line start exactly at it rather than
            // at the snapped position.
            pts.add(waypoints.get(index));
            Iterable<JsonElement> steps = ((JsonObject) leg).getAsJsonArray("steps");
            if (steps == null) {
                steps = Collections.emptyList();
            }
            for (JsonElement stepEl : steps) {
                JsonObject geometry = stepEl.getAsJsonObject().getAsJsonObject("geometry");
                if (geometry != null) {
                    JsonArray coordinates = geometry.getAsJsonArray("coordinates");
                    if (coordinates != null) {
                        Iterator<JsonElement> iterator = coordinates.iterator();
                        while (iterator.hasNext()) {
                            JsonArray pt = iterator.next().getAsJsonArray();
                            // GeoJSON coordinates are [lng, lat], and each Pair is built as (lat, lng).
                            Pair<Double, Double> next = new Pair<>(pt.get(1).getAsDouble(), pt.get(0).getAsDouble());
                            Pair<Double, Double> tail = CollectionsKt.lastOrNull(pts);
                            // Only a coordinate equal to the one just added is skipped, which
                            // removes the point shared where one step joins the next.
                            if (!Objects.equals(tail, next)) {
                                pts.add(next);
                            }
                        }
                    }
                }
            }
            // The seed point means pts is never empty here, so last cannot throw.
            Pair<Double, Double> lastPoint = CollectionsKt.last(pts);
            // Appends the next waypoint unless the geometry already ends on it, so consecutive
            // legs meet at their shared waypoint.
            if (!Objects.equals(lastPoint, waypoints.get(legIndex))) {
                pts.add(waypoints.get(legIndex));
            }
            legsOut.add(CollectionsKt.toList(pts));
            index = legIndex;
        }
        JsonElement distance = route.get("distance");
        // A missing distance is reported as 0.0 metres.
        return new Route(legsOut, distance != null ? distance.getAsDouble() : 0.0d);
    }

    /**
     * Holds one point list per waypoint gap, each point a Pair of (lat, lng), plus the route's
     * total distance in metres.
     */
    public static final class Route {

        /**
         * One list per waypoint gap, in order: index 0 runs from the first waypoint to the second.
         */
        private final List<List<Pair<Double, Double>>> legs;

        private final double metres;

        public Route(List<List<Pair<Double, Double>>> legs, double metres) {
            this.legs = legs;
            this.metres = metres;
        }

        public final List<List<Pair<Double, Double>>> getLegs() {
            return legs;
        }

        public final double getMetres() {
            return metres;
        }

    }

}
