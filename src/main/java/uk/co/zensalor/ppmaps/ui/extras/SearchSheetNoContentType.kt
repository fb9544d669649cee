package uk.co.zensalor.ppmaps.ui.extras

/** Default content type: every item gets null. */
object SearchSheetNoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
