/*
 * Holds one event's fields read from a JSON object and derives an icon and a weight from its type
 * string, with a generic icon and weight 1 for unknown types. parse needs id and name and converts
 * the start and end strings to instants through time, which isOn then compares with a given
 * moment.
 */
package uk.co.zensalor.ppmaps.ui.extras

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashlightOn
import androidx.compose.material.icons.filled.Stars
import androidx.compose.ui.graphics.vector.ImageVector
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import uk.co.zensalor.ppmaps.net.str
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Bolt

/** One game event, parsed from JSON by [parse]. */
data class GameEvent(
    val id: String,
    val name: String,
    val type: String,
    val heading: String?,
    val image: String?,
    val link: String?,
    val start: Instant?,
    val end: Instant?,
) {
    val icon: ImageVector
        get() = when (type) {
            "max-battles", "max-mondays" -> Icons.Filled.Bolt
            "raid-hour", "raid-day", "raid-battles" -> Icons.Filled.Groups
            "pokemon-spotlight-hour" -> Icons.Filled.FlashlightOn
            "research" -> Icons.Filled.Search
            "community-day" -> Icons.Filled.Stars
            else -> Icons.Filled.Event
        }

    /** Weight per event type; unlisted types weigh 1. */
    val weight: Int
        get() = mapOf(
            "community-day" to 5,
            "raid-hour" to 4,
            "raid-day" to 4,
            "pokemon-spotlight-hour" to 4,
            "max-mondays" to 3,
            "pokemon-go-tour" to 5,
        )[type] ?: 1

    /**
     * The window is half-open: true when start is at or before now and now is strictly before end,
     * and false if either bound is missing.
     */
    fun isOn(now: Instant = Instant.now()): Boolean =
        start != null && end != null && !start.isAfter(now) && now.isBefore(end)

    companion object {
        private val london = ZoneId.of("Europe/London")

        // Returns null without id or name; other absent fields become null, and a missing type
        // becomes empty, which gets the generic icon and weight 1.
        fun parse(o: JsonObject): GameEvent? {
            val id = o.str("id") ?: return null
            val name = o.str("name") ?: return null
            return GameEvent(
                id = id,
                name = name,
                type = o.str("type") ?: "",
                heading = o.str("heading"),
                image = o.str("image"),
                link = o.str("link"),
                start = time(o.str("start")),
                end = time(o.str("end")),
            )
        }

        fun time(s: String?): Instant? = s?.let {
            runCatching {
                // Strings ending in Z parse as UTC instants; others are read as London wall-clock
                // times, so a summer time lands an hour earlier in UTC. Any parse failure gives
                // null instead of throwing.
                if (it.endsWith("Z")) Instant.parse(it) else LocalDateTime.parse(it).atZone(london).toInstant()
            }.getOrNull()
        }
    }
}
