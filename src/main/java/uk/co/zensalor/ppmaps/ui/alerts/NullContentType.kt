/*
 * Content-type function that returns null for every item given to it.
 */
package uk.co.zensalor.ppmaps.ui.alerts

object NullContentType : (Any) -> Nothing? {
    override fun invoke(p1: Any): Nothing? = null
}
