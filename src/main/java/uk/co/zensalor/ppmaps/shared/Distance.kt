/*
 * Gives great-circle distance, initial bearing and display text for points given in degrees.
 * metres and bearing are independent pure functions, and text formats a metre value, dividing by
 * METRES_PER_MILE for the mile branches.
 */
package uk.co.zensalor.ppmaps.shared

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

// Distance math + a "how far is this" formatter.
//
// metres(…) is the haversine great-circle distance between two lat/lon
// pairs (the shortest distance over the Earth's surface, not a straight line
// through it). bearing(…) is the initial compass direction (degrees
// clockwise from north) you'd travel along that path. text(…) renders a
// distance for display: whole metres under 100 m, then whole 10 m steps,
// then miles to one decimal under 10 mi, and whole miles beyond.

object Distance {

    /**
     * International mile in metres; text divides by it, so 1609.344 m is exactly 1.0 mi.
     */
    const val METRES_PER_MILE = 1609.344

    /// Great-circle distance in metres between two lat/lon points in
    /// degrees, using the haversine formula on a sphere of radius
    /// 6371000 m (Earth's mean radius).
    fun metres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // A single spherical radius, so results can differ from ellipsoid distances by a fraction
        // of a percent.
        val r = 6371000.0
        val p1 = Math.toRadians(lat1)
        val p2 = Math.toRadians(lat2)
        val dP = p2 - p1
        val dL = Math.toRadians(lon2 - lon1)
        // a is the haversine of the central angle, 0 for the same point and 1 for opposite points;
        // one degree north along a meridian gives a ≈ 7.6e-5, c ≈ 0.017453 and about 111195 m.
        val a = sin(dP / 2) * sin(dP / 2) + cos(p1) * cos(p2) * sin(dL / 2) * sin(dL / 2)
        // c is the central angle in radians, at most π for opposite points, so the result tops out
        // near 20015 km.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return r * c
    }

    /// Initial great-circle bearing from (lat1, lon1) to (lat2, lon2) in
    /// degrees, normalised to 0-360 (0 = due north, 90 = due east, and so
    /// on).
    fun bearing(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val p1 = Math.toRadians(lat1)
        val p2 = Math.toRadians(lat2)
        val dL = Math.toRadians(lon2 - lon1)
        // y and x are the east and north parts of the starting direction; (0, 0) to (0, 1) gives y
        // > 0 and x = 0, so the bearing is 90.
        val y = sin(dL) * cos(p2)
        val x = cos(p1) * sin(p2) - sin(p1) * cos(p2) * cos(dL)
        // atan2 yields -180 to 180; adding 360 before the modulo maps -90 to 270. Identical points
        // give 0.
        return (360 + Math.toDegrees(atan2(y, x))) % 360
    }

    /// Format a metre distance for display. Under 100 m: plain whole
    /// metres. 100-995 m: rounded to the nearest 10 m. 995 m-10 mi: one
    /// mile decimal place. Beyond that: whole miles.
    fun text(metres: Double): String {
        // roundToInt rounds 99.5 up, so this branch can already print "100 m".
        if (metres < 100) return "${metres.roundToInt()} m"
        // 994 m rounds to 990 m. From 995 m on the miles branch takes over, so "1000 m" never
        // appears and 995 m shows as 0.6 mi.
        if (metres < 995) return "${(metres / 10).roundToInt() * 10} m"
        val miles = metres / METRES_PER_MILE
        // String.format uses the default locale, so the decimal separator may be a comma. 9.96 mi
        // prints as 10.0 mi.
        if (miles < 10) return String.format("%.1f mi", miles)
        // Whole miles from 10 up: 30000 m is 18.64 mi and prints "19 mi".
        return "${miles.roundToInt()} mi"
    }
}
