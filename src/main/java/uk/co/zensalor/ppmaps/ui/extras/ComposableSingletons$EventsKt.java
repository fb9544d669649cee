/*
 * Builds five fixed composable bodies for the events screens once, when the class initialises, and
 * exposes each through a getter whose name repeats its key. Four take a ColumnScope and emit the
 * two section titles, a source credit note and a spacer. The fifth takes only a composer and
 * changed flags and draws a dim-tinted hide icon. Each public static method forwards to a private
 * content method that skips its group when the changed flags and the composer allow it, and
 * otherwise emits; all return Unit.INSTANCE.
 */
package uk.co.zensalor.ppmaps.ui.extras;

import androidx.compose.foundation.layout.SizeKt;

import unnamed.ColumnScope;
import unnamed.ComposableFunction1;
import unnamed.ComposableLambdaBody;
import unnamed.ComposableLambdaImpl;
import unnamed.ComposeLambda;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.IconImage;
import unnamed.IconPainter;
import unnamed.Icons;
import unnamed.KeyedLambdaBody;
import unnamed.ModifierCompanion;
import unnamed.Spacer;
import unnamed.Unit;

public final class ComposableSingletons$EventsKt {
    public static final ComposableSingletons$EventsKt INSTANCE = new ComposableSingletons$EventsKt();
    /**
     * Unlike the other four fields this one is typed ComposableFunction1 and built from a
     * KeyedLambdaBody, matching a content method that takes no scope receiver.
     */
    private static ComposableFunction1 hideEventButtonLambda;
    private static ComposeLambda onNowTitleLambda;
    private static ComposeLambda comingUpTitleLambda;
    private static ComposeLambda leekDuckCreditLambda;
    private static ComposeLambda spacer16Lambda;

    static {
        // Each key is passed once here and repeated in the name of the getter that returns the
        // lambda.
        KeyedLambdaBody hideEventButtonBody = new KeyedLambdaBody(13);
        hideEventButtonLambda = new ComposableLambdaImpl(1016937476, hideEventButtonBody, false);
        ComposableLambdaBody onNowTitleBody = new ComposableLambdaBody(12);
        onNowTitleLambda = new ComposableLambdaImpl(222761013, onNowTitleBody, false);
        ComposableLambdaBody comingUpTitleBody = new ComposableLambdaBody(13);
        comingUpTitleLambda = new ComposableLambdaImpl(-1922247266, comingUpTitleBody, false);
        ComposableLambdaBody leekDuckCreditBody = new ComposableLambdaBody(14);
        leekDuckCreditLambda = new ComposableLambdaImpl(-2071814352, leekDuckCreditBody, false);
        ComposableLambdaBody spacer16Body = new ComposableLambdaBody(15);
        spacer16Lambda = new ComposableLambdaImpl(604017113, spacer16Body, false);
    }

    public static Unit leekDuckCredit(ColumnScope columnScope, Composer composer, int changed) {
        return leekDuckCreditContent(columnScope, composer, changed);
    }

    public static Unit comingUpTitle(ColumnScope columnScope, Composer composer, int changed) {
        return comingUpTitleContent(columnScope, composer, changed);
    }

    public static Unit onNowTitle(ColumnScope columnScope, Composer composer, int changed) {
        return onNowTitleContent(columnScope, composer, changed);
    }

    /**
     * Takes no scope argument, so it forwards only composer and changed.
     */
    public static Unit hideEventButton(Composer composer, int changed) {
        return hideEventButtonContent(composer, changed);
    }

    public static Unit spacer16(ColumnScope columnScope, Composer composer, int changed) {
        return spacer16Content(columnScope, composer, changed);
    }

    private static final Unit hideEventButtonContent(Composer composer, int changed) {
        ComposerImpl composerImpl;
        // With no scope parameter the test masks changed with 3 instead of 0x11 and skips only
        // when the result is 2 and the composer is skipping.
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            IconPainter painter = Icons.hideIcon();
            // The tint comes from getDim read through the composer, so it follows whatever that
            // helper returns at composition time.
            long dim = ExtrasUiKt.getDim(composer, 0);
            // Draws the hide icon with the text "Hide this event", a modifier built from the
            // companion and 14.0F, and the dim tint.
            IconImage.render(painter, "Hide this event", SizeKt.j(ModifierCompanion.INSTANCE, 14.0F), dim, composer, 432, 0);
        }
        return Unit.INSTANCE;
    }

    private static final Unit onNowTitleContent(ColumnScope columnScope, Composer composer, int changed) {
        // A null columnScope throws NullPointerException before the title is emitted.
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Both section titles go through the same SectionTitle helper and differ only in their
            // fixed text.
            ExtrasUiKt.SectionTitle("On now", composer, 6);
        }
        return Unit.INSTANCE;
    }

    private static final Unit spacer16Content(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Same spacer pattern as elsewhere, built from the companion and 16.0F.
            Spacer.place(composer, SizeKt.e(ModifierCompanion.INSTANCE, 16.0F));
        }
        return Unit.INSTANCE;
    }

    private static final Unit comingUpTitleContent(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            ExtrasUiKt.SectionTitle("Coming up", composer, 6);
        }
        return Unit.INSTANCE;
    }

    private static final Unit leekDuckCreditContent(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Fixed credit text; nothing about it depends on the scope or the changed flags.
            ExtrasUiKt.Note("From LeekDuck.", composer, 6);
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the lambda stored in the static block; the names carry the keys, with an
     * underscore for a minus sign.
     */
    public final ComposeLambda getLambda$_1922247266$app_release() {
        return comingUpTitleLambda;
    }

    public final ComposeLambda getLambda$_2071814352$app_release() {
        return leekDuckCreditLambda;
    }

    public final ComposableFunction1 getLambda$1016937476$app_release() {
        return hideEventButtonLambda;
    }

    public final ComposeLambda getLambda$222761013$app_release() {
        return onNowTitleLambda;
    }

    public final ComposeLambda getLambda$604017113$app_release() {
        return spacer16Lambda;
    }
}
