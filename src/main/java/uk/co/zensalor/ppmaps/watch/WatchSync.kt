/*
 * Builds a Wearable data item from a user token, three string maps taken from one strings map, and
 * an optional location, then hands it to the Wearable DataClient. push is the only entry point. It
 * builds the whole item in the calling thread, while the put itself finishes asynchronously and
 * its failures are dropped. numbered picks the keys of the form prefix plus digits, and dataMap
 * copies a String map into a DataMap. The object keeps no state between calls, so each push writes
 * the whole item at PATH from its arguments alone.
 */
package uk.co.zensalor.ppmaps.watch

import android.content.Context
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import uk.co.zensalor.ppmaps.shared.MiniDiadem

/**
 * Pushes the app state (token, name, item and grunt maps and the optional
 * location) to paired Wear OS watches through the Wearable data layer.
 */
object WatchSync {

    /**
     * Data item path on the watch side. Both ends must use the same path for the item to be
     * matched.
     */
    const val PATH = "/ppmaps/state"

    /**
     * Sends the supplied state as an urgent data item. Errors from the data
     * client are ignored.
     */
    fun push(ctx: Context, userToken: String?, strings: Map<String, String>, lat: Double?, lng: Double?) {
        // The three maps are built before any check, so a null strings map fails here, before a
        // request exists.
        val pokemonNames = MiniDiadem.pokemonNames(strings)
        // A key like item_12 becomes "12" in itemMap, while item_ alone or item_x is skipped.
        val itemMap = numbered(strings, "item_")
        // grunt_a_7 becomes "7"; a key such as grunt_b_7 does not match this prefix.
        val gruntMap = numbered(strings, "grunt_a_")

        // PATH is fixed, so every push targets the same data item.
        val req = PutDataMapRequest.create(PATH)
        // root is the request's own DataMap, so the puts below write straight into the request.
        val root = req.dataMap
        // A null token is sent as an empty string, so the "token" key is always present.
        root.putString("token", userToken ?: "")

        // Empty maps are left out rather than sent as empty nested maps, so a key is absent when
        // there is nothing for it.
        if (pokemonNames.isNotEmpty()) root.putDataMap("names", dataMap(pokemonNames))
        // Each nested map goes under its own key: names, items or grunts.
        if (itemMap.isNotEmpty()) root.putDataMap("items", dataMap(itemMap))
        if (gruntMap.isNotEmpty()) root.putDataMap("grunts", dataMap(gruntMap))
        // Location is sent only when both coordinates are known. One coordinate alone is dropped.
        if (lat != null && lng != null) {
            // The longitude is stored under "lon", although the parameter is named lng.
            root.putDouble("lat", lat)
            root.putDouble("lon", lng)
        }

        // The class description calls this item urgent.
        val request = req.asPutDataRequest().setUrgent()

        try {
            // The application context is used so the client does not hold on to the caller's
            // context. Failures are swallowed, so push never throws to the caller after this
            // point.
            Wearable.getDataClient(ctx.applicationContext)
                .putDataItem(request)
                .addOnFailureListener {
                    // Failures are ignored.
                }
        } catch (t: Throwable) {
            // Errors are ignored.
        }
    }

    /**
     * Every value is stored as a String; push calls this only for maps that are not empty.
     */
    private fun dataMap(entries: Map<String, String>): DataMap =
        DataMap().apply { for ((k, v) in entries) putString(k, v) }

    /** Entries whose key is `prefix` followed by digits, keyed by those digits. */
    private fun numbered(strings: Map<String, String>, prefix: String): Map<String, String> = buildMap {
        // All of strings is scanned once per prefix, so the cost grows with the whole map.
        for ((k, v) in strings) {
            // The length check rejects an empty tail, which all would accept because all is true
            // for an empty string.
            if (k.startsWith(prefix) && k.length > prefix.length) {
                val tail = k.substring(prefix.length)
                // Character.isDigit also accepts non-ASCII digits; tails cannot clash, because
                // prefix plus tail is a distinct key in strings.
                if (tail.all { Character.isDigit(it) }) put(tail, v)
            }
        }
    }
}
