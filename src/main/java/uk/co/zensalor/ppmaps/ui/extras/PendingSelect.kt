package uk.co.zensalor.ppmaps.ui.extras

import uk.co.zensalor.ppmaps.model.MapPin

/**
 * Holds one pending pin selection until [match] finds it among the loaded pins;
 * one-shot — [match] clears it on success.
 */
object PendingSelect {
    data class Want(
        val lat: Double,
        val lon: Double,
        val title: String,
        val fortKey: String?,
        val at: Long,
    )

    private var want: Want? = null

    fun request(lat: Double, lon: Double, title: String, fortKey: String? = null) {
        want = Want(lat, lon, title, fortKey, System.currentTimeMillis())
    }

    fun cancel() {
        want = null
    }

    /**
     * Best match among [pins] within 60 m, or null. Also expires wants
     * older than three minutes.
     */
    fun match(pins: List<MapPin>): MapPin? {
        val w = want ?: return null
        // Stale wants are dropped here, so a late pin load cannot select something requested long
        // ago.
        if (System.currentTimeMillis() - w.at > 3 * 60 * 1000L) {
            want = null
            return null
        }
        // A pin titled "Clock Tower (Gym)" yields "Clock Tower", so a want titled "Clock Tower"
        // matches.
        fun titleBeforeParen(p: MapPin) = p.title.substringBefore(" (")
        // Among pins within 60 m, tries the fort key first, then an exact title or subtitle, then
        // a title prefix, then the nearest.
        val hit = pins.map { it to metres(it.lat, it.lon, w.lat, w.lon) }
            .filter { it.second < 60.0 }
            .let { close ->
                close.firstOrNull { w.fortKey != null && it.first.fortKey == w.fortKey }
                    ?: close.firstOrNull {
                        it.first.subtitle.equals(w.title, ignoreCase = true) ||
                            it.first.title.equals(w.title, ignoreCase = true)
                    }
                    ?: close.firstOrNull { w.title.contains(titleBeforeParen(it.first), ignoreCase = true) }
                    ?: close.minByOrNull { it.second }
            } ?: return null
        // Cleared only on a hit; a miss keeps the want for the next load.
        want = null
        return hit.first
    }
}
