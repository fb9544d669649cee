/*
 * Compose widgets for following a nest and for offering a free trial, all backed by the app's
 * relay calls. TrialOfferCard and TrialPrompt each fetch the "trial" JSON again whenever the store
 * token changes. The card then chooses what to show from the fields "eligible" and "reason", plus
 * its own local state. Starting a trial posts to the relay, then refreshes permissions and
 * features before showing the end date. The follow button gets its on/off state from NestFollows,
 * which it loads when the token changes.
 */
package uk.co.zensalor.ppmaps.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.net.Relay

/** Follows or unfollows a nest so the user gets a push when it changes. */
@Composable
fun NestFollowButton(store: AppStore, nestId: Long) {
    val token = store.token
    var busy by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // The effect is keyed on the token, so it runs again after sign-in or sign-out. It reads
    // store.token at the moment it runs.
    LaunchedEffect(token) { NestFollows.load(store.token) }
    val following = nestId in NestFollows.ids
    Column {
        OutlinedButton(
            onClick = {
                scope.launch {
                    // The busy flag disables the button for the length of the call, so repeated
                    // taps can't send overlapping requests. Clearing err hides the previous
                    // failure message when the user retries.
                    busy = true; err = null
                    // The new value is the opposite of `following` as it was read during the
                    // composition that built this click handler.
                    try { NestFollows.set(nestId, !following, store.token) }
                    catch (e: Throwable) { err = e.message }
                    // This line runs after both success and failure, because the catch swallows
                    // the exception. The button is therefore always re-enabled.
                    busy = false
                }
            },
            enabled = !busy,
        ) {
            Text(
                if (following) "🔔 Following: you'll get a push when it changes"
                else "🔕 Tell me when this nest changes",
                color = if (following) Color(0xFF34C759) else Pal.accent, fontSize = 13.sp,
            )
        }
        err?.let { Text(it, color = Brand.red, fontSize = 12.sp) }
    }
}

