package uk.co.zensalor.ppmaps.ui.extras

/**
 * Lazy items key: applies the key function to the item at the given index.
 */
class SearchSheetAreaKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Throws for an index outside items, and key must return distinct non-null values.
     */
    override operator fun invoke(index: Int): Any = key(
        items[index]
    )
}
