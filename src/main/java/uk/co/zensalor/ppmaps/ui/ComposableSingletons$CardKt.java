/*
 * Holds four prebuilt lambda objects for card buttons, along with the content methods that draw
 * them: a walking icon with a "Let's go" label, a check-marked hide text, a bell icon and a close
 * icon. The static initializer wraps one body object in s00 for each field when the class loads,
 * and the getters hand out those same instances. Each content method first tests its changed
 * flags, may skip drawing, and returns fa3.a on every path. The two vector icons are built only
 * when their cache field is null and are then stored in static fields of f81 and uz1, so they are
 * shared across calls.
 */
package uk.co.zensalor.ppmaps.ui;

import androidx.compose.foundation.layout.c;

import unnamed.aw0;
import unnamed.b51;
import unnamed.c51;
import unnamed.f81;
import unnamed.fa3;
import unnamed.g33;
import unnamed.h41;
import unnamed.nc3;
import unnamed.qa2;
import unnamed.qu0;
import unnamed.s00;
import unnamed.sb1;
import unnamed.t10;
import unnamed.tj3;
import unnamed.tx;
import unnamed.u00;
import unnamed.uz1;
import unnamed.v00;
import unnamed.vu2;
import unnamed.xh2;
import unnamed.y02;
import unnamed.y10;
import unnamed.zv0;

/**
 * Only the INSTANCE object is ever created here. The getters are instance methods on it, but the
 * lambdas they return live in static fields shared by every caller.
 */
public final class ComposableSingletons$CardKt {
    public static final ComposableSingletons$CardKt INSTANCE = new ComposableSingletons$CardKt();
    /**
     * Two fields are typed zv0 and two are typed aw0, and each getter keeps its field's type, so a
     * caller must use the getter whose type its slot expects.
     */
    private static zv0 closeButtonLambda;
    private static aw0 hideUntilMidnightLambda;
    private static aw0 letsGoButtonLambda;
    private static zv0 alertMeButtonLambda;

    static {
        // The static block is the only writer of these private fields. After class initialisation,
        // each getter therefore returns a non-null object, and the same one on every call. Each
        // body is built from the integer shown and wrapped in s00 together with an integer key and
        // false, all passed exactly as written.
        u00 closeButtonBody = new u00(11);
        closeButtonLambda = new s00(-1891749389, closeButtonBody, false);
        v00 hideUntilMidnightBody = new v00(10);
        hideUntilMidnightLambda = new s00(1381774441, hideUntilMidnightBody, false);
        v00 letsGoButtonBody = new v00(11);
        letsGoButtonLambda = new s00(103239081, letsGoButtonBody, false);
        u00 alertMeButtonBody = new u00(12);
        alertMeButtonLambda = new s00(2118116840, alertMeButtonBody, false);
    }

    /**
     * Each public render method passes its arguments unchanged to one private content method and
     * returns that method's result, which is fa3.a.
     */
    public static fa3 renderAlertMeButton(t10 composer, int changed) {
        return alertMeButtonContent(composer, changed);
    }

    public static fa3 renderCloseButton(t10 composer, int changed) {
        return closeButtonContent(composer, changed);
    }

    public static fa3 renderHideUntilMidnight(xh2 rowScope, t10 composer, int changed) {
        return hideUntilMidnightContent(rowScope, composer, changed);
    }

    public static fa3 renderLetsGoButton(xh2 rowScope, t10 composer, int changed) {
        return letsGoButtonContent(rowScope, composer, changed);
    }

    /**
     * Emits the walking icon, a spacer and the "Let's go" label with qu0.j, in that order, within
     * the given row scope.
     */
    private static final fa3 letsGoButtonContent(xh2 rowScope, t10 composer, int changed) {
        // getClass() on a null rowScope throws NullPointerException, so a null scope fails before
        // anything is drawn; the scope is not used for anything else.
        rowScope.getClass();
        y10 composerImpl;
        // The test keeps bits 0x10 and 0x01 of changed and needs exactly 16. For changed = 18
        // (0x12) the result is 16, so composerImpl.A() is consulted, and if it is true, O() runs
        // and nothing is drawn. For changed = 17 the result is 17, and drawing starts at once.
        // Because && short-circuits, the cast to y10 happens only when the bits match.
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // The walking icon is built on first use and then cached
            c51 walkIcon = f81.l;
            // A null f81.l means no icon has been built yet. The built icon is written back to
            // f81.l at the end of this block, so later calls go straight to drawing.
            if (walkIcon == null) {
                // The path calls below are recorded in order on one sb1 and handed over as path.d
                // through b51.a with the brush, so reordering them changes the outline.
                b51 builder = new b51("Filled.DirectionsWalk", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = nc3.a;
                vu2 brush = new vu2(tx.b);
                sb1 path = y02.g(13.5f, 5.5f);
                path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                path.l(-0.9f, -2.0f, -2.0f, -2.0f);
                path.l(-2.0f, 0.9f, -2.0f, 2.0f);
                path.l(0.9f, 2.0f, 2.0f, 2.0f);
                path.b();
                path.j(9.8f, 8.9f);
                path.h(7.0f, 23.0f);
                path.f(2.1f);
                path.i(1.8f, -8.0f);
                path.i(2.1f, 2.0f);
                path.n(6.0f);
                path.f(2.0f);
                path.n(-7.5f);
                path.i(-2.1f, -2.0f);
                path.i(0.6f, -3.0f);
                path.c(14.8f, 12.0f, 16.8f, 13.0f, 19.0f, 13.0f);
                path.n(-2.0f);
                path.d(-1.9f, 0.0f, -3.5f, -1.0f, -4.3f, -2.4f);
                path.i(-1.0f, -1.6f);
                path.d(-0.4f, -0.6f, -1.0f, -1.0f, -1.7f, -1.0f);
                path.d(-0.3f, 0.0f, -0.5f, 0.1f, -0.8f, 0.1f);
                path.h(6.0f, 8.3f);
                path.m(13.0f);
                path.f(2.0f);
                path.m(9.6f);
                path.i(1.8f, -0.7f);
                b51.a(builder, path.d, brush);
                walkIcon = builder.b();
                f81.l = walkIcon;
            }
            // Because the icon, the 6.0f spacer from c.n and the label are emitted in this order,
            // the spacer sits between icon and text.
            h41.a(walkIcon, null, null, 0L, composer, 48, 12);
            qa2.c(composer, c.n(6.0f));
            g33.b("Let's go", null, 0L, 0L, qu0.j, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614, 0,
                    131038);
        }
        return fa3.a;
    }

