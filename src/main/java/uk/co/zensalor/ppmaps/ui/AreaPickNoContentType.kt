/*
 * Gives every lazy-list item a null content type.
 */
package uk.co.zensalor.ppmaps.ui

/**
 * Ignores its argument and always returns null.
 */
object AreaPickNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
