/*
 * Hosts the app's Compose screen and routes outside entry into it. Deep links and sign-in
 * redirects arrive through onCreate or onNewIntent and go to handle, which moves the shared
 * MapController, sets openAdmin, or finishes a PKCE code exchange that signIn began. signIn and
 * handle share the PKCE verifier through the "ppmaps" preferences, so signIn must run before its
 * redirect is handled. A location grant and every onResume both capture the widget location and
 * then push the watch to the store.
 */
package uk.co.zensalor.ppmaps

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch
import uk.co.zensalor.ppmaps.model.MapLayer
import uk.co.zensalor.ppmaps.model.MapPin
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.ui.LocalDark
import uk.co.zensalor.ppmaps.ui.MainScreen
import uk.co.zensalor.ppmaps.ui.MapController
import uk.co.zensalor.ppmaps.ui.isDark
import uk.co.zensalor.ppmaps.ui.ppColorScheme
import uk.co.zensalor.ppmaps.ui.extras.PendingSelect
import uk.co.zensalor.ppmaps.widget.WidgetData

class MainActivity : ComponentActivity() {
    val store get() = PPMapsApp.instance.store
    /**
     * Created once per activity, so handle, the permission callback and the composition all drive
     * the same controller.
     */
    private val controller = MapController()
    /**
     * Compose state, so setting it from handle recomposes MainScreen, which clears it through the
     * lambda passed in composeRoot.
     */
    var openAdmin by mutableStateOf(false)

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity is started.
     */
    private val askLocation = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result[Manifest.permission.ACCESS_FINE_LOCATION] == true || result[Manifest.permission.ACCESS_COARSE_LOCATION] == true) {
            // Either a fine or a coarse grant counts, while a notification grant on its own does
            // nothing here.
            controller.locationGranted()
            WidgetData.captureLocation(this) { _, _ -> store.pushWatch() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { composeRoot() }
        // Only fine location is checked, so a user who granted just coarse location is asked again
        // on each create.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The notification permission is added only on API 33 and above, where it is a runtime
            // permission.
            askLocation.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) +
                        if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else arrayOf<String>()
            )
        }
        // Runs after setContent, so an admin link that sets openAdmin is seen by the first
        // composition.
        handle(intent)
        store.pushWatch()
        PushService.channels(this)
        if (store.signedIn) PushService.registerCurrent(this)
        // The push token is only logged in debuggable builds.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                Log.d("PPMapsPush", "token $token")
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    override fun onResume() {
        super.onResume()
        PPMapsApp.instance.prefsSync.pull()
        if (store.signedIn) lifecycleScope.launch { PPMapsApp.instance.admin.checkAdmin() }
        PPMapsApp.instance.alerts.refreshMyLocationInBackground()
        WidgetData.captureLocation(this) { _, _ -> store.pushWatch() }
    }

    @Composable
    private fun composeRoot() {
        // Recomputed from store.appearance on each composition, while the LaunchedEffect keyed on
        // it restyles the system bars only when the value flips.
        val dark = isDark(store.appearance)
        val ctx = this
        LaunchedEffect(dark) {
            val bar = if (dark) SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            else SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
            ctx.enableEdgeToEdge(bar, bar)
        }
        CompositionLocalProvider(LocalDark provides dark) {
            MaterialTheme(colorScheme = ppColorScheme(dark)) {
                MainScreen(store, PPMapsApp.instance.admin,
                    remember { controller }, ::signIn,
                    openAdmin, { openAdmin = false })
            }
        }
    }

    // Handles ppmaps:// deep links and the diadem:// sign-in redirect
    private fun handle(intent: Intent?) {
        intent ?: return
        val data = intent.data ?: return
        when (data.scheme) {
            "ppmaps" -> {
                // The admin host returns early, so any lat or lon on such a link is ignored.
                if (data.host == "admin") { openAdmin = true; intent.data = null; return }
                val lat = data.getQueryParameter("lat")?.toDoubleOrNull()
                val lon = data.getQueryParameter("lon")?.toDoubleOrNull()
                if (lat != null && lon != null) {
                    controller.flyTo(lat, lon, 17.0)
                    // The navigate host also starts navigation to a made-up pin whose id carries
                    // the coordinates, for example "alert-51.5,-0.1".
                    if (data.host == "navigate") PPMapsApp.instance.nav.go(
                        MapPin("alert-${lat},${lon}", MapLayer.POKEMON, lat, lon, data.getQueryParameter("title") ?: "Alert", icons = emptyList())
                    )
                    PendingSelect.request(lat, lon, data.getQueryParameter("title") ?: "", null)
                }
            }
            "diadem" -> {
                // With no code, the error parameter is shown if present, or a cancellation message
                // otherwise.
                val code = data.getQueryParameter("code") ?: run {
                    store.error = data.getQueryParameter("error") ?: "Sign-in was cancelled"; return
                }
                val prefs = getSharedPreferences("ppmaps", MODE_PRIVATE)
                // The verifier exists only if signIn stored it earlier and a successful exchange
                // has not yet removed it.
                val verifier = prefs.getString("pkce", null) ?: run { store.error = "Sign-in expired, try again"; return }
                lifecycleScope.launch {
                    runCatching { Diadem.exchange(code, verifier) }
                        .onSuccess {
                            // The stored verifier is removed only when the exchange succeeds.
                            prefs.edit().remove("pkce").apply()
                            store.signedIn(it)
                            PPMapsApp.instance.prefsSync.pull()
                        }
                        .onFailure { store.error = "Sign-in failed: ${it.message}" }
                }
            }
        }
        // Clearing the data means a later handle call on this same Intent object finds nothing to
        // act on.
        intent.data = null
    }

    fun signIn() {
        // The verifier is saved for handle to use in the exchange, and only the challenge goes
        // into the login URL.
        val pkce = Diadem.pkce()
        getSharedPreferences("ppmaps", MODE_PRIVATE).edit().putString("pkce", pkce.verifier).apply()
        val tabs = CustomTabsIntent.Builder()
            .setShowTitle(true).build()
        tabs.intent.data = Diadem.loginUrl(pkce.challenge)
        startActivity(tabs.intent, tabs.startAnimationBundle)
    }
}
