package uk.co.zensalor.ppmaps.shared;

import unnamed.Kit;
import unnamed.Strings;

// Distance math + a "how far is this" formatter.
//
// metres(…) is the haversine great-circle distance between two lat/lon
// pairs (the shortest distance over the Earth's surface, not a straight line
// through it). bearing(…) is the initial compass direction (degrees
// clockwise from north) you'd travel along that path. text(…) renders a
// distance for display: whole metres under 100 m, then whole 10 m steps,
// then miles to one decimal under 10 mi, and whole miles beyond.

public final class Distance {
    public static final Distance INSTANCE = new Distance();

    public static final double METRES_PER_MILE = 1609.344;

    private Distance() {
    }

    /// Great-circle distance in metres between two lat/lon points in
    /// degrees, using the haversine formula on a sphere of radius
    /// 6371000 m (Earth's mean radius).
    public final double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dP = (p2 - p1);
        double dL = Math.toRadians((lon2 - lon1));
        double a = (Math.sin((dP / 2.0)) * Math.sin((dP / 2.0))) + (((Math.cos(p1) * Math.cos(p2)) * Math.sin((dL / 2.0))) * Math.sin((dL / 2.0)));
        // c is the central angle in radians, at most π for opposite points, so the result tops out
        // near 20015 km.
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt((1.0 - a)));
        return r * c;
    }

    /// Initial great-circle bearing from (lat1, lon1) to (lat2, lon2) in
    /// degrees, normalised to 0-360 (0 = due north, 90 = due east, and so
    /// on).
    public final double bearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dL = Math.toRadians((lon2 - lon1));
        double y = Math.sin(dL) * Math.cos(p2);
        double x = (Math.cos(p1) * Math.sin(p2)) - ((Math.sin(p1) * Math.cos(p2)) * Math.cos(dL));
        // atan2 yields -180 to 180; adding 360 before the modulo maps -90 to 270. Identical points
        // give 0.
        return (360.0 + Math.toDegrees(Math.atan2(y, x))) % 360.0;
    }

    /// Format a metre distance for display. Under 100 m: plain whole
    /// metres. 100-995 m: rounded to the nearest 10 m. 995 m-10 mi: one
    /// mile decimal place. Beyond that: whole miles.
    public final String text(double metres) {
        if (metres < 100.0) return Strings.concat(Kit.round(metres), " m");
        // 994 m rounds to 990 m. From 995 m on the miles branch takes over, so "1000 m" never
        // appears and 995 m shows as 0.6 mi.
        if (metres < 995.0) return Strings.concat(Kit.round((metres / 10.0)) * 10, " m");
        var miles = metres / METRES_PER_MILE;
        // String.format uses the default locale, so the decimal separator may be a comma. 9.96 mi
        // prints as 10.0 mi.
        if (miles < 10.0) return String.format("%.1f mi", new Object[]{miles});
        return Strings.concat(Kit.round(miles), " mi");
    }
}
