/*
 * A content-type function that always yields null for its item.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal object MembersTabNullContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
