/*
 * Checks MapFilters.allows, which keeps a pin when any rule for its layer matches and passes pins
 * on layers with no rules. Only species, IV, level, egg and evolution fields are read, so the pins
 * use zero coordinates and no icons.
 */
package uk.co.zensalor.ppmaps

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin

class MapFiltersTest {
    private fun mon(id: Int, iv: Double?) = MapPin("p$id", MapLayer.POKEMON, 0.0, 0.0, "x", icons = emptyList(), pokemonId = id, iv = iv)
    private fun raid(level: Int, egg: Boolean, boss: Int? = null, evo: Int? = null) =
        MapPin("r", MapLayer.RAIDS, 0.0, 0.0, "r", icons = emptyList(), level = level, isEgg = egg, pokemonId = boss, evolution = evo)

    @Test
    fun pokemonRulesKeepAnyMatchingRule() {
        // Pokemon sets the first rule and morePokemon adds more; a species 147 pin passes on
        // species alone, although it fails the IV minimum.
        val f = MapFilters(pokemon = MapFilters.Pokemon(minIV = 90.0),
            morePokemon = listOf(MapFilters.Pokemon(species = setOf(147))))
        assertTrue(f.allows(mon(1, 89.5)))   // rounds to 90
        assertFalse(f.allows(mon(1, 89.4)))
        assertFalse(f.allows(mon(1, null)))  // no IV never matches an IV rule
        assertTrue(f.allows(mon(147, null))) // the second rule keeps it
        // A default MapFilters holds no rules, so even a pin without an IV passes.
        assertTrue(MapFilters().allows(mon(1, null)))
    }

    @Test
    fun raidRulesGateEggsBossesLevelsAndMegaCodes() {
        val f = MapFilters(raids = MapFilters.Raids(levels = setOf(6), bosses = setOf(200006), showEggs = false))
        assertFalse(f.allows(raid(6, egg = true)))
        // The boss code 200006 matches boss 6 with evolution 2, but not evolution 3, and not a
        // level 5 raid.
        assertTrue(f.allows(raid(6, egg = false, boss = 6, evo = 2)))  // Mega Charizard X by its code
        assertFalse(f.allows(raid(6, egg = false, boss = 6, evo = 3)))
        assertFalse(f.allows(raid(5, egg = false, boss = 6, evo = 2)))
        // layers without rules always pass
        assertTrue(f.allows(MapPin("g", MapLayer.GYMS, 0.0, 0.0, "g", icons = emptyList())))
    }
}
