package uk.co.zensalor.ppmaps.ui.alerts

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import uk.co.zensalor.ppmaps.model.Distance

/** What locations a rule matches. */
sealed class AlertPlace {
    /** Within a radius of the device's own location. */
    data class AroundMe(val metres: Int) : AlertPlace()

    /** Within a radius of a named spot. */
    data class Spot(val label: String, val metres: Int) : AlertPlace()

    /** Discord bot areas by name. */
    data class Areas(val names: List<String>) : AlertPlace()

    /** Writes the location fields of this place into a rule payload. */
    fun applyTo(payload: JsonObject) {
        /**
         * Every branch writes distance, so a payload always carries one.
         */
        when (this) {
            is AroundMe -> payload.addProperty("distance", metres)

            is Spot -> {
                payload.addProperty("distance", metres)
                payload.addProperty("override_location_label", label)
            }

            is Areas -> {
                // Zero distance with empty areas reads back through of() as the bot's own areas.
                payload.addProperty("distance", 0)
                payload.add("override_areas", JsonArray().apply { names.forEach { add(it) } })
            }
        }
    }

    val summary: String
        get() = when (this) {
            is AroundMe -> "within ${Distance.text(metres.toDouble())} of me"
            is Spot -> "within ${Distance.text(metres.toDouble())} of $label"
            is Areas -> when {
                names.isEmpty() -> "in my Discord bot areas"
                // Up to two names are listed; more collapse to a count.
                names.size <= 2 -> "in " + names.joinToString(", ") { capitalizeWords(it) }
                else -> "in ${names.size} areas"
            }
        }

    /** True when the place is the device's own location. */
    val usesMyLocation: Boolean get() = this is AroundMe

    companion object {
        /**
         * Order matters: override areas beat a label, and AroundMe needs positive distance.
         */
        fun of(rule: AlertsApi.Rule): AlertPlace = when {
            !rule.overrideAreas.isNullOrEmpty() -> Areas(rule.overrideAreas)
            // A label with no distance becomes a 0-metre spot.
            !rule.overrideLabel.isNullOrEmpty() -> Spot(rule.overrideLabel, rule.distance ?: 0)
            (rule.distance ?: 0) > 0 -> AroundMe(rule.distance!!)
            else -> Areas(emptyList()) // No location set: the bot's own areas.
        }
    }
}
