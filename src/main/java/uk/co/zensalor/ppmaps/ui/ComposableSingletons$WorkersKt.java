/*
 * Provides twelve prebuilt lambda objects for the worker and scan-area screens. Eight row-scoped
 * button labels use c10 bodies, and four unscoped labels, including an empty placeholder, use e10
 * bodies. The static initializer creates each lambda once. Each content method applies a flag test
 * on changed; the row-scoped ones also null-check their scope. All of them return fa3.a on every
 * path.
 */
package uk.co.zensalor.ppmaps.ui;

import uk.co.zensalor.ppmaps.model.Brand;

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

public final class ComposableSingletons$WorkersKt {
    public static final ComposableSingletons$WorkersKt INSTANCE = new ComposableSingletons$WorkersKt();
    private static aw0 addWorkerButtonLambda;
    private static aw0 moveAreaButtonLambda;
    private static aw0 cancelAreaButtonLambda;
    private static aw0 cancelChangeButtonLambda;
    private static zv0 placeholderLambda;
    private static aw0 cancelButtonLambda;
    private static zv0 addToScannedAreaLabelLambda;
    private static zv0 searchAreasLabelLambda;
    private static aw0 cancelWorkerButtonLambda;
    private static aw0 undoButtonLambda;
    private static aw0 clearAreaButtonLambda;
    private static zv0 areaNameLabelLambda;

    static {
        // The c10 bodies use 7 to 14 and the e10 bodies 0 to 4, built with a zero byte. These
        // numbers are not in field order, so pair fields and bodies by name.
        c10 addWorkerButtonBody = new c10(7);
        addWorkerButtonLambda = new s00(1631804247, addWorkerButtonBody, false);
        c10 moveAreaButtonBody = new c10(11);
        moveAreaButtonLambda = new s00(-219279083, moveAreaButtonBody, false);
        c10 cancelAreaButtonBody = new c10(12);
        cancelAreaButtonLambda = new s00(-1988750697, cancelAreaButtonBody, false);
        c10 cancelChangeButtonBody = new c10(13);
        cancelChangeButtonLambda = new s00(1784379842, cancelChangeButtonBody, false);
        e10 placeholderBody = new e10(2, (byte) 0);
        placeholderLambda = new s00(-1776976312, placeholderBody, false);
        c10 cancelButtonBody = new c10(14);
        cancelButtonLambda = new s00(114764969, cancelButtonBody, false);
        e10 addToScannedAreaLabelBody = new e10(3, (byte) 0);
        addToScannedAreaLabelLambda = new s00(-2068171068, addToScannedAreaLabelBody, false);
        e10 searchAreasLabelBody = new e10(4, (byte) 0);
        searchAreasLabelLambda = new s00(-1290148524, searchAreasLabelBody, false);
        c10 cancelWorkerButtonBody = new c10(8);
        cancelWorkerButtonLambda = new s00(736976108, cancelWorkerButtonBody, false);
        c10 undoButtonBody = new c10(9);
        undoButtonLambda = new s00(-120931998, undoButtonBody, false);
        c10 clearAreaButtonBody = new c10(10);
        clearAreaButtonLambda = new s00(133634265, clearAreaButtonBody, false);
        e10 areaNameLabelBody = new e10(1, (byte) 0);
        areaNameLabelLambda = new s00(-1179975878, areaNameLabelBody, false);
    }

