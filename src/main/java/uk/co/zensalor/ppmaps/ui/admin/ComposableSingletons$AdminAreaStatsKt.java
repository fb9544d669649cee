/*
 * Keeps one s00 value, created once when the class loads, and hands it out through an instance
 * getter on the shared INSTANCE. The public static method of the same name forwards to a private
 * body. That body builds a node from a measure policy, locals and a modifier set through xa2.x
 * under o10 keys, then places one s92.a child tinted with the Pal accent.
 */
package uk.co.zensalor.ppmaps.ui.admin;

import androidx.compose.foundation.layout.b;
import androidx.compose.foundation.layout.c;

import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.aw0;
import unnamed.f81;
import unnamed.fa3;
import unnamed.fz0;
import unnamed.g20;
import unnamed.hf;
import unnamed.lp1;
import unnamed.o10;
import unnamed.qh3;
import unnamed.rp;
import unnamed.s00;
import unnamed.s42;
import unnamed.s92;
import unnamed.t00;
import unnamed.t10;
import unnamed.ur1;
import unnamed.wf1;
import unnamed.xa2;
import unnamed.xr1;
import unnamed.y02;
import unnamed.y10;

public final class ComposableSingletons$AdminAreaStatsKt {

    public final aw0 getLambda$_833273346$app_release() {
        return adminAreaStatsContent;
    }

    public static final ComposableSingletons$AdminAreaStatsKt INSTANCE = new ComposableSingletons$AdminAreaStatsKt();
    /**
     * A field and a method can both be named adminAreaStatsContent because Java keeps fields and
     * methods in separate namespaces; the getter returns this field. The key -833273346 matches
     * the getter name, where the leading underscore stands for the minus sign.
     */
    private static aw0 adminAreaStatsContent = new s00(-833273346, new t00(0), false);

    public static fa3 adminAreaStatsContent(wf1 columnScope, t10 composer, int changed) {
        return adminAreaStatsContentBody(columnScope, composer, changed);
    }

    private static final fa3 adminAreaStatsContentBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        // composerImpl is assigned only when the masked flags equal 16, so A() is consulted only
        // then. For example, changed = 16 gives 16 & 0x11 = 16 and reaches A(), while changed = 17
        // gives 17 and always builds the content.
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            xr1 loading_ = b.h(c.d(ur1.d, 1.0f), 20.0f);
            lp1 measurePolicy = rp.e(fz0.j, false);
            composerImpl = (y10) composer;
            // The hash, locals and materialized modifier are read before Y() and written back by
            // the xa2.x and y02.t calls after it.
            int compoundKeyHash = composerImpl.P;
            s42 currentLocals = composerImpl.n();
            xr1 materialize = qh3.J(composer, loading_);
            g20 factory = o10.b;
            composerImpl = (y10) composer;
            composerImpl.Y();
            if (composerImpl.O) {
                composerImpl.m(factory);
            } else {
                composerImpl.g0();
            }
            xa2.x(composer, o10.f, measurePolicy);
            xa2.x(composer, o10.e, currentLocals);
            hf update = o10.g;
            // y02.t runs when composerImpl.O is set or when f81.o finds the stored J() value
            // differs from compoundKeyHash; otherwise the write is skipped.
            if (composerImpl.O || !f81.o(composerImpl.J(), compoundKeyHash)) {
                y02.t(compoundKeyHash, composerImpl, compoundKeyHash, update);
            }
            xa2.x(composer, o10.d, materialize);
            // The variable is reused: its first value was already consumed by qh3.J, so this
            // reassignment only affects the s92.a call.
            loading_ = c.j(ur1.d, 24.0f);
            s92.a(2.0f, 0, 390, 24, Pal.INSTANCE.getAccent(composer, 6), 0L, composer, loading_);
            composerImpl.r(true);
        }
        return fa3.a;
    }
}
