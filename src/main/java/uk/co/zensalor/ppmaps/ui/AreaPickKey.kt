/*
 * Maps a list index to the non-null key of the area there.
 */
package uk.co.zensalor.ppmaps.ui

class AreaPickKey(
    private val key: (WArea) -> Any,
    private val items: List<WArea>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
