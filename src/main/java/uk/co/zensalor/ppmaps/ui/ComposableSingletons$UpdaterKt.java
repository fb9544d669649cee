/*
 * Provides four prebuilt lambda objects for the update prompt: install, update now, later, and an
 * update-available title. Three bodies are c10 objects; the title's body is an e10 built with an
 * extra byte argument. The content methods draw their text through g33.b after the usual flag
 * test, and each returns fa3.a. The lambdas are created once when the class loads.
 */
package uk.co.zensalor.ppmaps.ui;

import unnamed.aw0;
import unnamed.c10;
import unnamed.e10;
import unnamed.fa3;
import unnamed.g33;
import unnamed.qu0;
import unnamed.s00;
import unnamed.t10;
import unnamed.xh2;
import unnamed.y10;
import unnamed.zv0;

public final class ComposableSingletons$UpdaterKt {
    public static final ComposableSingletons$UpdaterKt INSTANCE = new ComposableSingletons$UpdaterKt();
    private static aw0 installButtonLambda;
    private static aw0 updateNowButtonLambda;
    private static aw0 laterButtonLambda;
    private static zv0 updateAvailableLabelLambda;

    static {
        c10 installButtonBody = new c10(4);
        installButtonLambda = new s00(86954339, installButtonBody, false);
        c10 updateNowButtonBody = new c10(5);
        updateNowButtonLambda = new s00(778931162, updateNowButtonBody, false);
        c10 laterButtonBody = new c10(6);
        laterButtonLambda = new s00(1932456286, laterButtonBody, false);
        // e10 is constructed with an int and a byte, both zero here; the other updater bodies are
        // c10 objects with one int.
        e10 updateAvailableLabelBody = new e10(0, (byte) 0);
        updateAvailableLabelLambda = new s00(-408409996, updateAvailableLabelBody, false);
    }

    public static fa3 renderLaterButton(xh2 rowScope, t10 composer, int changed) {
        return laterButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderInstallButton(xh2 rowScope, t10 composer, int changed) {
        return installButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderUpdateNowButton(xh2 rowScope, t10 composer, int changed) {
        return updateNowButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderUpdateAvailableLabel(t10 composer, int changed) {
        return updateAvailableLabelContent(composer, changed);
    }

    /**
     * Draws "Later" with default styling, so it stands out less than the accent-coloured update
     * and install labels.
     */
    private static final fa3 laterButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Later", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    private static final fa3 updateNowButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Holding qu0.i in a local only names it; the call passes the same value the other
            // methods pass inline.
            qu0 fontWeight = qu0.i;
            g33.b("Update now", null, Pal.INSTANCE.getAccent(composer, 6), 0L, fontWeight, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Draws "Install" with exactly the styling of updateNowButtonContent: accent colour, qu0.i and
     * 196614.
     */
    private static final fa3 installButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            qu0 fontWeight = qu0.i;
            g33.b("Install", null, Pal.INSTANCE.getAccent(composer, 6), 0L, fontWeight, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Takes no scope, so the guard is changed & 3 == 2. For changed = 6 the composer may skip; for
     * changed = 5 it draws.
     */
    private static final fa3 updateAvailableLabelContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Update available", null, 0L, 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614,
                    0, 131038);
        }
        return fa3.a;
    }

    public final zv0 getUpdateAvailableLabelLambda() {
        return updateAvailableLabelLambda;
    }

    public final aw0 getLaterButtonLambda() {
        return laterButtonLambda;
    }

    public final aw0 getUpdateNowButtonLambda() {
        return updateNowButtonLambda;
    }

    public final aw0 getInstallButtonLambda() {
        return installButtonLambda;
    }
}
