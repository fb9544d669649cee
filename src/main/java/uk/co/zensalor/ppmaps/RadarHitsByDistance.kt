/*
 * Sorts radar hits, each a pin paired with its distance, nearest first by comparing only the
 * distances.
 */
package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.model.MapPin

/** A radar hit: the pin and its distance in metres. */
typealias RadarHit = Pair<MapPin, Double>

/**
 * Reads the pair's second element, the distance in metres.
 */
private val RadarHit.distance: Double get() = second

/**
 * Orders hits by ascending distance, so the nearest hit comes first.
 */
class RadarHitsByDistance : Comparator<RadarHit>
{
    /**
     * Equal distances return 0, so Kotlin's stable sorts keep such hits in input order.
     */
    override fun compare(
        a: RadarHit,
        b: RadarHit,
    ) = compareValues(a.distance, b.distance)
}
