/*
 * Fetches "pokemon" objects for box and monFilter, or returns empty without a request when
 * prefs.pokemon is off.
 */
package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonObject

suspend fun watchPokemon(
    prefs: WatchPrefs,
    box: JsonObject,
    monFilter: JsonObject,
    token: String?
): List<JsonObject> =
    if (!prefs.pokemon) emptyList() else MiniDiadem.fetch("pokemon", box, monFilter, token)
