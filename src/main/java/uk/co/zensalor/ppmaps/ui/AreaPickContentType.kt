/*
 * Maps a list index to the content type of the area there.
 */
package uk.co.zensalor.ppmaps.ui

class AreaPickContentType(
    private val contentType: (WArea) -> Any?,
    private val items: List<WArea>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
