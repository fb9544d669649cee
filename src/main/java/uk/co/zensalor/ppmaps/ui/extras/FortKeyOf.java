/*
 * Function object that returns SearchKt.fortKey for a Fort; the search sheet passes it as the
 * per-item key for its list of gyms and stops.
 */
package uk.co.zensalor.ppmaps.ui.extras;

import kotlin.jvm.functions.Function1;

public final class FortKeyOf implements Function1<Object, Object> {

    @Override
    public final Object invoke(Object it) {
        // The cast throws ClassCastException for any argument that is not a Fort.
        return SearchKt.fortKey((Fort) it);
    }
}
