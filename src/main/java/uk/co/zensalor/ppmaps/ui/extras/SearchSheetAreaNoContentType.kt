package uk.co.zensalor.ppmaps.ui.extras

//  Default content type of a lazy items section: none.
object SearchSheetAreaNoContentType : (Any?) -> Nothing? {
    /**
     * Gives null for any item, leaving this section with a single content type.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
