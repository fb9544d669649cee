/*
 * Checks the filters sheet on MainActivity under Robolectric. It covers narrowing a species,
 * opening the sheet at a section from a layer's menu, and saving, applying and deleting presets.
 * The @Before step skips the tour through the UI, waits for the map's first view report, then
 * signs the store in with a token whose permission list is just "*". Tests then drive the store
 * directly through regionChanged, changeLayers and updateFilters. They read back visiblePins,
 * filters, presets and mapNotice to see what the sheet changed.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.zensalor.ppmaps.MainActivity
import uk.co.zensalor.ppmaps.MapFilters
import uk.co.zensalor.ppmaps.OnStandIns
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.TestHost
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.net.Diadem

@RunWith(RobolectricTestRunner::class)
class FiltersTest : OnStandIns() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = TestHost.server
    private val store get() = ApplicationProvider.getApplicationContext<PPMapsApp>().store

    @Before
    fun signIn() {
        // onFirst is used because the label may match more than one node.
        rule.onAllNodesWithText("Skip tour").onFirst().performClick()
        TestHost.startWorkManager(ApplicationProvider.getApplicationContext())
        // the map has reported its first view, so the view set below stays the last one
        TestHost.waitFor { store.error != null }
        val token = server.issueToken("misty")
        server.setPermissions(token, listOf("*"))
        store.signedIn(token)
    }

    private fun openFilters() = rule.onNodeWithContentDescription("Filters").performClick()

    @Test
    fun aFilterNarrowedInTheSheetChangesThePinsAndTurnsItsLayerOn() {
        server.putNames(mapOf("poke_25" to "Pikachu", "poke_19" to "Rattata"))
        // Pikachu and Rattata share one spot, each expiring 900 s (15 minutes) after now, in epoch
        // seconds.
        for ((id, species) in listOf("f1" to 25, "f2" to 19)) server.addPokemon(JsonObject().apply {
            addProperty("id", id); addProperty("pokemon_id", species)
            addProperty("lat", 52.205); addProperty("lon", 0.119)
            addProperty("expire_timestamp", System.currentTimeMillis() / 1000 + 900)
        })
        // The box 52.15–52.25 by 0.07–0.17 holds both pins at 52.205, 0.119.
        store.regionChanged(Diadem.Box(52.15, 52.25, 0.07, 0.17), force = true)
        TestHost.waitFor { store.visiblePins.size == 2 }
        // The Pokémon layer is off, so the notice below can only come from the sheet switching it
        // back on.
        store.changeLayers(store.layers - MapLayer.POKEMON)
        openFilters()
        val sheet = rule.onNode(hasScrollToNodeAction())
        // The Pokémon row is the node carrying both its label and All ›, not other nodes that
        // mention Pokémon.
        val pokemon = hasText("Pokémon") and hasText("All ›")
        sheet.performScrollToNode(pokemon)
        rule.onNode(pokemon).performClick()
        // The query pika leaves only Pikachu.
        rule.onNode(hasSetTextAction()).performTextInput("pika")
        rule.onNodeWithText("Rattata").assertDoesNotExist()
        rule.onNodeWithText("Pikachu").performClick()
        rule.onNodeWithText("Done").performClick()
        // The row now summarises the pick, and the sheet's own Done lies further down.
        sheet.performScrollToNode(hasText("Pokémon: Pikachu"))
        sheet.performScrollToNode(hasText("Done"))
        rule.onNodeWithText("Done").performClick()
        assertEquals("Pokémon switched on to show your filter", store.mapNotice)
        // Only pokemon-f1, the Pikachu, stays visible.
        TestHost.waitFor { store.visiblePins.map { it.id } == listOf("pokemon-f1") }
        assertEquals(setOf(25), store.filters.pokemon.species)
    }

    @Test
    fun aQuickMenuEntryOpensTheSheetAtItsSection() {
        // A long press on the Gyms layer opens its quick menu.
        rule.onNodeWithText("Gyms").performTouchInput { longClick() }
        rule.onNodeWithText("Raid filters…").performClick()
        rule.onNodeWithText("Raids & eggs").assertIsDisplayed()
        // Presets is absent from the tree, so the sheet opened at the raid section rather than at
        // its top.
        rule.onNodeWithText("Presets").assertDoesNotExist()
    }

    @Test
    fun aPresetIsSavedAppliedAndDeleted() {
        // A nests filter on species 1 is what the preset will save.
        store.updateFilters(MapFilters(nests = MapFilters.Nests(setOf(1))))
        openFilters()
        rule.onNodeWithText("+ Save these filters as a preset…").performClick()
        // The name is padded with spaces, and the preset is stored trimmed.
        rule.onNode(hasSetTextAction()).performTextInput(" Nest run ")
        rule.onNodeWithText("Save").performClick()
        assertEquals("Nest run", store.presets.single().name)
        // Filters are cleared so that applying the preset visibly restores them.
        store.updateFilters(MapFilters())
        rule.onNodeWithText("🔖  Nest run").performClick()
        assertEquals(setOf(1), store.filters.nests.pokemon)
        // The sheet's summary reflects the applied filter.
        rule.onNodeWithText("Nests: #1").assertExists()
        rule.onNodeWithContentDescription("Delete Nest run").performClick()
        assertTrue(store.presets.isEmpty())
        rule.onNodeWithText("🔖  Nest run").assertDoesNotExist()
    }

    @Test
    fun aBlankPresetNameSavesNothing() {
        openFilters()
        rule.onNodeWithText("+ Save these filters as a preset…").performClick()
        // Whitespace only counts as a blank name.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Name this preset").assertDoesNotExist()
        // Cancel closed the dialog without saving anything.
        assertTrue(store.presets.isEmpty())
    }
}
