/*
 * Holds the composition local that supplies the current Indication, and the function that attaches
 * an indication to a modifier chain for a given interaction source.
 */
package androidx.compose.foundation;

import unnamed.Indication;
import unnamed.IndicationLambda;
import unnamed.IndicationNodeFactory;
import unnamed.Modifier;
import unnamed.ModifierResolver;
import unnamed.MutableInteractionSource;
import unnamed.ProvidableCompositionLocal;
import unnamed.RestartKey;

public abstract class f {
    public static final ProvidableCompositionLocal a = new ProvidableCompositionLocal(RestartKey.Default);

    public static final Modifier a(Modifier modifier, MutableInteractionSource mutableInteractionSource, Indication indication) {
        // Callers may pass null, and the input modifier then comes back as is. Non-factory
        // indications are wrapped in a composed lambda instead of an element.
        if (indication == null) {
            return modifier;
        }
        if (indication instanceof IndicationNodeFactory) {
            return modifier.then(new IndicationModifierElement(mutableInteractionSource, (IndicationNodeFactory) indication));
        }
        return ModifierResolver.composed(modifier, new IndicationLambda(indication, 2, mutableInteractionSource));
    }
}