    /**
     * The render methods pass their arguments straight to the matching private content methods.
     */
    public static fa3 renderUndoButton(xh2 rowScope, t10 composer, int changed) {
        return undoButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderCancelWorkerButton(xh2 rowScope, t10 composer, int changed) {
        return cancelWorkerButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderSearchAreasLabel(t10 composer, int changed) {
        return searchAreasLabelContent(composer, changed);
    }

    public static fa3 renderCancelChangeButton(xh2 rowScope, t10 composer, int changed) {
        return cancelChangeButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderAddToScannedAreaLabel(t10 composer, int changed) {
        return addToScannedAreaLabelContent(composer, changed);
    }

    public static fa3 renderPlaceholder(t10 composer, int changed) {
        return placeholderContent(composer, changed);
    }

    public static fa3 renderAreaNameLabel(t10 composer, int changed) {
        return areaNameLabelContent(composer, changed);
    }

    public static fa3 renderClearAreaButton(xh2 rowScope, t10 composer, int changed) {
        return clearAreaButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderMoveAreaButton(xh2 rowScope, t10 composer, int changed) {
        return moveAreaButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderCancelAreaButton(xh2 rowScope, t10 composer, int changed) {
        return cancelAreaButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderAddWorkerButton(xh2 rowScope, t10 composer, int changed) {
        return addWorkerButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderCancelButton(xh2 rowScope, t10 composer, int changed) {
        return cancelButtonContent(rowScope, composer, changed);
    }

    /**
     * Draws "Cancel" with default styling. Three methods in this class (this one,
     * cancelAreaButtonContent and cancelWorkerButtonContent) draw "Cancel", and only
     * cancelWorkerButtonContent adds the accent colour.
     */
    private static final fa3 cancelButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    /**
     * Draws "Clear" in the Brand red colour but passes 6, where the filter screen's red labels
     * pass 390.
     */
    private static final fa3 clearAreaButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Clear", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 addWorkerButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Add another worker \u203a", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null,
                    0L, 0, false, 0, 0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Draws the cancel-change text in Brand red with qu0.i and 196614, the only label here
     * combining red with a font weight.
     */
    private static final fa3 cancelChangeButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Cancel this change", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, qu0.i, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Draws "Cancel" in the Pal accent colour, unlike the default-styled cancel labels in this
     * class.
     */
    private static final fa3 cancelWorkerButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Cancel", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws the area-name label with default styling, under the two-bit guard for unscoped
     * content.
     */
    private static final fa3 areaNameLabelContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Name for your area (everyone sees it)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    /**
     * Draws "Undo" with all styling arguments at their defaults.
     */
    private static final fa3 undoButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Undo", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    /**
     * Draws "Search areas" with default styling. For changed = 2 the composer may skip; for
     * changed = 0 it draws.
     */
    private static final fa3 searchAreasLabelContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Search areas", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070);
        }
        return fa3.a;
    }

    private static final fa3 placeholderContent(t10 composer, int changed) {
        // Draws nothing; only lets the composer skip when asked
        if ((changed & 3) == 2) {
            // The nested ifs mean the y10 cast happens only when changed & 3 equals 2. fa3.a is
            // returned whether or not O() runs.
            y10 composerImpl = (y10) composer;
            if (composerImpl.A()) {
                composerImpl.O();
            }
        }
        return fa3.a;
    }

    /**
     * Draws the same default-styled "Cancel" as cancelButtonContent, with its own lambda and key.
     */
    private static final fa3 cancelAreaButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    /**
     * Draws "Add to an area we scan" with default styling, under the two-bit guard.
     */
    private static final fa3 addToScannedAreaLabelContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Add to an area we scan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6,
                    0, 131070);
        }
        return fa3.a;
    }

    /**
     * Draws "Move it" in the Brand red colour with 6, the same arguments clearAreaButtonContent
     * uses apart from the text.
     */
    private static final fa3 moveAreaButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Move it", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Each getter returns the lambda the static block stored, without creating anything.
     */
    public final zv0 getAreaNameLabelLambda() {
        return areaNameLabelLambda;
    }

    public final aw0 getUndoButtonLambda() {
        return undoButtonLambda;
    }

    public final zv0 getSearchAreasLabelLambda() {
        return searchAreasLabelLambda;
    }

    public final zv0 getPlaceholderLambda() {
        return placeholderLambda;
    }

    public final aw0 getCancelAreaButtonLambda() {
        return cancelAreaButtonLambda;
    }

    public final zv0 getAddToScannedAreaLabelLambda() {
        return addToScannedAreaLabelLambda;
    }

    public final aw0 getMoveAreaButtonLambda() {
        return moveAreaButtonLambda;
    }

    public final aw0 getCancelButtonLambda() {
        return cancelButtonLambda;
    }

    public final aw0 getClearAreaButtonLambda() {
        return clearAreaButtonLambda;
    }

    public final aw0 getAddWorkerButtonLambda() {
        return addWorkerButtonLambda;
    }

    public final aw0 getCancelChangeButtonLambda() {
        return cancelChangeButtonLambda;
    }

    public final aw0 getCancelWorkerButtonLambda() {
        return cancelWorkerButtonLambda;
    }
}
