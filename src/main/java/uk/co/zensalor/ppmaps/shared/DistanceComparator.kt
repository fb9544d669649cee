package uk.co.zensalor.ppmaps.shared

/** Sorts by distance in metres from the given point, nearest first. */
class DistanceComparator(private val lat: Double, private val lon: Double) :
    Comparator<NearbyItem> {
    /**
     * Both distances are recomputed on every comparison; equal distances compare as 0.
     */
    override fun compare(a: NearbyItem, b: NearbyItem): Int {
        val da = a.metresFrom(lat, lon)
        val db = b.metresFrom(lat, lon)
        return da.compareTo(db)
    }
}
