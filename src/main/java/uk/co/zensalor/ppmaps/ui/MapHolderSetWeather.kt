/*
 * Registers a bitmap for each wanted weather style id, and always clears the id from loading.
 */
package uk.co.zensalor.ppmaps.ui

import uk.co.zensalor.ppmaps.model.UIcons

// Weather bitmaps by style id ("weather-3").
internal suspend fun MapHolder.setWeatherBitmaps(wanted: List<String>) {
    for (id in wanted) {
        // "weather-3" gives 3; a non-numeric suffix makes toInt throw.
        val w = id.removePrefix("weather-").toInt()
        val bmp = UIcons.weather(w).firstNotNullOfOrNull { bitmap(it) }
        if (bmp != null) {
            style?.addImage(id, bmp)
            loaded += id
        }
        loading -= id
    }
}
