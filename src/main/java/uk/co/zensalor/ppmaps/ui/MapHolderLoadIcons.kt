package uk.co.zensalor.ppmaps.ui

import kotlinx.coroutines.sync.withPermit
import uk.co.zensalor.ppmaps.model.MapPin

internal suspend fun MapHolder.loadIconsFor(pins: List<MapPin>, url: String) {
    // Fallbacks come from the pin whose first icon is url, else a pin whose baseIcon is url, else
    // url alone.
    val pin = pins.firstOrNull { it.icons?.firstOrNull() == url }
    val urls =
        pin?.icons
            ?: pins.firstOrNull { it.baseIcon == url }?.baseIcons
            ?: listOf(url)
    // Only the downloads hold a slot; the first url that yields a bitmap wins.
    val bmp =
        iconSlots.withPermit {
            urls.firstNotNullOfOrNull { bitmap(it) }
        }
    if (bmp != null) {
        style?.addImage(url, bmp)
        bitmaps[url] = bmp
        loaded += url
        scheduleRedraw()
    }
    // Cleared even when every url failed.
    loading -= url
}
