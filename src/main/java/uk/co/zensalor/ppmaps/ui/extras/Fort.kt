/*
 * A gym or other fort with coordinates; fortKey prefixes its id by type.
 */
package uk.co.zensalor.ppmaps.ui.extras

internal data class Fort(val type: String, val name: String, val id: String, val lat: Double, val lon: Double) {
    val isGym: Boolean get() = type == "g"
    val fortKey: String get() = (if (isGym) "g:" else "s:") + id
}
