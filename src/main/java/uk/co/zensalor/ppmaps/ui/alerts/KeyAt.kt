/*
 * Turns a per-item key function into a per-index one over a fixed list; keys must stay unique
 * within one lazy list.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal class KeyAt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
   /**
    * Applies key to the item at index; an out-of-range index throws.
    */
   override fun invoke(index: Int): Any? = key.invoke(items[index])
}
