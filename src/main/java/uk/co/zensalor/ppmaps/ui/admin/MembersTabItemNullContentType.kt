/*
 * A content-type function that returns null regardless of the item passed.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal object MembersTabItemNullContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
