package uk.co.zensalor.ppmaps.ui.extras;

import unnamed.ValueMapper;

public final class FortSearchFilter implements ValueMapper {

    @Override
    public final Object invoke(Object it) {
        // The cast throws ClassCastException for any argument that is not a Fort.
        return SearchKt.fortKey((Fort) it);
    }
}
