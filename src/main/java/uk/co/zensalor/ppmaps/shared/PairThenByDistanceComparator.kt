/*
 * Sorts nearby items paired with any value: primary sees whole pairs, so it may rank by the second
 * element, and only its ties fall back to comparing metresFrom for each item from the stored
 * point.
 */
package uk.co.zensalor.ppmaps.shared

/** Orders by [primary] first, breaking ties by distance of [Pair.first] from the given point. */
class PairThenByDistanceComparator(
    private val primary: Comparator<Pair<NearbyItem, Any?>>,
    private val lat: Double,
    private val lon: Double,
) : Comparator<Pair<NearbyItem, Any?>> {
    override fun compare(a: Pair<NearbyItem, Any?>, b: Pair<NearbyItem, Any?>): Int {
        val t = primary.compare(a, b)
        // Only a tie from primary falls through to distance, so the nearer of two equally ranked
        // pairs comes first.
        if (t != 0) return t
        val da = a.first.metresFrom(lat, lon)
        val db = b.first.metresFrom(lat, lon)
        // A smaller metresFrom value sorts first, so 50 against 120 returns a negative number.
        return da.compareTo(db)
    }
}
