package uk.co.zensalor.ppmaps.shared

/** Highest level first; a missing level counts as 0. */
class LevelDescendingComparator : Comparator<NearbyItem> {
    /**
     * Swapped operands give descending order; levels 5, null, 3 sort as 5, 3, null.
     */
    override fun compare(a: NearbyItem, b: NearbyItem): Int =
        (b.level ?: 0).compareTo(a.level ?: 0)
}
