/*
 * Holds eight static s00 values for the billing admin actions, created at class load and returned
 * by getters on the shared INSTANCE. Each public static method forwards to a private body that
 * passes a fixed label and colour to g33.b. The three suspend actions use the Brand red, Unsuspend
 * and Remind use the Pal accent, and Invoice, Cancel and the note use AdminScreenKt.getSecondary.
 * Seven bodies take a row scope; paidMemberRoleNote takes only the composer.
 */
package uk.co.zensalor.ppmaps.ui.admin;

import uk.co.zensalor.ppmaps.model.Brand;
import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.aw0;
import unnamed.fa3;
import unnamed.g33;
import unnamed.np;
import unnamed.qu0;
import unnamed.s00;
import unnamed.t00;
import unnamed.t10;
import unnamed.xh2;
import unnamed.y10;
import unnamed.zv0;

public final class ComposableSingletons$AdminBillingKt {

    public final aw0 getLambda$_1524288942$app_release() {
        return cancelButton;
    }

    public final aw0 getLambda$_406287964$app_release() {
        return invoiceButton;
    }

    public final aw0 getLambda$_94455202$app_release() {
        return suspendAndTellButton;
    }

    public final aw0 getLambda$1185966772$app_release() {
        return suspendButton;
    }

    public final aw0 getLambda$1326917760$app_release() {
        return unsuspendButton;
    }

    public final zv0 getLambda$580643340$app_release() {
        return paidMemberRoleNote;
    }

    public final aw0 getLambda$800684377$app_release() {
        return remindButton;
    }

    public final aw0 getLambda$966653383$app_release() {
        return suspendQuietlyButton;
    }

    public static final ComposableSingletons$AdminBillingKt INSTANCE = new ComposableSingletons$AdminBillingKt();
    /**
     * Each s00 key equals the number in its getter's name, with an underscore there meaning a
     * negative key: getLambda$_406287964 returns invoiceButton, built with -406287964. The t00
     * indices here run 1 to 7, following the 0 used by the area stats singleton.
     */
    private static aw0 suspendButton = new s00(1185966772, new t00(1), false);
    private static aw0 remindButton = new s00(800684377, new t00(2), false);
    private static aw0 invoiceButton = new s00(-406287964, new t00(3), false);
    private static aw0 suspendAndTellButton = new s00(-94455202, new t00(4), false);
    private static aw0 suspendQuietlyButton = new s00(966653383, new t00(5), false);
    private static aw0 cancelButton = new s00(-1524288942, new t00(6), false);
    /**
     * This is the only zv0 in the file, built with np(7) rather than t00. Its body takes no scope
     * argument and tests its flags with a different mask.
     */
    private static zv0 paidMemberRoleNote = new s00(580643340, new np(7), false);
    private static aw0 unsuspendButton = new s00(1326917760, new t00(7), false);

    public static fa3 invoiceButton(xh2 rowScope, t10 composer, int changed) {
        return invoiceButtonBody(rowScope, composer, changed);
    }

    public static fa3 suspendButton(xh2 rowScope, t10 composer, int changed) {
        return suspendButtonBody(rowScope, composer, changed);
    }

    public static fa3 suspendQuietlyButton(xh2 rowScope, t10 composer, int changed) {
        return suspendQuietlyButtonBody(rowScope, composer, changed);
    }

    public static fa3 unsuspendButton(xh2 rowScope, t10 composer, int changed) {
        return unsuspendButtonBody(rowScope, composer, changed);
    }

    public static fa3 suspendAndTellButton(xh2 rowScope, t10 composer, int changed) {
        return suspendAndTellButtonBody(rowScope, composer, changed);
    }

    public static fa3 remindButton(xh2 rowScope, t10 composer, int changed) {
        return remindButtonBody(rowScope, composer, changed);
    }

    public static fa3 paidMemberRoleNote(t10 composer, int changed) {
        return paidMemberRoleNoteBody(composer, changed);
    }

    public static fa3 cancelButton(xh2 rowScope, t10 composer, int changed) {
        return cancelButtonBody(rowScope, composer, changed);
    }

    private static final fa3 suspendButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        // composerImpl is set only when changed & 0x11 equals 16; with changed = 16 it reaches
        // A(), and with changed = 0 or 17 the label is always passed to g33.b.
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Calls here that pass both a colour and qu0.i end with 196614, 0, 131034. Colour-only
            // calls end with 6, 0, 131066. When copying a call with a different argument set, keep
            // the trailing ints paired with it.
            g33.b("Suspend", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    private static final fa3 unsuspendButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Same shape as the Suspend body, with the accent read through the composer instead of
            // the composer-free Brand red.
            g33.b("Unsuspend", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    private static final fa3 paidMemberRoleNoteBody(t10 composer, int changed) {
        y10 composerImpl;
        // The test is written the other way round: content runs when changed & 3 is not 2, or when
        // A() is false. For changed = 2, A() decides; for changed = 3, the note is always passed
        // on. composerImpl is definitely assigned in the else branch, because that branch needs
        // the assignment inside the condition to have run.
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            g33.b("Their Paid Members role comes off straight away. It comes back by itself when they pay.", null,
                    AdminScreenKt.getSecondary(composer, 0), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6,
                    0, 131066);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 remindButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Remind", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    private static final fa3 suspendQuietlyButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Unlike Suspend and "Suspend and tell them", this call passes no qu0.i, so its
            // trailing ints are 6 and 131066.
            g33.b("Suspend quietly", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0,
                    0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 cancelButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Cancel and Invoice share one argument set; only the label differs.
            g33.b("Cancel", null, AdminScreenKt.getSecondary(composer, 0), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 invoiceButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Invoice", null, AdminScreenKt.getSecondary(composer, 0), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 suspendAndTellButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // This matches the Suspend call exactly apart from the label.
            g33.b("Suspend and tell them", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, qu0.i, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }
}
