/*
 * Turns a metre distance into a short display string, choosing metres or miles by size through a
 * chain of early returns.
 */
package uk.co.zensalor.ppmaps.model

import kotlin.math.roundToInt

/**
 * Formats a distance given in metres for display: metres below 995 m, miles from there on.
 */
object Distance {

    /** Whole metres under 100 m, nearest 10 m under 995 m, then miles. */
    fun text(metres: Double): String {
        if (metres < 100.0) {
            // roundToInt rounds halves up, so 99.5 m already prints "100 m" from this branch.
            return "${metres.roundToInt()} m"
        }
        // The switch sits at 995 rather than 1000 because 995 m would round to "1000 m". It shows
        // as "0.6 mi" instead (995 / 1609.344 ≈ 0.62).
        if (metres < 995.0) {
            // Nearest 10 m.
            val m = (metres / 10.0).roundToInt() * 10
            // For example 456 m becomes 45.6, rounds to 46 and shows as "460 m".
            return "$m m"
        }
        // 1609.344 is metres per international mile, so 16093.44 m gives "10 mi".
        val miles = metres / 1609.344
        if (miles < 10) {
            // One decimal below 10 miles.
            return String.format("%.1f mi", miles)
        }
        // From 10 mi up only whole miles show: 25000 m is 15.53 mi and prints "16 mi".
        return "${miles.roundToInt()} mi"
    }
}
