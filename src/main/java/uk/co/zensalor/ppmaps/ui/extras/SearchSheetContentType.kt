package uk.co.zensalor.ppmaps.ui.extras

/** Maps a lazy list index to the content type of the item at that index. */
class SearchSheetContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * May return null; index must lie within items or this throws.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
