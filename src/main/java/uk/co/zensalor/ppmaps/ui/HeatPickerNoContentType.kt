package uk.co.zensalor.ppmaps.ui

/**
 * Returns null for every item, so the lazy list keys items by position.
 */
internal object HeatPickerDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
