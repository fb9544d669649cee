/*
 * Composed-modifier body for a scroll container. It builds the scroll semantics element and passes
 * it, with the scroll state and an orientation, to ScrollableKt.u. It then appends a
 * ScrollingLayoutElement.
 */
package androidx.compose.foundation;

import unnamed.Composer;
import unnamed.ComposeLambda;
import unnamed.ComposerImpl;
import unnamed.Lambda;
import unnamed.Modifier;
import unnamed.Orientation;
import unnamed.ScrollState;
import unnamed.ScrollableKt;

public final class g extends Lambda implements ComposeLambda {
    public final ScrollState d;
    public final boolean e;

    public g(ScrollState scrollState, boolean isVertical) {
        super(3);
        this.d = scrollState;
        this.e = isVertical;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        Modifier modifier = (Modifier) modifierArg;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(1478351300);
        // The single flag e drives the semantics element, the orientation (true means Vertical)
        // and the layout element, so all three agree on the axis.
        Modifier scrollable = ScrollableKt.u(new ScrollSemanticsElement(this.d, this.e), this.d, this.e ? Orientation.Vertical : Orientation.Horizontal, true, null, this.d.c, composerImpl).then(new ScrollingLayoutElement(this.d, this.e));
        composerImpl.r(false);
        return scrollable;
    }
}
