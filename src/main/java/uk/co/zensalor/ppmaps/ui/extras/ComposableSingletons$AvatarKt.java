/*
 * Provides two prebuilt composable bodies that take a BoxScope receiver, each created once in the
 * static block and exposed through a getter whose name repeats the body's key. One body emits a
 * padded box node holding an accent-coloured circular progress indicator; the other emits a fixed
 * not-found note. The public static methods forward to private content methods, which check the
 * changed flags, skip when allowed and otherwise emit, always returning Unit.INSTANCE.
 */
package uk.co.zensalor.ppmaps.ui.extras;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.Alignment;
import unnamed.BoxLayout;
import unnamed.BoxScope;
import unnamed.ComposableLambdaBody;
import unnamed.ComposableLambdaImpl;
import unnamed.ComposeLambda;
import unnamed.ComposeNodeKeys;
import unnamed.ComposeUpdater;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.CompositionLocals;
import unnamed.ConstantsHolder;
import unnamed.Equality;
import unnamed.MeasurePolicy;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ModifierResolver;
import unnamed.NodeFactory;
import unnamed.ProgressIndicators;
import unnamed.SkippableUpdate;
import unnamed.Unit;
import unnamed.Updater2;

public final class ComposableSingletons$AvatarKt {
    /**
     * Shared instance for reaching the getters; the lambdas live in static fields, so they are the
     * same for every caller.
     */
    public static final ComposableSingletons$AvatarKt INSTANCE = new ComposableSingletons$AvatarKt();
    private static ComposeLambda accentIndicatorLambda;
    private static ComposeLambda pokemonNotFoundNoteLambda;

    static {
        // Both lambdas are built when the class initialises and are not rebuilt afterwards in this
        // class.
        ComposableLambdaBody accentIndicatorBody = new ComposableLambdaBody(8);
        accentIndicatorLambda = new ComposableLambdaImpl(1491432653, accentIndicatorBody, false);
        ComposableLambdaBody pokemonNotFoundNoteBody = new ComposableLambdaBody(9);
        pokemonNotFoundNoteLambda = new ComposableLambdaImpl(-1706216754, pokemonNotFoundNoteBody, false);
    }

    /**
     * Forwards boxScope, composer and changed unchanged to the private content method; the entry
     * below does the same.
     */
    public static Unit accentIndicator(BoxScope boxScope, Composer composer, int changed) {
        return accentIndicatorContent(boxScope, composer, changed);
    }

    public static Unit pokemonNotFoundNote(BoxScope boxScope, Composer composer, int changed) {
        return pokemonNotFoundNoteContent(boxScope, composer, changed);
    }

    private static final Unit accentIndicatorContent(BoxScope boxScope, Composer composer, int changed) {
        // A null boxScope throws NullPointerException here.
        boxScope.getClass();
        ComposerImpl composerImpl;
        // Skips only if the masked changed bits equal 16 and the composer is skipping; any other
        // combination re-emits the box and its indicator.
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Emits a full-width padded box node holding a small accent spinner.
            ModifierCompanion companion = ModifierCompanion.INSTANCE;
            Modifier padded = PaddingKt.h(SizeKt.d(companion, 1.0F), 16.0F);
            MeasurePolicy measurePolicy = BoxLayout.measurePolicy(Alignment.boxAlignment, false);
            ComposerImpl composerImpl1 = (ComposerImpl) composer;
            int groupKey = composerImpl1.compoundKeyHash;
            CompositionLocals compositionLocals = composerImpl1.currentCompositionLocalMap();
            Modifier resolvedModifier = ModifierResolver.materialize(composer, padded);
            ConstantsHolder.DEFAULT_INSTANCE.getClass();
            NodeFactory nodeFactory = ComposeNodeKeys.nodeFactory;
            ComposerImpl composerImpl2 = (ComposerImpl) composer;
            // Node setup must follow this order: open the reusable node, create or reuse it, set
            // its properties, emit the child, then end.
            composerImpl2.startReusableNode();
            if (composerImpl2.inserting) {
                composerImpl2.createNode(nodeFactory);
            } else {
                composerImpl2.useNode();
            }
            Updater2.set(composer, ComposeNodeKeys.setMeasurePolicy, measurePolicy);
            Updater2.set(composer, ComposeNodeKeys.setCompositionLocalMap, compositionLocals);
            ComposeUpdater updater = ComposeNodeKeys.setCompositeKeyHash;
            // Avoids rewriting the key hash on recompositions where the remembered value still
            // equals groupKey.
            if (composerImpl2.inserting || !Equality.areEqual(composerImpl2.rememberedValue(), groupKey)) {
                SkippableUpdate.applyCompositeKeyHash(groupKey, composerImpl2, groupKey, updater);
            }
            Updater2.set(composer, ComposeNodeKeys.setModifier, resolvedModifier);
            Modifier indicatorModifier = SizeKt.j(companion, 24.0F);
            // Placed between the node's property updates and end so the indicator becomes this
            // box's child.
            ProgressIndicators.circular(2.0F, 0, 390, 24, Pal.INSTANCE.getAccent(composer, 6), 0L, composer, indicatorModifier);
            // Balances startReusableNode; removing it leaves the node group unclosed.
            composerImpl2.end(true);
        }
        return Unit.INSTANCE;
    }

    private static final Unit pokemonNotFoundNoteContent(BoxScope boxScope, Composer composer, int changed) {
        boxScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The text is constant, so the note is identical on every pass that does not skip.
            ExtrasUiKt.Note("No Pok\u00e9mon called that.", composer, 6);
        }
        return Unit.INSTANCE;
    }

    /**
     * The underscore in the name stands for the minus sign of the key passed in the static block.
     */
    public final ComposeLambda getLambda$_1706216754$app_release() {
        return pokemonNotFoundNoteLambda;
    }

    public final ComposeLambda getLambda$1491432653$app_release() {
        return accentIndicatorLambda;
    }
}
