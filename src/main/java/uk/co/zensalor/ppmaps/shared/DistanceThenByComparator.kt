package uk.co.zensalor.ppmaps.shared

/** Orders by [thenBy] first, breaking ties by distance from the given point. */
class DistanceThenByComparator(
    private val thenBy: Comparator<NearbyItem>,
    private val lat: Double,
    private val lon: Double,
) : Comparator<NearbyItem> {
    override fun compare(a: NearbyItem, b: NearbyItem): Int {
        val t = thenBy.compare(a, b)
        // A non-zero thenBy result is final; distance only separates items thenBy ranks equal.
        if (t != 0) return t
        val da = a.metresFrom(lat, lon)
        val db = b.metresFrom(lat, lon)
        return da.compareTo(db)
    }
}
