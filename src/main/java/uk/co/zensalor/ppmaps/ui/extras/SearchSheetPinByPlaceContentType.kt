package uk.co.zensalor.ppmaps.ui.extras

/**
 * Lazy items content type: applies the content-type function to the item at the given index.
 */
class SearchSheetPinByPlaceContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws, and a null result means no content type.
     */
    override operator fun invoke(index: Int): Any? = contentType(
        items[index]
    )
}
