/*
 * Composed-modifier body for a combined click modifier with separate click and long-click
 * callbacks. It reads the current indication from the composition local declared in f. It
 * remembers an interaction source only when that indication is not a node factory. It then builds
 * a CombinedClickableElement the same way the single-click path in a chooses: factory inside the
 * element, no indication, indication chained in front sharing the source, or the lambda in d.
 */
package androidx.compose.foundation;

import unnamed.Callback;
import unnamed.ComposeLambda;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.ComposerKt;
import unnamed.Indication;
import unnamed.IndicationNodeFactory;
import unnamed.Lambda;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ModifierResolver;
import unnamed.MutableInteractionSource;

public final class c extends Lambda implements ComposeLambda {
    /**
     * d holds the click callback and e the long-click one; CombinedClickableElement takes them in
     * the opposite order.
     */
    public final Callback d;
    public final Callback e;

    public c(Callback onClick, Callback onLongClick) {
        super(3);
        this.d = onClick;
        this.e = onLongClick;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        Modifier modifier = (Modifier) modifierArg;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(1969174843);
        Indication indication = (Indication) composerImpl.consume(f.a);
        boolean isNodeFactory = indication instanceof IndicationNodeFactory;
        MutableInteractionSource mutableInteractionSource = null;
        // Each branch opens its own replaceable group with a distinct key. The remembered source
        // then lives only in the non-factory branch and is not matched against the other branch's
        // slots when the indication type changes.
        if (isNodeFactory) {
            composerImpl.startReplaceableGroup(-1726989699);
            composerImpl.r(false);
        } else {
            composerImpl.startReplaceableGroup(-1726881726);
            Object rememberedValue = composerImpl.rememberedValue();
            if (rememberedValue == ComposerKt.Empty) {
                rememberedValue = new MutableInteractionSource();
                composerImpl.updateRememberedValue(rememberedValue);
            }
            mutableInteractionSource = (MutableInteractionSource) rememberedValue;
            composerImpl.r(false);
        }
        Callback onClick = this.d;
        Callback onLongClick = this.e;
        // When indication is null, the element still receives the remembered source, which is
        // non-null in that branch.
        Modifier composed = isNodeFactory ? new CombinedClickableElement(mutableInteractionSource, (IndicationNodeFactory) indication, onLongClick, onClick) : indication == null ? new CombinedClickableElement(mutableInteractionSource, null, onLongClick, onClick) : mutableInteractionSource != null ? f.a(ModifierCompanion.Empty, mutableInteractionSource, indication).then(new CombinedClickableElement(mutableInteractionSource, null, onLongClick, onClick)) : ModifierResolver.composed(ModifierCompanion.Empty, new d(indication, onLongClick, onClick));
        composerImpl.r(false);
        return composed;
    }
}
