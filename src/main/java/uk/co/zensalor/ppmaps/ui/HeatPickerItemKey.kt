/*
 * Maps a lazy-list index to the key of that picker entry.
 */
package uk.co.zensalor.ppmaps.ui

internal class HeatPickerItemKey(
    private val key: (Pair<Int, String>) -> Any,
    private val items: List<Pair<Int, String>>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
