/*
 * Holds four fixed composable bodies for the areas screens, each built once in the static
 * initializer and handed out through a getter whose name repeats the body's key, with an
 * underscore standing for a minus sign. Each public static method forwards to a private content
 * method that either skips its group or emits its content. The four contents are two notes, a
 * spacer and a padded box node holding an accent-coloured circular progress indicator. Every
 * content method returns Unit.INSTANCE.
 */
package uk.co.zensalor.ppmaps.ui.extras;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.Alignment;
import unnamed.BoxLayout;
import unnamed.ColumnScope;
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
import unnamed.Spacer;
import unnamed.Unit;
import unnamed.Updater2;

public final class ComposableSingletons$AreasKt {
    /**
     * Shared instance through which callers reach the getters; the fields are static, so any
     * instance would return the same lambdas.
     */
    public static final ComposableSingletons$AreasKt INSTANCE = new ComposableSingletons$AreasKt();
    /**
     * Assigned only in the static block below and never reassigned here, so each getter hands back
     * the same object on every call.
     */
    private static ComposeLambda accentIndicatorLambda;
    private static ComposeLambda questProgressErrorLambda;
    private static ComposeLambda questStopsNoteLambda;
    private static ComposeLambda spacer24Lambda;

    static {
        // The first argument to each ComposableLambdaImpl is the number the matching getter's name
        // carries, so a key and its getter name should change together.
        ComposableLambdaBody accentIndicatorBody = new ComposableLambdaBody(4);
        accentIndicatorLambda = new ComposableLambdaImpl(-1985710924, accentIndicatorBody, false);
        ComposableLambdaBody questProgressErrorBody = new ComposableLambdaBody(5);
        questProgressErrorLambda = new ComposableLambdaImpl(-1576508259, questProgressErrorBody, false);
        ComposableLambdaBody questStopsNoteBody = new ComposableLambdaBody(6);
        questStopsNoteLambda = new ComposableLambdaImpl(226607316, questStopsNoteBody, false);
        ComposableLambdaBody spacer24Body = new ComposableLambdaBody(7);
        spacer24Lambda = new ComposableLambdaImpl(622108760, spacer24Body, false);
    }

    /**
     * Forwards its arguments unchanged; the three entries below do the same for their own content
     * methods.
     */
    public static Unit questStopsNote(ColumnScope columnScope, Composer composer, int changed) {
        return questStopsNoteContent(columnScope, composer, changed);
    }

    public static Unit spacer24(ColumnScope columnScope, Composer composer, int changed) {
        return spacer24Content(columnScope, composer, changed);
    }

    public static Unit questProgressError(ColumnScope columnScope, Composer composer, int changed) {
        return questProgressErrorContent(columnScope, composer, changed);
    }

    public static Unit accentIndicator(ColumnScope columnScope, Composer composer, int changed) {
        return accentIndicatorContent(columnScope, composer, changed);
    }

    private static final Unit questStopsNoteContent(ColumnScope columnScope, Composer composer, int changed) {
        // A null columnScope throws NullPointerException here, before any composition work starts.
        columnScope.getClass();
        ComposerImpl composerImpl;
        // The group is skipped only when the masked changed bits equal 16 and the composer also
        // reports skipping; otherwise the body emits again.
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The note text is fixed, so each pass that does not skip emits the same note.
            ExtrasUiKt.Note("Quests: stops with today's non-AR quest, out of all stops in the area. Only scanner admins see this.",
                    composer, 6);
        }
        return Unit.INSTANCE;
    }

    private static final Unit spacer24Content(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The spacer's modifier is built from the companion and 24.0F alone; columnScope adds
            // nothing to it.
            Spacer.place(composer, SizeKt.e(ModifierCompanion.INSTANCE, 24.0F));
        }
        return Unit.INSTANCE;
    }

    private static final Unit questProgressErrorContent(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            ExtrasUiKt.Note("Quest progress couldn't be loaded from the scanner.", composer, 6);
        }
        return Unit.INSTANCE;
    }

    private static final Unit accentIndicatorContent(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Emits a full-width padded box node holding a small accent spinner.
            ModifierCompanion companion = ModifierCompanion.INSTANCE;
            Modifier padded = PaddingKt.h(SizeKt.d(companion, 1.0F), 16.0F);
            MeasurePolicy measurePolicy = BoxLayout.measurePolicy(Alignment.boxAlignment, false);
            ComposerImpl composerImpl1 = (ComposerImpl) composer;
            // The key hash and composition locals are read before the node group is opened, so
            // they come from the enclosing group.
            int groupKey = composerImpl1.compoundKeyHash;
            CompositionLocals compositionLocals = composerImpl1.currentCompositionLocalMap();
            Modifier resolvedModifier = ModifierResolver.materialize(composer, padded);
            ConstantsHolder.DEFAULT_INSTANCE.getClass();
            NodeFactory nodeFactory = ComposeNodeKeys.nodeFactory;
            ComposerImpl composerImpl2 = (ComposerImpl) composer;
            // Opens the node group; createNode runs only while inserting, and useNode reuses the
            // existing node on later passes.
            composerImpl2.startReusableNode();
            if (composerImpl2.inserting) {
                composerImpl2.createNode(nodeFactory);
            } else {
                composerImpl2.useNode();
            }
            Updater2.set(composer, ComposeNodeKeys.setMeasurePolicy, measurePolicy);
            Updater2.set(composer, ComposeNodeKeys.setCompositionLocalMap, compositionLocals);
            ComposeUpdater updater = ComposeNodeKeys.setCompositeKeyHash;
            // The key hash is written only when inserting or when the remembered value differs
            // from groupKey; for example, a remembered 5 with a groupKey of 5 outside insertion
            // writes nothing.
            if (composerImpl2.inserting || !Equality.areEqual(composerImpl2.rememberedValue(), groupKey)) {
                SkippableUpdate.applyCompositeKeyHash(groupKey, composerImpl2, groupKey, updater);
            }
            Updater2.set(composer, ComposeNodeKeys.setModifier, resolvedModifier);
            Modifier indicatorModifier = SizeKt.j(companion, 24.0F);
            // Emitted after the node's properties are set and before end, so the indicator
            // composes inside this box; its colour is read from Pal through the composer.
            ProgressIndicators.circular(2.0F, 0, 390, 24, Pal.INSTANCE.getAccent(composer, 6), 0L, composer, indicatorModifier);
            // Closes the group opened by startReusableNode; without it the group would stay open
            // around whatever the caller emits next.
            composerImpl2.end(true);
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the lambda built in the static block; the other getters below do the same for their
     * own fields.
     */
    public final ComposeLambda getLambda$_1576508259$app_release() {
        return questProgressErrorLambda;
    }

    public final ComposeLambda getLambda$_1985710924$app_release() {
        return accentIndicatorLambda;
    }

    public final ComposeLambda getLambda$226607316$app_release() {
        return questStopsNoteLambda;
    }

    public final ComposeLambda getLambda$622108760$app_release() {
        return spacer24Lambda;
    }
}