/** Shows the free-trial offer, or what to do when the user can't start it right away. */
@Composable
fun TrialOfferCard(store: AppStore) {
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    var offer by remember { mutableStateOf<JsonObject?>(null) }
    var busy by remember { mutableStateOf(false) }
    var trialEnds by remember { mutableStateOf<Long?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    val token = store.token
    // loadTrialOffer returns null on any failure. A null offer with no other state makes the card
    // hide itself.
    LaunchedEffect(token) { offer = loadTrialOffer(store) }

    val o = offer
    val reason = o?.str("reason")
    // For example, an offer of {eligible:false, reason:"used"} shows the card. A null offer with
    // no trial end and no error returns before anything is drawn.
    val show = trialEnds != null || (o != null && o.bool("eligible")) ||
        reason in listOf("join_server", "used", "returning") || error != null
    if (!show) return

    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(Pal.ink.copy(alpha = 0.06f)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only the first matching branch is drawn. trialEnds is checked first, so the success
        // message replaces the offer even though the loaded offer still says eligible.
        when {
            trialEnds != null -> {
                Text("You're in! ✅", color = Color(0xFF34C759), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // "ends" is read as epoch seconds. It is formatted in the device's time zone as
                // weekday, day number and month name in UK English.
                val end = Instant.ofEpochSecond(trialEnds!!).atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.UK))
                Text("Your free trial runs until $end. Everything's unlocked: have fun.",
                    color = Pal.ink.copy(alpha = 0.7f), fontSize = 14.sp)
            }
            o != null && o.bool("eligible") -> {
                // The text falls back to 3 days when the offer has no "days" field.
                Text("🎁 Try Acme Atlas free for ${o.get("days")?.asInt ?: 3} days", color = Pal.accent,
                    fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Live Pokémon with IVs, raids, quests, Rockets, nests and your own alerts. " +
                    "No payment details needed.", color = Pal.ink.copy(alpha = 0.7f), fontSize = 14.sp)
                Button(onClick = {
                    scope.launch {
                        busy = true; error = null
                        // If the response isn't a JsonObject, the cast throws inside runCatching,
                        // and that exception's message becomes the visible error.
                        runCatching { Relay.post("trial/start", store.token, JsonObject()) as JsonObject }
                            .onSuccess { started ->
                                store.token?.let { Diadem.refreshPermissions(it); store.loadFeatures(it, true) }
                                trialEnds = started.get("ends")?.asLong
                            }
                            .onFailure { error = it.message }
                        busy = false
                    }
                }, modifier = Modifier.fillMaxWidth(), enabled = !busy, colors = ButtonDefaults.buttonColors(
                    containerColor = Brand.yellow, contentColor = Brand.navy,
                )) { Text(if (busy) "Starting…" else "Start my free trial", fontWeight = FontWeight.Bold) }
            }
            reason == "join_server" -> {
                Text("🎁 Free trial: join our Discord first", color = Pal.accent, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold)
                Text("The trial switches on in our Discord server. Join one, then come back here.",
                    color = Pal.ink.copy(alpha = 0.7f), fontSize = 14.sp)
                // If "invites" is absent, no join links are drawn. Each element is read as an
                // object.
                val invites = o?.getAsJsonArray("invites")
                invites?.forEach { jv ->
                    val inv = jv.asJsonObject
                    // An invite that has no string "url" makes its button do nothing.
                    TextButton(onClick = { inv.str("url")?.let { openUrl(ctx, it) } },
                        contentPadding = PaddingValues(0.dp)) {
                        Text("Join ${inv.str("name")} ›", color = Pal.accent, fontWeight = FontWeight.Bold)
                    }
                }
                // This fetches the offer again. If the server now reports the user as eligible,
                // the card switches to the start-trial branch.
                TextButton(onClick = { scope.launch { offer = loadTrialOffer(store) } },
                    contentPadding = PaddingValues(0.dp)) {
                    Text("I've joined: refresh", color = Pal.ink)
                }
            }
            reason == "used" || reason == "returning" -> {
                Text(if (reason == "used") "You've had your free trial" else "Welcome back!",
                    color = Pal.ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Button(onClick = {
                    openUrl(ctx, o?.str("joinURL") ?: "https://maps.example/join/")
                }, colors = ButtonDefaults.buttonColors(
                    containerColor = Brand.yellow, contentColor = Brand.navy
                )) { Text("See plans", fontSize = 16.sp) }
            }
        }
        // The error is drawn below whichever branch is showing. Because an error also counts
        // toward the show condition, the card stays visible after a failed start.
        error?.let { Text(it, color = Brand.red, fontSize = 13.sp) }
    }
}

/** Fetches the trial offer itself and shows nothing unless the user is eligible
 *  or only needs to join the Discord server first. */
@Composable
fun TrialPrompt(store: AppStore, onClick: () -> Unit) {
    val token = store.token
    var eligible by remember { mutableStateOf(false) }
    LaunchedEffect(token) {
        // A failed request or a response that isn't an object gives null, which counts as not
        // eligible.
        val offer = try { Relay.get("trial", store.token) as? JsonObject } catch (e: Throwable) { null }
        // Unlike the card, the prompt ignores the "used" and "returning" reasons, so those users
        // see nothing here.
        eligible = (offer != null && offer.bool("eligible")) || offer?.str("reason") == "join_server"
    }
    if (!eligible) return
    Text(
        "🎁 Try Acme Atlas free", color = Brand.navy, fontSize = 14.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.clip(CircleShape).background(Brand.yellow).clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    )
}

/**
 * runCatching turns both request failures and cast failures into null.
 */
private suspend fun loadTrialOffer(store: AppStore): JsonObject? =
    runCatching { Relay.get("trial", store.token) as? JsonObject }.getOrNull()

internal fun openUrl(ctx: Context, url: String) {
    // Failures such as having no app that can open the URL are swallowed silently.
    runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

/**
 * A key that is missing, JSON null, an array or an object all read as false.
 */
private fun JsonObject.bool(k: String): Boolean =
    this.get(k)?.let { if (it.isJsonNull || !it.isJsonPrimitive) null else it.asBoolean } ?: false
/**
 * Returns null when the value is missing, JSON null or not a primitive. A number comes back as its
 * text.
 */
private fun JsonObject.str(k: String): String? =
    this.get(k)?.let { if (it.isJsonNull || !it.isJsonPrimitive) null else it.asString }
