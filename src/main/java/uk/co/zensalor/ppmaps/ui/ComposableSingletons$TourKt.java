/*
 * Provides one prebuilt lambda object for the tour's skip control, and the content method that
 * draws its "Skip" label. The lambda is wrapped in s00 once in the static initializer; the content
 * method checks its row scope for null, applies the 0x11 flag test, and returns fa3.a.
 */
package uk.co.zensalor.ppmaps.ui;

import unnamed.aw0;
import unnamed.c10;
import unnamed.fa3;
import unnamed.g33;
import unnamed.s00;
import unnamed.t10;
import unnamed.tx;
import unnamed.xh2;
import unnamed.y10;

public final class ComposableSingletons$TourKt {
    public static final ComposableSingletons$TourKt INSTANCE = new ComposableSingletons$TourKt();
    private static aw0 skipTourButtonLambda;

    static {
        c10 skipTourButtonBody = new c10(3);
        skipTourButtonLambda = new s00(-2036668207, skipTourButtonBody, false);
    }

    public static fa3 renderSkipTourButton(xh2 rowScope, t10 composer, int changed) {
        return skipTourButtonContent(rowScope, composer, changed);
    }

    private static final fa3 skipTourButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Unlike the other labels, the colour here comes from tx.b applied to 0.7f and tx.d
            // rather than from Pal or Brand, and it passes 390.
            g33.b("Skip", null, tx.b(0.7f, tx.d), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0,
                    131066);
        }
        return fa3.a;
    }

    public final aw0 getSkipTourButtonLambda() {
        return skipTourButtonLambda;
    }
}
