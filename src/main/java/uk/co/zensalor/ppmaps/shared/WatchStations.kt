/*
 * Fetches "station" objects for box and stationFilter, or returns empty without a request when
 * prefs.maxBattles is off.
 */
package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonObject

suspend fun watchStations(
    prefs: WatchPrefs,
    box: JsonObject,
    stationFilter: JsonObject,
    token: String?
): List<JsonObject> =
    if (!prefs.maxBattles) emptyList() else MiniDiadem.fetch("station", box, stationFilter, token)
