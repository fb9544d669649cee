package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonObject

/**
 * Gyms cover both raids and eggs, so only both flags off skips the request.
 */
suspend fun watchGyms(
    p: WatchPrefs,
    box: JsonObject,
    raidFilter: JsonObject,
    token: String?
): List<JsonObject> =
    if (!p.raids && !p.eggs) emptyList() else MiniDiadem.fetch("gym", box, raidFilter, token)
