package uk.co.zensalor.ppmaps.ui.extras

/** Maps a lazy list index to the key of the item at that index. */
class SearchSheetItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
