/*
 * Holds eight static s00 values for the trials admin controls, returned by getters on the shared
 * INSTANCE, with each public static method forwarding to a private body. Five bodies take a row
 * scope and check changed & 0x11 against 16. Three (the Discord finder, the icon and End now) take
 * only the composer and check changed & 3 against 2. The bodies pass labels to g33.b or the
 * w92.f() icon to h41.a, using the Pal accent, the Brand red, getSecondary or no colour.
 */
package uk.co.zensalor.ppmaps.ui.admin;

import uk.co.zensalor.ppmaps.model.Brand;
import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.aw0;
import unnamed.fa3;
import unnamed.g33;
import unnamed.h41;
import unnamed.ld2;
import unnamed.qu0;
import unnamed.s00;
import unnamed.t00;
import unnamed.t10;
import unnamed.u00;
import unnamed.w92;
import unnamed.xh2;
import unnamed.y10;
import unnamed.zv0;

public final class ComposableSingletons$AdminTrialsKt {

    public final zv0 getLambda$853592767$app_release() {
        return findInDiscordButton;
    }

    public final zv0 getLambda$_132989922$app_release() {
        return trialsIconButton;
    }

    public final aw0 getLambda$_853665268$app_release() {
        return changeButton;
    }

    public final aw0 getLambda$395369391$app_release() {
        return minusButton;
    }

    public final aw0 getLambda$1330589136$app_release() {
        return giveButton;
    }

    public final zv0 getLambda$1341056164$app_release() {
        return endNowButton;
    }

    public final aw0 getLambda$896083538$app_release() {
        return cancelButton;
    }

    public final aw0 getLambda$_770694298$app_release() {
        return plusButton;
    }

    public static final ComposableSingletons$AdminTrialsKt INSTANCE = new ComposableSingletons$AdminTrialsKt();
    /**
     * u00 indices 0 to 2 go to the zv0 fields, and t00 indices 23 to 27 to the aw0 fields,
     * continuing after the 22 used by the admin screen singleton.
     */
    private static zv0 findInDiscordButton = new s00(853592767, new u00(0), false);
    private static zv0 trialsIconButton = new s00(-132989922, new u00(1), false);
    private static aw0 changeButton = new s00(-853665268, new t00(23), false);
    private static zv0 endNowButton = new s00(1341056164, new u00(2), false);
    private static aw0 giveButton = new s00(1330589136, new t00(24), false);
    private static aw0 cancelButton = new s00(896083538, new t00(25), false);
    private static aw0 minusButton = new s00(395369391, new t00(26), false);
    private static aw0 plusButton = new s00(-770694298, new t00(27), false);

    public static fa3 minusButton(xh2 rowScope, t10 composer, int changed) {
        return minusButtonBody(rowScope, composer, changed);
    }

    public static fa3 giveButton(xh2 rowScope, t10 composer, int changed) {
        return giveButtonBody(rowScope, composer, changed);
    }

    public static fa3 endNowButton(t10 composer, int changed) {
        return endNowButtonBody(composer, changed);
    }

    public static fa3 cancelButton(xh2 rowScope, t10 composer, int changed) {
        return cancelButtonBody(rowScope, composer, changed);
    }

    public static fa3 trialsIconButton(t10 composer, int changed) {
        return trialsIconButtonBody(composer, changed);
    }

    public static fa3 changeButton(xh2 rowScope, t10 composer, int changed) {
        return changeButtonBody(rowScope, composer, changed);
    }

    public static fa3 findInDiscordButton(t10 composer, int changed) {
        return findInDiscordButtonBody(composer, changed);
    }

    public static fa3 plusButton(xh2 rowScope, t10 composer, int changed) {
        return plusButtonBody(rowScope, composer, changed);
    }

    private static final fa3 giveButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        // With changed = 16, A() decides whether only O() runs; any value whose & 0x11 is not 16,
        // such as 0 or 17, always passes "Give" to g33.b.
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Give", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    private static final fa3 endNowButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        // Red label with no qu0.i, so it ends 6, 0, 131066, like the other red text-only calls.
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            g33.b("End now", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131066);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 minusButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // The label is U+2212, the Unicode minus sign, not the ASCII hyphen. The fourth
            // argument is ld2.j(20), which pairs with trailing ints 3078 and 131058, shared with
            // the plus body.
            g33.b("\u2212", null, Pal.INSTANCE.getAccent(composer, 6), ld2.j(20), null, null, 0L, null, 0L, 0, false, 0,
                    0, null, composer, 3078, 0, 131058);
        }
        return fa3.a;
    }

    private static final fa3 findInDiscordButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        // Content runs unless changed & 3 is 2 and A() also returns true; composerImpl is assigned
        // in the else branch only, via that condition.
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            g33.b("Find someone in Discord", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 cancelButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Same call as the cancel bodies in the billing and admin screen singletons.
            g33.b("Cancel", null, AdminScreenKt.getSecondary(composer, 0), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 trialsIconButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Same w92.f() icon with no tint as secondaryIconButtonBody in the admin screen
            // singleton, so the trailing ints are 48, 12.
            h41.a(w92.f(), null, null, 0L, composer, 48, 12);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 plusButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Mirrors minusButtonBody with an ASCII "+", keeping the same accent, ld2.j(20) and
            // trailing ints.
            g33.b("+", null, Pal.INSTANCE.getAccent(composer, 6), ld2.j(20), null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 3078, 0, 131058);
        }
        return fa3.a;
    }

    private static final fa3 changeButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Accent plus qu0.i, so it uses the 196614 and 131034 pairing, like Give.
            g33.b("Change", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }
}
