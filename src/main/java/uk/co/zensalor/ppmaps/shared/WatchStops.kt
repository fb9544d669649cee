/*
 * Fetches "pokestop" objects for box and stopFilter, or returns empty without a request unless
 * quests or rocket are watched.
 */
package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonObject

suspend fun watchStops(
    prefs: WatchPrefs,
    box: JsonObject,
    stopFilter: JsonObject,
    token: String?
): List<JsonObject> =
    if (!prefs.quests && !prefs.rocket) emptyList() else MiniDiadem.fetch("pokestop", box, stopFilter, token)
