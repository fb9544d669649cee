package uk.co.zensalor.ppmaps.ui;

import uk.co.zensalor.ppmaps.model.Brand;

import unnamed.aw0;
import unnamed.fa3;
import unnamed.g33;
import unnamed.qu0;
import unnamed.s00;
import unnamed.t10;
import unnamed.tx;
import unnamed.xh2;
import unnamed.y10;
import unnamed.z00;

public final class ComposableSingletons$ScanKt {
    public static final ComposableSingletons$ScanKt INSTANCE = new ComposableSingletons$ScanKt();
    private static aw0 startScanButtonLambda;
    private static aw0 closeScanButtonLambda;
    private static aw0 cancelScanButtonLambda;
    private static aw0 stopScanButtonLambda;

    static {
        // Bodies are z00 objects built from consecutive integers and wrapped with their own
        // integer keys and false.
        z00 startScanButtonBody = new z00(15);
        startScanButtonLambda = new s00(-945503943, startScanButtonBody, false);
        z00 closeScanButtonBody = new z00(16);
        closeScanButtonLambda = new s00(1142383440, closeScanButtonBody, false);
        z00 cancelScanButtonBody = new z00(17);
        cancelScanButtonLambda = new s00(950774347, cancelScanButtonBody, false);
        z00 stopScanButtonBody = new z00(18);
        stopScanButtonLambda = new s00(751043604, stopScanButtonBody, false);
    }

    public static fa3 renderStartScanButton(xh2 rowScope, t10 composer, int changed) {
        return startScanButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderCloseScanButton(xh2 rowScope, t10 composer, int changed) {
        return closeScanButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderCancelScanButton(xh2 rowScope, t10 composer, int changed) {
        return cancelScanButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderStopScanButton(xh2 rowScope, t10 composer, int changed) {
        return stopScanButtonContent(rowScope, composer, changed);
    }

    private static final fa3 closeScanButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        // For changed = 18, 18 & 0x11 = 16, so A() decides whether O() replaces drawing; any other
        // combination of those two bits draws at once.
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("\u2715", null, tx.b(0.8f, Pal.INSTANCE.getInk(composer, 6)), 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws "Stop" in the Brand red colour, passing 390 rather than the 6 used by the cross
     * labels.
     */
    private static final fa3 stopScanButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Stop", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 390, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 cancelScanButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("\u2715", null, tx.b(0.8f, Pal.INSTANCE.getInk(composer, 6)), 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws "Start quest scan" with qu0.i and 196614 and no explicit colour.
     */
    private static final fa3 startScanButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Start quest scan", null, 0L, 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614,
                    0, 131038);
        }
        return fa3.a;
    }

    /**
     * Each getter returns the lambda stored once by the static block.
     */
    public final aw0 getStartScanButtonLambda() {
        return startScanButtonLambda;
    }

    public final aw0 getCloseScanButtonLambda() {
        return closeScanButtonLambda;
    }

    public final aw0 getStopScanButtonLambda() {
        return stopScanButtonLambda;
    }

    public final aw0 getCancelScanButtonLambda() {
        return cancelScanButtonLambda;
    }
}
