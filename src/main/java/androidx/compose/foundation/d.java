/*
 * Composed-modifier body that pairs an indication modifier with a CombinedClickableElement when no
 * interaction source was supplied. It remembers a MutableInteractionSource across recompositions
 * and builds the indication modifier through f with it. It then chains the combined click element
 * after it with a null indication, so the effect is applied only once.
 */
package androidx.compose.foundation;

import unnamed.Callback;
import unnamed.ComposeLambda;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.ComposerKt;
import unnamed.Indication;
import unnamed.Lambda;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.MutableInteractionSource;

public final class d extends Lambda implements ComposeLambda {
    public final Indication d;
    public final Callback e;
    public final Callback f_2;

    /**
     * Arguments arrive long-click first, matching the order CombinedClickableElement expects.
     */
    public d(Indication indication, Callback onLongClick, Callback onClick) {
        super(3);
        this.d = indication;
        this.e = onLongClick;
        this.f_2 = onClick;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        Modifier modifier = (Modifier) modifierArg;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(-1525724089);
        Object rememberedValue = composerImpl.rememberedValue();
        // The source is created only while the slot is still Empty, so every later composition
        // reuses the same one.
        if (rememberedValue == ComposerKt.Empty) {
            rememberedValue = new MutableInteractionSource();
            composerImpl.updateRememberedValue(rememberedValue);
        }
        MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) rememberedValue;
        Modifier indication = f.a(ModifierCompanion.Empty, mutableInteractionSource, this.d);
        Callback onLongClick = this.e;
        Callback onClick = this.f_2;
        Modifier then = indication.then(new CombinedClickableElement(mutableInteractionSource, null, onLongClick, onClick));
        composerImpl.r(false);
        return then;
    }
}
