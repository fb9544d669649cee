package uk.co.zensalor.ppmaps.ui.extras

//  Default content type of a lazy items section: none.
object SearchSheetFortNoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for all items, so they share one content type.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
