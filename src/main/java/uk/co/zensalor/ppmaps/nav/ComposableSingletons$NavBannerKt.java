/*
 * Holds two memoized composable lambdas for the nav banner and the bodies they draw: one shows the
 * text "Next" coloured by Pal's accent, the other shows "End". The lambdas are built once in the
 * static initialiser and handed out by the two getters. Each body either emits its text through
 * g33.b or calls O() on the composer, and returns fa3.a either way.
 */
package uk.co.zensalor.ppmaps.nav;

import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.aw0;
import unnamed.fa3;
import unnamed.g33;
import unnamed.qu0;
import unnamed.s00;
import unnamed.t10;
import unnamed.xh2;
import unnamed.y10;
import unnamed.z00;

/**
 * Memoized composable lambdas for the nav banner: the "Next" label (in the accent colour) and the
 * "End" label.
 */
public final class ComposableSingletons$NavBannerKt {

    public static final ComposableSingletons$NavBannerKt INSTANCE =
            new ComposableSingletons$NavBannerKt();

    private static aw0 _lambda$_1014367021;
    private static aw0 _lambda$_1616589322;

    static {
        // Each s00 gets the same int that appears in its field name, a z00 chosen by index, and
        // false.
        _lambda$_1014367021 = new s00(-1014367021, new z00(13), false);
        _lambda$_1616589322 = new s00(-1616589322, new z00(14), false);
    }

    public static fa3 endBannerContent(xh2 $this$Banner, t10 $composer, int $changed) {
        return endBannerContentImpl($this$Banner, $composer, $changed);
    }

    public static fa3 nextBannerContent(xh2 $this$Banner, t10 $composer, int $changed) {
        return nextBannerContentImpl($this$Banner, $composer, $changed);
    }

    private static fa3 nextBannerContentImpl(xh2 $this$Banner, t10 $composer, int $changed) {
        $this$Banner.getClass();
        // Draws unless the changed flags masked with 0x11 equal 16 and A() on the composer returns
        // true; in that case O() is called instead.
        if ((($changed & 0x11) != 16) || (!((y10) $composer).A())) {
            g33.b("Next", null, Pal.INSTANCE.getAccent($composer, 6), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131066);
        } else {
            ((y10) $composer).O();
        }
        return fa3.a;
    }

    private static fa3 endBannerContentImpl(xh2 $this$Banner, t10 $composer, int $changed) {
        $this$Banner.getClass();
        if ((($changed & 0x11) != 16) || (!((y10) $composer).A())) {
            // Unlike the Next text, no colour is passed (0L), qu0.j is given as the fifth
            // argument, and the flag ints differ.
            g33.b("End", null, 0L, 0L, qu0.j, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 196614, 0, 131038);
        } else {
            ((y10) $composer).O();
        }
        return fa3.a;
    }

    public final aw0 getLambda$_1014367021$app_release() {
        return _lambda$_1014367021;
    }

    public final aw0 getLambda$_1616589322$app_release() {
        return _lambda$_1616589322;
    }
}
