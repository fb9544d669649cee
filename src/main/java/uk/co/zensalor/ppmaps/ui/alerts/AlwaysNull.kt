/*
 * Shared function object that returns null for any argument it receives.
 */
package uk.co.zensalor.ppmaps.ui.alerts

/**
 * Returns null for every argument, whatever its type.
 */
internal object AlwaysNull : Function1<Any?, Any?> {
   override fun invoke(obj: Any?): Any? = null
}
