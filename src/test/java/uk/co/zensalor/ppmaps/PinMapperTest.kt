/*
 * Sends server-shaped JSON objects through PinMapper and checks the pins it builds on the pokemon,
 * raid and stop paths: ids, titles, badges, expiry, fort keys, and the nested PvP, quest and
 * incident data. Titles, move names and quest text come from the name table given to the mapper,
 * keyed like "poke_25" and "move_14". All timestamps are epoch seconds.
 */
package uk.co.zensalor.ppmaps

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.PinMapper

@RunWith(RobolectricTestRunner::class)
class PinMapperTest : OnStandIns() {
    /**
     * Ten minutes ahead, so spawns and raids built with it count as still running.
     */
    private val soon = System.currentTimeMillis() / 1000 + 600
    /**
     * The quest text has a %{amount_0} slot, which the mapper fills from the quest's target, so a
     * target of 5 puts 5 in that place.
     */
    private val mapper = PinMapper(mapOf("poke_25" to "Pikachu", "poke_150" to "Mewtwo", "move_14" to "Hyper Beam",
        "quest_title_catch_pokemon" to "Catch %{amount_0} Pokémon"))
    private fun json(s: String) = JsonParser.parseString(s).asJsonObject

    @Test
    fun pokemonFromServerJson() {
        val pin = mapper.pokemon(json("""{"id":"7","pokemon_id":25,"lat":51.5,"lon":-0.12,"iv":97.8,"level":30,"cp":812,
            "atk_iv":15,"def_iv":14,"sta_iv":15,"expire_timestamp":$soon,"expire_timestamp_verified":false,
            "pvp":{"great":[{"rank":3,"cp":1490,"level":40.5,"percentage":98.2}]}}"""))!!
        assertEquals("pokemon-7", pin.id)
        assertEquals(MapLayer.POKEMON, pin.layer)
        assertEquals("Pikachu", pin.title)
        // The badge rounds the IV: 97.8 becomes "98%".
        assertEquals("98%", pin.badge)
        assertEquals(soon, pin.expiresAt)
        assertEquals(false, pin.despawnVerified)
        // The PvP entry takes the league name from the "great" key and the species from the spawn
        // itself.
        assertEquals("Great", pin.pvp.single().league)
        assertEquals(25, pin.pvp.single().pokemonId)
        assertTrue(pin.icons.isNotEmpty())
        // no species id, no pin
        assertNull(mapper.pokemon(json("""{"id":"8","lat":1,"lon":1}""")))
    }

    @Test
    fun raidEggBossAndPlainGym() {
        // A boss id and a battle time in the past make a hatched raid. It expires at
        // raid_end_timestamp, and its fort key is "g:" plus the gym id.
        val boss = mapper.raid(json("""{"id":"g2","lat":1,"lon":2,"raid_level":5,"raid_pokemon_id":150,"raid_pokemon_move_1":14,
            "raid_battle_timestamp":1,"raid_end_timestamp":$soon}"""), false)!!
        assertEquals("Mewtwo", boss.title)
        assertTrue(boss.hatched && !boss.isEgg)
        assertEquals(listOf("Hyper Beam"), boss.moves)
        assertEquals(soon, boss.expiresAt)
        assertEquals("g:g2", boss.fortKey)
        // No boss and a battle time still ahead make an egg. Its expiry is the hatch time rather
        // than the end time, and its badge reads Hatch.
        val hatching = mapper.raid(json("""{"id":"g3","lat":1,"lon":2,"raid_level":1,
            "raid_battle_timestamp":${soon - 60},"raid_end_timestamp":$soon}"""), false)!!
        assertTrue(hatching.isEgg)
        assertEquals("Hatch", hatching.badge)
        assertEquals(soon - 60, hatching.expiresAt)
        // an ended raid is a plain gym pin only when gyms are asked for
        val ended = """{"id":"g4","name":"Clock","lat":1,"lon":2,"raid_level":5,"team_id":1,"raid_end_timestamp":1}"""
        // The second argument asks for gyms. An ended raid gives null without it and a GYMS pin
        // with it.
        assertNull(mapper.raid(json(ended), false))
        val gym = mapper.raid(json(ended), true)!!
        assertEquals(MapLayer.GYMS, gym.layer)
        // team_id 1 becomes the gym's only row, named by team.
        assertEquals("Mystic", gym.rows.single().value)
    }

    @Test
    fun stopWithQuestAndRocket() {
        val stop = json("""{"id":"s1","name":"Fountain","lat":3,"lon":4,
            "quests":[{"title":"catch_pokemon","target":5,"expires":$soon,"reward":{"type":7,"info":{"pokemon_id":25}}}],
            "incident":[{"id":"i1","display_type":1,"character":4,"expiration":$soon,"slot_1_pokemon_id":1}]}""")
        // With the first three flags set, the stop gives a quest pin and a rocket pin. With only
        // the third set, the last assertion shows a lone POKESTOPS pin.
        val pins = mapper.stopPins(stop, true, true, true, false, false)
        val quest = pins.single { it.layer == MapLayer.QUESTS }
        assertEquals("Catch 5 Pokémon", quest.rows.single().value)
        // questTask joins the quest title and its target with a colon.
        assertEquals("catch_pokemon:5", quest.questTask)
        assertEquals("s:s1", quest.fortKey)
        // The incident's slot_1_pokemon_id becomes the rocket pin's lineup.
        assertEquals(listOf(1), pins.single { it.layer == MapLayer.ROCKET }.lineup)
        // with a quest pin, the plain stop pin is left out; without quests it is kept
        assertTrue(pins.none { it.layer == MapLayer.POKESTOPS })
        assertEquals(MapLayer.POKESTOPS, mapper.stopPins(stop, false, false, true, false, false).single().layer)
    }
}
