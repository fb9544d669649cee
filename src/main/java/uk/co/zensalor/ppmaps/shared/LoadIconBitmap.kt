/*
 * Tries each of the item's icon URLs in order and returns the first image that downloads with
 * status 200 and decodes, shrunk to fit within px on its longer side; returns null when no URL
 * works.
 */
package uk.co.zensalor.ppmaps.shared

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import okhttp3.Request
import kotlin.math.roundToInt

internal suspend fun icon(item: NearbyItem, px: Int): Bitmap? {
    for (url in item.iconUrls) {
        // Download failures skip to the next URL; decoding happens outside the guarded block.
        val bytes = runCatching {
            MiniDiadem.http.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (resp.code == 200) resp.body?.bytes() else null
            }
        }.getOrNull() ?: continue
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: continue
        if (bitmap.width <= px && bitmap.height <= px) return bitmap
        // The longer side sets the scale, so a 200x100 image with px 64 gets scale 0.32 and
        // becomes 64x32.
        val scale = px.toFloat() / maxOf(bitmap.width, bitmap.height)
        return Bitmap.createScaledBitmap(
            bitmap, maxOf(1, (bitmap.width * scale).roundToInt()),
            maxOf(1, (bitmap.height * scale).roundToInt()), true,
        )
    }
    return null
}
