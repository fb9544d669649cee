package uk.co.zensalor.ppmaps.ui.alerts

internal class ContentTypeAt(
    private final val contentType: Function1<Any?, Any?>,
    private final val items: List<Any>
) : Function1<Int, Any?> {
   /**
    * Applies contentType to the item at index; an out-of-range index throws.
    */
   public override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
