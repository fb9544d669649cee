/*
 * Builds the account bottom sheet from AppStore's state and sends every change back through
 * AppStore's change and set methods, so the sheet holds almost no state of its own. Moves to other
 * screens go out through the callbacks, and sign-out also resets the AdminStore. The update check
 * is the one piece of local state: a coroutine writes its progress into update, and a dialog
 * composed beside the sheet shows it until dismissed. Heading, Link, Toggle and Choices are the
 * small layout pieces the sheet repeats.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.model.Distance
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.UIcons
import uk.co.zensalor.ppmaps.ui.admin.AdminStore

/** The membership page, the one the code names (Growth.kt's "See plans"). */
private const val JOIN_URL = "https://maps.example/join/"

/** Hundo radar distances, in metres. */
private val RADAR_METRES = listOf(250, 500, 1000, 2000)

/** The kinds of push a member can switch off, by layer. */
private val NOTIFY_LAYERS = listOf(MapLayer.POKEMON, MapLayer.RAIDS, MapLayer.QUESTS, MapLayer.ROCKET, MapLayer.MAX_BATTLES, MapLayer.NESTS)

/**
 * The account sheet: sign-in or sign-out, the free trial and membership, the workers and the map
 * avatar, the settings (Hundo radar, appearance, notifications, weather and ranges, icon set),
 * the tour again and the update check.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
internal fun AccountSheet(
    store: AppStore,
    admin: AdminStore,
    onSignIn: () -> Unit,
    onWorkers: () -> Unit,
    onAvatar: () -> Unit,
    onTour: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null means no update dialog. checkForUpdates and downloadUpdate are handed this state and
    // write into it; the dialog below appears whenever it holds a value, and dismissing it sets it
    // back to null.
    val update = remember { mutableStateOf<UpdateState?>(null) }
    val yellow = ButtonDefaults.buttonColors(containerColor = Brand.yellow, contentColor = Brand.navy)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Pal.sheet,
    ) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Account", color = Pal.ink, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            if (!store.signedIn) {
                Button(onClick = onSignIn, colors = yellow) { Text("Sign in with Discord", fontWeight = FontWeight.Bold) }
                Link("Join Waymark") { openUrl(context, JOIN_URL) }
            } else {
                TrialOfferCard(store)
                // No features: not a member (yet), so the way to pay; a member manages it instead.
                if (store.features.isNullOrEmpty()) {
                    Button(onClick = { openUrl(context, JOIN_URL) }, colors = yellow) { Text("Pay now", fontWeight = FontWeight.Bold) }
                } else {
                    Link("Manage membership ›") { openUrl(context, JOIN_URL) }
                }
                Link("Your workers ›", onClick = onWorkers)
            }
            Link("Map avatar ›", onClick = onAvatar)

            // The radar needs both a signed-in user and Pokémon access; the distance chips only
            // show while the radar is on.
            if (store.signedIn && store.canSeePokemon) {
                Heading("Hundo radar")
                Toggle("Buzz when a 100% appears near me", store.radarOn) { store.changeRadar(it) }
                if (store.radarOn) {
                    // Labels come from Distance.text on each metre value; a radarMetres outside
                    // RADAR_METRES leaves every chip unselected.
                    Choices(RADAR_METRES, { Distance.text(it.toDouble()) }, { it == store.radarMetres }) {
                        // Picking a distance passes true with it, so the radar stays on and the
                        // distance changes in one call.
                        store.changeRadar(true, it)
                    }
                }
            }

            Heading("Appearance")
            Choices(Appearance.entries, { it.title }, { it == store.appearance }) { store.changeAppearance(it) }

            if (store.signedIn) {
                // Only layers that are both in NOTIFY_LAYERS and allowed to the user get a switch,
                // in NOTIFY_LAYERS order; with none left, the heading is skipped too.
                val kinds = NOTIFY_LAYERS.filter { it in store.allowedLayers }
                if (kinds.isNotEmpty()) Heading("Notifications")
                kinds.forEach { layer ->
                    Toggle(layer.title, store.wantsNotify(layer.raw)) { store.changeNotify(layer.raw, it) }
                }
            }

            Heading("Map")
            Toggle("Weather", store.showWeather) { store.changeShowWeather(it) }
            Toggle("Ranges", store.showRanges) { store.changeShowRanges(it) }
            Text("Icon set", color = Pal.ink, fontSize = 15.sp)
            // Each chip's label is the set's key in UIcons.sets, and picking one applies it at
            // once through setIcons.
            Choices(UIcons.sets.keys.toList(), { it }, { it == store.iconSet }) { store.setIcons(it) }

            Link("Take the tour", bold = false, onClick = onTour)
            // The check runs in this composable's coroutine scope, which is cancelled when
            // AccountSheet leaves the composition.
            Link("Check for updates", bold = false) { scope.launch { checkForUpdates(context, update) } }
            if (store.signedIn) {
                // One tap runs both the store's sign-out and the admin reset, store first.
                TextButton(onClick = {
                    store.signOut()
                    admin.reset()
                }, contentPadding = PaddingValues(0.dp)) { Text("Sign out", color = Brand.red) }
            }
        }
    }
    // Composed beside the sheet rather than inside it. Install only acts once st.ready holds a
    // value; Update launches downloadUpdate in the same scope with the same state, so its progress
    // reaches this dialog.
    update.value?.let { st ->
        UpdateDialog(
            st, Updater.installedName(context),
            onInstall = { st.ready?.let { Updater.install(context, it) } },
            onUpdate = { scope.launch { downloadUpdate(st, context, update) } },
            onDismiss = { update.value = null },
        )
    }
}

@Composable
private fun Heading(text: String) {
    // Headings use ink at 60% alpha and 8dp of top padding to set each group apart from the rows
    // above.
    Text(text, color = Pal.ink.copy(alpha = 0.6f), fontSize = 13.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(top = 8.dp))
}

/** An accent text button, flush with the sheet's text. */
@Composable
private fun Link(text: String, bold: Boolean = true, onClick: () -> Unit) {
    TextButton(onClick = onClick, contentPadding = PaddingValues(0.dp)) {
        // A null weight leaves the Text's default weight in place, for the plain links at the foot
        // of the sheet.
        Text(text, color = Pal.accent, fontWeight = if (bold) FontWeight.Bold else null)
    }
}

@Composable
private fun Toggle(text: String, on: Boolean, onChange: (Boolean) -> Unit) {
    // The label's weight takes the spare width, pushing the switch to the row's end.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text, color = Pal.ink, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Switch(checked = on, onCheckedChange = onChange)
    }
}

/** One choice of several, as chips. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> Choices(items: List<T>, label: (T) -> String, picked: (T) -> Boolean, onPick: (T) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // picked is asked per item, so every item it accepts shows as selected; onPick receives
        // the tapped item itself.
        items.forEach { item ->
            FilterChip(selected = picked(item), onClick = { onPick(item) }, label = { Text(label(item), color = Pal.ink) })
        }
    }
}
