/*
 * Fetches "gym" objects for box and raidFilter, or returns empty without a request when neither
 * raids nor eggs are watched.
 */
package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonObject

suspend fun watchGyms(
    prefs: WatchPrefs,
    box: JsonObject,
    raidFilter: JsonObject,
    token: String?
): List<JsonObject> =
    if (!prefs.raids && !prefs.eggs) emptyList() else MiniDiadem.fetch("gym", box, raidFilter, token)
