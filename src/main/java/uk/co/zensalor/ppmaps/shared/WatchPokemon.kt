package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonObject

/**
 * With pokemon off, no request is made and the result is empty.
 */
suspend fun watchPokemon(
    p: WatchPrefs,
    box: JsonObject,
    monFilter: JsonObject,
    token: String?
): List<JsonObject> =
    if (!p.pokemon) emptyList() else MiniDiadem.fetch("pokemon", box, monFilter, token)
