package uk.co.zensalor.ppmaps.nav;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.a90;
import unnamed.ac3;
import unnamed.ck0;
import unnamed.db;
import unnamed.el;
import unnamed.f81;
import unnamed.ke1;
import unnamed.mx;
import unnamed.n00;
import unnamed.nx;
import unnamed.pf2;
import unnamed.py1;
import unnamed.qy1;
import unnamed.uz1;
import unnamed.v22;
import unnamed.y02;
import unnamed.yb2;
import unnamed.z41;

/**
 * OSRM foot routing via the "routed-foot" instance at routing.openstreetmap.de.
 *
 * Asks for a route through the ordered waypoints and returns one point list per leg, built from
 * the step geometries, plus the route's total distance in metres.
 */
public final class Osrm {

    /**
     * Waypoints are appended straight after the trailing slash.
     */
    private static final String BASE = "https://routing.openstreetmap.de/routed-foot/route/v1/foot/";
    private static final String USER_AGENT = "PPMaps-Android/1.0 (dev@mail.example)";

    private static final qy1 http;

    public static final Osrm INSTANCE = new Osrm();
    public static final int $stable = 8;

    static {
        py1 builder = new py1();
        TimeUnit seconds = TimeUnit.SECONDS;
        seconds.getClass();
        // One client is built here with 10 s and 15 s timeouts and shared by every call.
        builder.r = ac3.b(10L);
        seconds.getClass();
        builder.s = ac3.b(15L);
        http = new qy1(builder);
    }

    private Osrm() {
    }

    /** {@code "lng,lat"} — OSRM's order. */
    public static CharSequence formatCoordinate(v22 c) {
        c.getClass();
        // Locale.ROOT keeps "." as the decimal mark, so the comma only separates lng from lat. For
        // example (lat 51.5, lng -0.12) gives "-0.120000,51.500000".
        return String.format(Locale.ROOT, "%.6f,%.6f", Arrays.copyOf(new Object[]{c.e, c.d}, 2));
    }

    /** Snapped geometry for the ordered waypoints, or {@code null} on anything short of a clean leg-per-gap result. */
    public final Route foot(List<v22> waypoints) {
        waypoints.getClass();
        // A route needs at least two waypoints to form one leg.
        if (waypoints.size() < 2) {
            return null;
        }
        // OSRM separates coordinates with ";", in waypoint order.
        String coords = mx.k0(waypoints, ";", null, null, new ke1(6), 30);
        // overview=false returns no whole-route shape. The geometry comes only from steps=true
        // with GeoJSON step geometries, which the loop below reads.
        String url = y02.m(BASE, coords, "?overview=false&steps=true&geometries=geojson");
        n00 builder = new n00();
        builder.B(url);
        builder.v("User-Agent", USER_AGENT);
        el request = builder.n();
        qy1 client = http;
        client.getClass();
        // Exceptions from this call, and from the JSON parsing below, are not caught here and
        // reach the caller.
        pf2 response = new yb2(client, request).f();
        String body;
        try {
            // A non-success status gives a null body and so a null route.
            if (response.e()) {
                z41 responseBody = response.j;
                body = responseBody != null ? responseBody.q() : null;
            } else {
                body = null;
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                db.s(response, th);
            }
        }
        response.close();

        if (body == null) {
            return null;
        }
        JsonObject root = uz1.C(body).getAsJsonObject();
        JsonElement code = root.get("code");
        String asString = code != null ? code.getAsString() : null;
        // Only "Ok" is accepted; any other OSRM code gives null.
        if (!f81.o(asString, "Ok")) {
            return null;
        }
        JsonArray routes = root.getAsJsonArray("routes");
        JsonElement first = routes != null ? (JsonElement) mx.f0(routes) : null;
        JsonObject route = first != null ? first.getAsJsonObject() : null;
        if (route == null) {
            return null;
        }
        JsonArray legs = route.getAsJsonArray("legs");
        // There must be exactly one leg per gap (3 waypoints, 2 legs), so leg i runs from waypoint
        // i to waypoint i+1.
        if (legs == null || legs.size() != (waypoints.size() - 1)) {
            return null;
        }
        ArrayList legsOut = new ArrayList(nx.T(legs));
        int index = 0;
        for (JsonElement leg : legs) {
            int legIndex = index + 1;
            if (index < 0) a90.L();
            ArrayList pts = new ArrayList();
            // Each leg starts at its own waypoint, not a snapped point, so consecutive legs meet
            // exactly at the waypoints.
            pts.add(waypoints.get(index));
            Iterable steps = ((JsonObject) leg).getAsJsonArray("steps");
            if (steps == null) {
                steps = ck0.d;
            }
            for (JsonElement stepEl : (Iterable<JsonElement>) steps) {
                JsonObject geometry = stepEl.getAsJsonObject().getAsJsonObject("geometry");
                if (geometry != null) {
                    JsonArray coords2 = geometry.getAsJsonArray("coordinates");
                    if (coords2 != null) {
                        Iterator<JsonElement> it2 = coords2.iterator();
                        it2.getClass();
                        while (it2.hasNext()) {
                            JsonArray pt = it2.next().getAsJsonArray();
                            // GeoJSON coordinates are [lng, lat], and v22 is built as (lat, lng).
                            Double d = pt.get(1).getAsDouble();
                            Double d2 = pt.get(0).getAsDouble();
                            v22 next = new v22(d, d2);
                            v22 tail = (v22) mx.m0(pts);
                            // Consecutive duplicates are dropped, since adjacent steps share an
                            // endpoint.
                            if (!f81.o(tail, next)) {
                                pts.add(next);
                            }
                        }
                    }
                }
            }
            v22 tail2 = (v22) mx.l0(pts);
            // A leg with no step geometry still ends as [start, end]. If both waypoints are equal
            // it keeps one point, and NavRouteLayer.draw skips it.
            if (!f81.o(tail2, waypoints.get(legIndex))) {
                pts.add(waypoints.get(legIndex));
            }
            legsOut.add(mx.z0(pts));
            index = legIndex;
        }
        JsonElement distance = route.get("distance");
        // A missing distance becomes 0.0 metres.
        return new Route(legsOut, distance != null ? distance.getAsDouble() : 0.0d);
    }

    /**
     * Holds one point list per waypoint gap, each point a v22 of (lat, lng), plus the route's
     * total distance in metres.
     */
    public static final class Route {

        public static final int $stable = 8;

        private final List<List<v22>> legs;

        private final double metres;

        public Route(List<? extends List<v22>> legs, double metres) {
            legs.getClass();
            this.legs = (List<List<v22>>) (List) legs;
            this.metres = metres;
        }

        public final List<List<v22>> getLegs() {
            return legs;
        }

        public final double getMetres() {
            return metres;
        }

    }

}
