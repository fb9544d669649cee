package uk.co.zensalor.ppmaps.ui

/**
 * Ignores its argument and always returns null.
 */
object AreaPickNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
