package uk.co.zensalor.ppmaps.shared

/** Descending by [Pair.second]; a null value sorts after non-null ones. */
class PairValueDescendingComparator : Comparator<Pair<*, *>> {
    /**
     * Swapping b and a reverses compareValues, so its null-first order puts nulls last.
     */
    override fun compare(a: Pair<*, *>, b: Pair<*, *>): Int =
        compareValues(b.second as Comparable<*>?, a.second as Comparable<*>?)
}
