/*
 * A content-type function that returns null for any item passed in.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal object AreaPageNullContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
