/*
 * Turns a per-item content-type function into an index-based one over a fixed list.
 */
package uk.co.zensalor.ppmaps.ui.alerts

class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * The index must be valid for items, or the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
