/*
 * Turns Firebase Cloud Messaging traffic into Android notifications and forwards the device token
 * to the signed-in account. A new token, or a call to registerCurrent, goes through register,
 * which only proceeds when the application is PPMapsApp and its store reports a signed-in user.
 * Each received message is read into title, body, kind, an optional position and an optional
 * image. The image is downloaded before show builds and posts the notification. show creates the
 * channels on every call, picks the channel and the tap deep link from kind and position, and adds
 * map actions only for non-admin pushes that carry both coordinates.
 */
package uk.co.zensalor.ppmaps

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Request
import uk.co.zensalor.ppmaps.net.Diadem

/**
 * Registers the device's FCM token with the server and shows incoming pushes as notifications.
 * Pushes that carry a position get "View on map" and "Navigate" actions.
 */
class PushService : FirebaseMessagingService() {

    // Lives for the service's process lifetime.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Called when the token changes; if nobody is signed in at that moment the token is dropped,
     * and registerCurrent fetches it again later.
     */
    override fun onNewToken(token: String) {
        register(applicationContext, token)
    }

    /** Decode a remote image URL to a bitmap for the notification, or null on failure. */
    private fun fetchBitmap(url: String): Bitmap? =
        runCatching {
            // execute blocks the calling thread. A non-2xx status or missing body gives null
            // through a non-local return, and use still closes the response. Exceptions from the
            // call are caught by runCatching and also give null, and decodeByteArray returns null
            // for bytes that are not an image.
            Diadem.http.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (!resp.isSuccessful) return null
                val bytes = resp.body?.bytes() ?: return null
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
        }.getOrNull()

    // Data fields win; the notification block's title and body are the fallback.
    override fun onMessageReceived(msg: RemoteMessage) {
        val data = msg.data
        // Example: data title "Raid" with notification title "X" gives "Raid"; with neither, "PP
        // Maps". body falls back to an empty string and kind to "alert".
        val title = data["title"] ?: msg.notification?.title ?: "PP Maps"
        val body = data["body"] ?: msg.notification?.body ?: ""
        val kind = data["kind"] ?: "alert"
        // An image URL, if the message has one; `thumbnail` is the fallback key.
        val image = data["image"] ?: data["thumbnail"]
        // The download happens before anything is shown, so a slow image delays the notification.
        // A null bitmap switches show to big-text style.
        val bitmap = image?.let { fetchBitmap(it) }
        show(
            applicationContext, title, body, kind,
            data["lat"]?.toDoubleOrNull(), data["lon"]?.toDoubleOrNull(), bitmap,
        )
    }

    companion object {
        /**
         * Channel ids persist in system settings, so renaming one creates a new channel beside the
         * old one.
         */
        private const val ALERTS = "alerts"
        private const val SCANNER = "scanner"
        private const val NEWS = "news"

        /**
         * Re-creating a channel with an existing id keeps the user's importance choice and only
         * updates name and description. That is why show can call this every time.
         */
        fun channels(context: Context) {
            val nm = context.getSystemService(NotificationManager::class.java)!!
            nm.createNotificationChannel(
                NotificationChannel(ALERTS, "Alerts", NotificationManager.IMPORTANCE_HIGH).apply {
                    description = "Pokémon, raids, quests and more from your alerts"
                },
            )
            // Admin channel — scanner outages and quests not scanning.
            nm.createNotificationChannel(
                NotificationChannel(SCANNER, "Scanner status", NotificationManager.IMPORTANCE_DEFAULT).apply {
                    description = "Outages and quests not scanning (admins)"
                },
            )
            // Announcements channel.
            nm.createNotificationChannel(
                NotificationChannel(NEWS, "Announcements", NotificationManager.IMPORTANCE_DEFAULT),
            )
        }

        fun registerCurrent(context: Context) {
            // Asynchronous. Only the success path registers, and a failed token fetch is ignored.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { register(context, it) }
        }

        private fun register(context: Context, token: String) {
            val app = (context.applicationContext as? PPMapsApp) ?: return
            if (!app.store.signedIn) return
            // A fresh Main-dispatcher coroutine, so callers are not blocked while registerDevice
            // runs.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch { app.alerts.registerDevice(token) }
        }

        private fun buildAction(
            lat: Double, lon: Double, title: String, context: Context, path: String, label: String, requestCode: Int,
        ): NotificationCompat.Action? {
            val uri = "ppmaps://$path".toUri().buildUpon()
                .appendQueryParameter("lat", lat.toString())
                .appendQueryParameter("lon", lon.toString())
                .appendQueryParameter("title", title).build()
            // The request code is millis mod 100000, times 10, plus requestCode. Millis ending
            // 12345 give 123451 and 123452, so the two actions never share a PendingIntent, and
            // the largest value, 999992, fits in Int.
            val pi = PendingIntent.getActivity(
                context, (System.currentTimeMillis() % 100000).toInt() * 10 + requestCode,
                Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            return NotificationCompat.Action.Builder(0, label, pi).build()
        }

        fun show(
            context: Context, title: String, body: String, kind: String,
            lat: Double?, lon: Double?, bitmap: Bitmap?,
        ) {
            val granted = ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
            // On API 33+ without POST_NOTIFICATIONS nothing is posted. Below 33 the check result
            // is ignored, since that runtime permission does not exist there.
            if (!granted && Build.VERSION.SDK_INT >= 33) return
            channels(context)

            // Deep link for the tap: admin pushes open the admin panel, pushes with a position
            // open the map there, the rest just open the app.
            val open = when {
                // kind "admin" wins over any position.
                kind == "admin" -> "ppmaps://admin".toUri()
                lat != null && lon != null -> "ppmaps://open".toUri().buildUpon()
                    .appendQueryParameter("lat", lat.toString())
                    .appendQueryParameter("lon", lon.toString())
                    .appendQueryParameter("title", title).build()
                else -> "ppmaps://open".toUri()
            }
            // A time-based request code keeps each notification's tap intent separate instead of
            // being overwritten by FLAG_UPDATE_CURRENT.
            val tap = PendingIntent.getActivity(
                context, (System.currentTimeMillis() % Int.MAX_VALUE).toInt(),
                Intent(Intent.ACTION_VIEW, open, context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

            // Any unrecognised kind, including the default "alert", lands on ALERTS.
            val chan = when (kind) {
                "admin" -> SCANNER
                "news" -> NEWS
                else -> ALERTS
            }
            // Collapsed, the notification shows only the body's first line. Expanded, the full
            // body appears as big text or as the picture summary.
            val builder = NotificationCompat.Builder(context, chan)
                .setSmallIcon(R.drawable.ic_nav_walk)
                .setContentTitle(title)
                .setContentText(body.lineSequence().firstOrNull() ?: body) // first line only
                .setColor(0xFFFFD92B.toInt())
                .setAutoCancel(true)
                .setContentIntent(tap)
            // Admin pushes never get actions, even when they carry a position.
            if (kind != "admin" && lat != null && lon != null) {
                buildAction(lat, lon, title, context, "open", "View on map", requestCode = 1)?.let { builder.addAction(it) }
                buildAction(lat, lon, title, context, "navigate", "Navigate", requestCode = 2)?.let { builder.addAction(it) }
            }
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
                    .setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(body),
                    )
            } else {
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
            }
            // A time-based id means each push adds a new notification rather than replacing the
            // previous one.
            NotificationManagerCompat.from(context).notify((System.currentTimeMillis() % Int.MAX_VALUE).toInt(), builder.build())
        }
    }
}
