/*
 * Maps a list index to the key the given function computes for that item.
 */
package uk.co.zensalor.ppmaps.ui.alerts

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
