/*
 * Creates three shared composable bodies used by the common extras UI: two text labels that draw
 * fixed button captions in the accent colour, and a bare action icon. The static block builds each
 * lambda once, getters return them, and the public static methods forward to private content
 * methods that either skip their group or emit. The label bodies take a RowScope, while the icon
 * body takes only composer and changed flags.
 */
package uk.co.zensalor.ppmaps.ui.extras;

import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.ActionIcons;
import unnamed.ComposableFunction1;
import unnamed.ComposableLambdaBody;
import unnamed.ComposableLambdaImpl;
import unnamed.ComposeLambda;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.IconImage;
import unnamed.KeyedLambdaBody;
import unnamed.RowScope;
import unnamed.TextDefaults;
import unnamed.TextLabel;
import unnamed.Unit;

public final class ComposableSingletons$ExtrasUiKt {
    public static final ComposableSingletons$ExtrasUiKt INSTANCE = new ComposableSingletons$ExtrasUiKt();
    private static ComposeLambda doneButtonLambda;
    /**
     * Typed ComposableFunction1 and built from a KeyedLambdaBody because its content has no scope
     * receiver, unlike the two label lambdas.
     */
    private static ComposableFunction1 iconLambda;
    private static ComposeLambda tryAgainButtonLambda;

    static {
        ComposableLambdaBody doneButtonBody = new ComposableLambdaBody(16);
        doneButtonLambda = new ComposableLambdaImpl(-441763647, doneButtonBody, false);
        KeyedLambdaBody iconBody = new KeyedLambdaBody(14);
        iconLambda = new ComposableLambdaImpl(-1547342619, iconBody, false);
        ComposableLambdaBody tryAgainButtonBody = new ComposableLambdaBody(17);
        tryAgainButtonLambda = new ComposableLambdaImpl(628740168, tryAgainButtonBody, false);
    }

    /**
     * Forwards only composer and changed, since the icon content takes no scope.
     */
    public static Unit icon(Composer composer, int changed) {
        return iconContent(composer, changed);
    }

    public static Unit doneButton(RowScope rowScope, Composer composer, int changed) {
        return doneButtonContent(rowScope, composer, changed);
    }

    public static Unit tryAgainButton(RowScope rowScope, Composer composer, int changed) {
        return tryAgainButtonContent(rowScope, composer, changed);
    }

    private static final Unit tryAgainButtonContent(RowScope rowScope, Composer composer, int changed) {
        // A null rowScope throws NullPointerException here.
        rowScope.getClass();
        ComposerImpl composerImpl;
        // The label is re-emitted unless the masked changed bits equal 16 and the composer is
        // skipping.
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The caption colour is read from Pal through the composer on every pass that does not
            // skip, with TextDefaults.label passed alongside.
            TextLabel.render("Try again", null, Pal.INSTANCE.getAccent(composer, 6), 0L, TextDefaults.label, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 196614, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit iconContent(Composer composer, int changed) {
        ComposerImpl composerImpl;
        // Uses the mask of 3 and the value 2 instead of 0x11 and 16, matching its scopeless
        // signature.
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Passes null for both the text and the modifier, so only the ActionIcons icon and the
            // given flags reach IconImage.
            IconImage.render(ActionIcons.icon(), null, null, 0L, composer, 48, 12);
        }
        return Unit.INSTANCE;
    }

    private static final Unit doneButtonContent(RowScope rowScope, Composer composer, int changed) {
        rowScope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Same call as the try-again label except for the caption.
            TextLabel.render("Done", null, Pal.INSTANCE.getAccent(composer, 6), 0L, TextDefaults.label, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                    196614, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the icon lambda; the underscore in the name stands for the minus sign of its key.
     */
    public final ComposableFunction1 getLambda$_1547342619$app_release() {
        return iconLambda;
    }

    public final ComposeLambda getLambda$_441763647$app_release() {
        return doneButtonLambda;
    }

    public final ComposeLambda getLambda$628740168$app_release() {
        return tryAgainButtonLambda;
    }
}
