/*
 * Maps a lazy-list index to the content type of that picker entry.
 */
package uk.co.zensalor.ppmaps.ui

internal class HeatPickerContentType(
    private val contentType: (Pair<Int, String>) -> Any?,
    private val items: List<Pair<Int, String>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
