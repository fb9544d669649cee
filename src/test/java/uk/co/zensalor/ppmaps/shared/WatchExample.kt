/*
 * A runnable main that starts a StandInServer and fills it with one spawn, one gym with a raid,
 * and one stop with a quest and an incident, all around a fixed point. It then calls the
 * MiniDiadem functions a watch would use and prints what they return. A token limited to the
 * "pokemon" feature goes to watch and nearby. The names from pokemonNames are passed on to the
 * later calls. The finally block stops the server even when a call throws.
 */
package uk.co.zensalor.ppmaps.shared

import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import standin.StandInServer

/**
 * The shared library as a watch app uses it, against the stand-in server: the phone has handed the
 * watch a signed-in token and a position, and the watch asks for its lists (quests and rocket on),
 * the nearby Pokémon and raids, the names, and an icon. Not a test: `mvn test` doesn't run it.
 *
 *     mvn -q -ntp test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=uk.co.zensalor.ppmaps.shared.WatchExample
 */
object WatchExample {
    @JvmStatic
    fun main(args: Array<String>) = runBlocking {
        val server = StandInServer.start().installSystemProperties()
        val (lat, lon) = 51.5007 to -0.1246
        // Fifteen minutes ahead in epoch seconds, so every item is still live.
        val soon = System.currentTimeMillis() / 1000 + 900
        // What the map server holds around the watch: a Pokémon, a raid, and a stop with a quest and a grunt.
        server.putNames(mapOf("poke_25" to "Pikachu", "poke_150" to "Mewtwo"))
        server.addPokemon(json("""{"id":"m1","pokemon_id":25,"iv":97.8,"lat":51.501,"lon":-0.1246,"expire_timestamp":$soon}"""))
        server.addGym(json("""{"id":"g1","name":"Big Ben","raid_level":5,"raid_pokemon_id":150,"raid_battle_timestamp":0,
            "raid_end_timestamp":$soon,"lat":51.5005,"lon":-0.1240}"""))
        server.addPokestop(json("""{"id":"s1","name":"Westminster Pier","lat":51.5012,"lon":-0.1238,
            "quests":[{"reward":{"type":3,"info":{"amount":500}}}],
            "incident":[{"id":"i1","display_type":1,"character":4,"expiration":$soon}]}"""))
        // Serves a four-byte image/png body under .../pokemon/25.png, which matches the spawn's
        // pokemon_id, so icon has a file to fetch.
        server.putFile("/uicons/shuffle/pokemon/25.png", byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), "image/png")
        val token = server.issueToken("watch-owner")
        server.setPermissions(token, listOf("pokemon"))
        try {
            val names = MiniDiadem.pokemonNames()
            println("pokemonNames: $names")
            // WatchPrefs turns quests and rocket on. Item names are empty, and grunt "4" is named
            // to match the incident's character 4.
            val lists = MiniDiadem.watch(token, lat, lon, WatchPrefs(quests = true, rocket = true), names,
                itemNames = emptyMap(), gruntNames = mapOf("4" to "Grunt (female)"))
            for ((title, items) in listOf("pokemon" to lists.pokemon, "raids" to lists.raids, "quests" to lists.quests,
                    "rocket" to lists.rocket, "max battles" to lists.maxBattles))
                // metresFrom gives each item's distance from the watch position, cut down to whole
                // metres.
                println("watch $title: " + items.joinToString { "${it.name} (${it.detail}, ${it.metresFrom(lat, lon).toInt()} m)" })
            val nearby = MiniDiadem.nearby(token, lat, lon, names)
            println("nearby: pokemon " + nearby.pokemon.map { it.name } + ", raids " + nearby.raids.map { it.name })
            // Asks for a size 96 icon of the first listed spawn; a null result prints as "none".
            val icon = MiniDiadem.icon(lists.pokemon.first(), 96)
            println("icon of ${lists.pokemon.first().name}: ${icon?.size ?: "none"} bytes")
        } finally {
            server.stop()
        }
    }

    private fun json(text: String) = JsonParser.parseString(text).asJsonObject
}