    private static final fa3 hideUntilMidnightContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("\u2713 Done: hide until midnight", null, 0L, 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 196614, 0, 131038);
        }
        return fa3.a;
    }

    /**
     * With no scope parameter, the guard looks only at the low two bits. For changed = 6, 6 & 3 =
     * 2, so A() decides whether to skip; changed = 1 gives 1, and the method draws.
     */
    private static final fa3 alertMeButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // The bell icon is built on first use and then cached
            c51 alertIcon = uz1.h;
            // The bell icon is cached in uz1.h, apart from the walking icon in f81.l, so building
            // or clearing one has no effect on the other.
            if (alertIcon == null) {
                b51 builder = new b51("Filled.NotificationAdd", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = nc3.a;
                vu2 brush = new vu2(tx.b);
                // This path starts from new sb1(1) and an explicit j call rather than from y02.g.
                // It is written in three runs, each closed by path.b().
                sb1 path = new sb1(1);
                path.j(10.0f, 20.0f);
                path.f(4.0f);
                path.d(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f);
                path.k(10.0f, 21.1f, 10.0f, 20.0f);
                path.b();
                path.j(14.0f, 9.0f);
                path.d(0.0f, 2.61f, 1.67f, 4.83f, 4.0f, 5.66f);
                path.h(18.0f, 17.0f);
                path.f(2.0f);
                path.n(2.0f);
                path.e(4.0f);
                path.n(-2.0f);
                path.f(2.0f);
                path.n(-7.0f);
                path.d(0.0f, -2.79f, 1.91f, -5.14f, 4.5f, -5.8f);
                path.m(3.5f);
                path.c(10.5f, 2.67f, 11.17f, 2.0f, 12.0f, 2.0f);
                path.l(1.5f, 0.67f, 1.5f, 1.5f);
                path.n(0.7f);
                path.d(0.71f, 0.18f, 1.36f, 0.49f, 1.95f, 0.9f);
                path.c(14.54f, 6.14f, 14.0f, 7.51f, 14.0f, 9.0f);
                path.b();
                path.j(24.0f, 8.0f);
                path.f(-3.0f);
                path.m(5.0f);
                path.f(-2.0f);
                path.n(3.0f);
                path.f(-3.0f);
                path.n(2.0f);
                path.f(3.0f);
                path.n(3.0f);
                path.f(2.0f);
                path.n(-3.0f);
                path.f(3.0f);
                path.m(8.0f);
                path.b();
                b51.a(builder, path.d, brush);
                alertIcon = builder.b();
                uz1.h = alertIcon;
            }
            // "Alert me" is passed as the second argument beside the icon, and the colour is
            // whatever Pal.INSTANCE.getAccent returns for this composer.
            h41.a(alertIcon, "Alert me", null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
        }
        return fa3.a;
    }

    private static final fa3 closeButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // The close icon comes from tj3.y() on each call and is not cached here. Its colour is
            // tx.b applied to 0.6f and the ink value from Pal.
            h41.a(tj3.y(), "Close", null, tx.b(0.6f, Pal.INSTANCE.getInk(composer, 6)), composer, 48, 4);
        }
        return fa3.a;
    }

    /**
     * Each getter returns a field set in the static block and allocates nothing.
     */
    public final zv0 getCloseButtonLambda() {
        return closeButtonLambda;
    }

    public final aw0 getLetsGoButtonLambda() {
        return letsGoButtonLambda;
    }

    public final aw0 getHideUntilMidnightLambda() {
        return hideUntilMidnightLambda;
    }

    public final zv0 getAlertMeButtonLambda() {
        return alertMeButtonLambda;
    }
}
