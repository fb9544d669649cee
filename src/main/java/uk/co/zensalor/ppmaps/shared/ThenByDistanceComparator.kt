/*
 * Same tie-breaking as the pair version, for bare NearbyItem values: primary decides, and only its
 * ties are ordered by metresFrom from the stored point.
 */
package uk.co.zensalor.ppmaps.shared

/** Orders by [primary] first, breaking ties by distance from the given point. */
class ThenByDistanceComparator(
    private val primary: Comparator<NearbyItem>,
    private val lat: Double,
    private val lon: Double,
) : Comparator<NearbyItem> {
    override fun compare(a: NearbyItem, b: NearbyItem): Int {
        val t = primary.compare(a, b)
        // A non-zero primary result is final; distance only separates items it ranks equal.
        if (t != 0) return t
        // metresFrom is computed afresh on every tied comparison; nothing is cached between calls.
        val da = a.metresFrom(lat, lon)
        val db = b.metresFrom(lat, lon)
        return da.compareTo(db)
    }
}
