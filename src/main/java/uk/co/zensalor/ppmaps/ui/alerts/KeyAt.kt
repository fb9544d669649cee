package uk.co.zensalor.ppmaps.ui.alerts

internal class KeyAt(
    private final val key: Function1<Any?, Any?>,
    private final val items: List<Any>
) : Function1<Int, Any?> {
   /**
    * Applies key to the item at index; an out-of-range index throws.
    */
   public override fun invoke(index: Int): Any? = key.invoke(items[index])
}
