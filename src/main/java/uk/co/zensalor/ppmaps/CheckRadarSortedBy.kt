package uk.co.zensalor.ppmaps

import unnamed.RadarHit

/**
 * Orders hits by ascending distance, so the nearest hit comes first.
 */
class CheckRadarSortedBy<T> : Comparator<RadarHit>
{
    override fun compare(
        a: RadarHit,
        b: RadarHit,
    ) = compareValues(a.distance, b.distance)
}
