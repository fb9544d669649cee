/*
 * Provides two prebuilt lambda objects, for a join button and a "check again" message, each paired
 * with a content method that draws its label in a row scope. Both lambdas are created once in the
 * static initializer. Both content methods reject a null scope, test bits 0x11 of changed to
 * decide whether A() may skip drawing, and return fa3.a.
 */
package uk.co.zensalor.ppmaps.ui;

import unnamed.aw0;
import unnamed.fa3;
import unnamed.g33;
import unnamed.qu0;
import unnamed.s00;
import unnamed.t10;
import unnamed.xh2;
import unnamed.y10;
import unnamed.z00;

public final class ComposableSingletons$GrowthKt {
    public static final ComposableSingletons$GrowthKt INSTANCE = new ComposableSingletons$GrowthKt();
    private static aw0 joinStatusMessageLambda;
    private static aw0 joinButtonLambda;

    static {
        // Each body is a z00 built from the integer shown and wrapped in s00 with an integer key
        // and false.
        z00 joinStatusMessageBody = new z00(11);
        joinStatusMessageLambda = new s00(-420509751, joinStatusMessageBody, false);
        z00 joinButtonBody = new z00(12);
        joinButtonLambda = new s00(1342312247, joinButtonBody, false);
    }

    public static fa3 renderJoinStatusMessage(xh2 rowScope, t10 composer, int changed) {
        return joinStatusMessageContent(rowScope, composer, changed);
    }

    public static fa3 renderJoinButton(xh2 rowScope, t10 composer, int changed) {
        return joinButtonContent(rowScope, composer, changed);
    }

    /**
     * Draws the join label with qu0.i and 196614. For changed = 16, the composer may skip; for
     * changed = 1, the label is drawn.
     */
    private static final fa3 joinButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Join Waymark", null, 0L, 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614, 0,
                    131038);
        }
        return fa3.a;
    }

    private static final fa3 joinStatusMessageContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("I've joined: check again", null, Pal.INSTANCE.getInk(composer, 6), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    public final aw0 getJoinStatusMessageLambda() {
        return joinStatusMessageLambda;
    }

    public final aw0 getJoinButtonLambda() {
        return joinButtonLambda;
    }
}
