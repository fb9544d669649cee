/*
 * Composed-modifier body used by the click path when the indication is neither null nor a node
 * factory and the caller supplied no interaction source. On each composition it fetches a
 * remembered MutableInteractionSource, creating and storing one only on the first pass. It then
 * chains the indication modifier from f before a ClickableElement, so both observe the same
 * source.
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
import unnamed.Role;

public final class b extends Lambda implements ComposeLambda {
    public final Indication d;
    public final boolean e;
    public final String f_2;
    public final Role g;
    public final Callback h;

    public b(Indication indication, boolean enabled, String onClickLabel, Role role, Callback onClick) {
        // The 3 matches the three arguments that invoke receives.
        super(3);
        this.d = indication;
        this.e = enabled;
        this.f_2 = onClickLabel;
        this.g = role;
        this.h = onClick;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        Modifier modifier = (Modifier) modifierArg;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(-1525724089);
        Object rememberedValue = composerImpl.rememberedValue();
        // Empty means nothing is stored in the slot yet, so the source is built once and later
        // recompositions get the same instance instead of a fresh one.
        if (rememberedValue == ComposerKt.Empty) {
            rememberedValue = new MutableInteractionSource();
            composerImpl.updateRememberedValue(rememberedValue);
        }
        MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) rememberedValue;
        Modifier indication = f.a(ModifierCompanion.Empty, mutableInteractionSource, this.d);
        Role role = this.g;
        Callback onClick = this.h;
        boolean enabled = this.e;
        String onClickLabel = this.f_2;
        // The ClickableElement gets null for its indication because the modifier in front of it
        // already applies the indication.
        Modifier then = indication.then(new ClickableElement(mutableInteractionSource, null, enabled, onClickLabel, role, onClick));
        composerImpl.r(false);
        return then;
    }
}
