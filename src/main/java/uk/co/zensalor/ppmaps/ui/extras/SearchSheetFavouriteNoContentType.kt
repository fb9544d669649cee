package uk.co.zensalor.ppmaps.ui.extras

//  Default content type of a lazy items section: none.
object SearchSheetFavouriteNoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
