/*
 * Gives the heat picker's lazy list a constant null content type for every row.
 */
package uk.co.zensalor.ppmaps.ui

/**
 * Returns null for every item, so every item has the same content type.
 */
internal object HeatPickerNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
