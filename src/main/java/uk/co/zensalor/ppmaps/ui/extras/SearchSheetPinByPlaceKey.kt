package uk.co.zensalor.ppmaps.ui.extras

/**
 * Lazy items key: applies the key function to the item at the given index.
 */
class SearchSheetPinByPlaceKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * An index outside items throws, and key must give non-null values that are unique within the
     * list.
     */
    override operator fun invoke(index: Int): Any = key(
        items[index]
    )
}
