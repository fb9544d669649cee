/*
 * Content-type function that ignores its item and always returns null.
 */
package uk.co.zensalor.ppmaps.ui

internal object ActiveRowNoContentType : (Any?) -> Nothing? { override fun invoke(item: Any?) = null }
