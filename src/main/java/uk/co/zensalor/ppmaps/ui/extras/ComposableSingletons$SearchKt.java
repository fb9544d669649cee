/*
 * Keeps five fixed composable bodies for the search screens, each taking a ColumnScope and built
 * once in the static block. They emit a favourites section title, a search hint, a no-results
 * note, a spacer and a linear progress bar in the accent colour. Getters named after each body's
 * key return the lambdas, and the public static methods forward to private content methods that
 * skip their group or emit, always returning Unit.INSTANCE.
 */
package uk.co.zensalor.ppmaps.ui.extras;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.ColumnScope;
import unnamed.ComposableLambdaImpl;
import unnamed.ComposeLambda;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.LambdaBodyIndexed;
import unnamed.LambdaBodyWithIndex;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ProgressIndicators;
import unnamed.Spacer;
import unnamed.Unit;

public final class ComposableSingletons$SearchKt {
    public static final ComposableSingletons$SearchKt INSTANCE = new ComposableSingletons$SearchKt();
    /**
     * All five fields are assigned only in the static block, so each getter returns the same
     * lambda every time.
     */
    private static ComposeLambda favouritesTitleLambda;
    private static ComposeLambda searchHintNoteLambda;
    private static ComposeLambda progressBarLambda;
    private static ComposeLambda noResultsNoteLambda;
    private static ComposeLambda spacer24Lambda;

    static {
        // Two body classes are used: LambdaBodyWithIndex for the first two lambdas and
        // LambdaBodyIndexed for the last three, each with its own integer argument.
        LambdaBodyWithIndex favouritesTitleBody = new LambdaBodyWithIndex(28);
        favouritesTitleLambda = new ComposableLambdaImpl(-1910843346, favouritesTitleBody, false);
        LambdaBodyWithIndex searchHintNoteBody = new LambdaBodyWithIndex(29);
        searchHintNoteLambda = new ComposableLambdaImpl(1264341865, searchHintNoteBody, false);
        LambdaBodyIndexed progressBarBody = new LambdaBodyIndexed(0);
        progressBarLambda = new ComposableLambdaImpl(-266954004, progressBarBody, false);
        LambdaBodyIndexed noResultsNoteBody = new LambdaBodyIndexed(1);
        noResultsNoteLambda = new ComposableLambdaImpl(-738951413, noResultsNoteBody, false);
        LambdaBodyIndexed spacer24Body = new LambdaBodyIndexed(2);
        spacer24Lambda = new ComposableLambdaImpl(1011387492, spacer24Body, false);
    }

    /**
     * Forwards its arguments unchanged; each of the other public methods does the same for its own
     * content method.
     */
    public static Unit searchHintNote(ColumnScope columnScope, Composer composer, int changed) {
        return searchHintNoteContent(columnScope, composer, changed);
    }

    public static Unit favouritesTitle(ColumnScope columnScope, Composer composer, int changed) {
        return favouritesTitleContent(columnScope, composer, changed);
    }

    public static Unit progressBar(ColumnScope columnScope, Composer composer, int changed) {
        return progressBarContent(columnScope, composer, changed);
    }

    public static Unit noResultsNote(ColumnScope columnScope, Composer composer, int changed) {
        return noResultsNoteContent(columnScope, composer, changed);
    }

    public static Unit spacer24(ColumnScope columnScope, Composer composer, int changed) {
        return spacer24Content(columnScope, composer, changed);
    }

    private static final Unit spacer24Content(ColumnScope columnScope, Composer composer, int changed) {
        // A null columnScope throws NullPointerException before the spacer is placed.
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The spacer's modifier is built from the companion and 24.0F, with nothing taken from
            // the scope.
            Spacer.place(composer, SizeKt.e(ModifierCompanion.INSTANCE, 24.0F));
        }
        return Unit.INSTANCE;
    }

    private static final Unit searchHintNoteContent(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        // Skips only when the masked changed bits equal 16 and the composer reports skipping; in
        // every other case the hint is emitted again.
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Fixed hint text passed straight to Note along with the composer.
            ExtrasUiKt.Note("Type a Pok\u00e9mon, a reward like \"Rare Candy\", or a gym, Pok\u00e9Stop or area name.",
                    composer, 6);
        }
        return Unit.INSTANCE;
    }

    private static final Unit favouritesTitleContent(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Uses the shared SectionTitle helper, so it looks the same as the titles on other
            // screens.
            ExtrasUiKt.SectionTitle("Favourites", composer, 6);
        }
        return Unit.INSTANCE;
    }

    private static final Unit progressBarContent(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The modifier is built from the companion through SizeKt.d and then PaddingKt.j; no
            // box node is opened, so the bar is emitted directly in the column.
            Modifier progressBarModifier = PaddingKt.j(SizeKt.d(ModifierCompanion.INSTANCE, 1.0F), 0.0F, 8.0F, 1);
            // Unlike the circular indicators used elsewhere this one is linear, and its colour is
            // read from Pal through the composer on each pass that does not skip.
            ProgressIndicators.linear(0.0F, 0, 6, 28, Pal.INSTANCE.getAccent(composer, 6), 0L, composer, progressBarModifier);
        }
        return Unit.INSTANCE;
    }

    private static final Unit noResultsNoteContent(ColumnScope columnScope, Composer composer, int changed) {
        columnScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Fixed message, emitted whenever this group is not skipped.
            ExtrasUiKt.Note("No gyms or stops called that within about 10 miles of the map.", composer, 6);
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the favourites-title lambda; like the other getters, the name repeats the key passed
     * in the static block, with an underscore for a minus sign.
     */
    public final ComposeLambda getLambda$_1910843346$app_release() {
        return favouritesTitleLambda;
    }

    public final ComposeLambda getLambda$_266954004$app_release() {
        return progressBarLambda;
    }

    public final ComposeLambda getLambda$_738951413$app_release() {
        return noResultsNoteLambda;
    }

    public final ComposeLambda getLambda$1011387492$app_release() {
        return spacer24Lambda;
    }

    public final ComposeLambda getLambda$1264341865$app_release() {
        return searchHintNoteLambda;
    }
}
