/*
 * Keeps fixed pieces of the alerts screens as static objects: fourteen s00 lambdas, six typed aw0
 * and eight typed zv0, are built once when the class loads. Getters whose names carry each
 * lambda's integer key hand them out. Beside them, private content methods each pass either a
 * fixed string such as "Save" to g33.b, or a value such as ia0.H() with a description such as
 * "Back" to h41.a. A public static render method forwards to each content method. Every content
 * method tests its change flags and the composer before drawing, and returns fa3.a on both paths.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import uk.co.zensalor.ppmaps.model.Brand;
import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.a90;
import unnamed.aw0;
import unnamed.bb1;
import unnamed.fa3;
import unnamed.g33;
import unnamed.h41;
import unnamed.ia0;
import unnamed.s00;
import unnamed.t00;
import unnamed.t10;
import unnamed.u00;
import unnamed.ur1;
import unnamed.v00;
import unnamed.w92;
import unnamed.wf1;
import unnamed.xa2;
import unnamed.xh2;
import unnamed.y10;
import unnamed.zv0;

public final class ComposableSingletons$AlertsScreenKt {
    /**
     * One shared instance: the getLambda getters are instance methods and are reached through it,
     * while the render methods are static.
     */
    public static final ComposableSingletons$AlertsScreenKt INSTANCE = new ComposableSingletons$AlertsScreenKt();
    /**
     * These fields are assigned only in the static initializer below, so each getter hands every
     * caller the same object. The aw0 fields are the six whose names match a content method that
     * also takes a row or column scope; the zv0 fields match the two-argument ones.
     */
    private static aw0 deleteButtonLambda;
    private static aw0 cancelButtonLambda;
    private static zv0 deleteConfirmTextLambda;
    private static aw0 saveButtonLambda;
    private static aw0 cancelFormButtonLambda;
    private static zv0 nameSpotHintLambda;
    private static zv0 exampleNameHintLambda;
    private static zv0 deleteIconLambda;
    private static aw0 loadingMessageLambda;
    private static aw0 emptyAlertsMessageLambda;
    private static zv0 backButtonLambda;
    private static zv0 lessIconLambda;
    private static zv0 moreIconLambda;
    private static zv0 defaultIconSlotLambda;

    static {
        // Each lambda is an s00 made from an integer key, a body object and false. The aw0 fields
        // get t00 or v00 bodies and the zv0 fields get u00 bodies, and no two fields share a body
        // class with the same number. Each key reappears in its getter name, with an underscore in
        // place of a minus sign: -1042883464 for loadingMessageLambda gives getLambda$_1042883464,
        // while the positive 1281093847 of backButtonLambda appears as is.
        t00 composableLambdaBody = new t00(28);
        deleteButtonLambda = new s00(-1652866127, composableLambdaBody, false);
        v00 composableLambdaBody2 = new v00(1);
        cancelButtonLambda = new s00(-1529584461, composableLambdaBody2, false);
        u00 keyedLambdaBody = new u00(9);
        deleteConfirmTextLambda = new s00(591979448, keyedLambdaBody, false);
        v00 composableLambdaBody3 = new v00(2);
        saveButtonLambda = new s00(1314919166, composableLambdaBody3, false);
        v00 composableLambdaBody4 = new v00(3);
        cancelFormButtonLambda = new s00(-759313988, composableLambdaBody4, false);
        u00 keyedLambdaBody2 = new u00(10);
        nameSpotHintLambda = new s00(971691543, keyedLambdaBody2, false);
        u00 keyedLambdaBody3 = new u00(3);
        exampleNameHintLambda = new s00(-1380095011, keyedLambdaBody3, false);
        u00 keyedLambdaBody4 = new u00(4);
        deleteIconLambda = new s00(1451852767, keyedLambdaBody4, false);
        t00 composableLambdaBody5 = new t00(29);
        loadingMessageLambda = new s00(-1042883464, composableLambdaBody5, false);
        v00 composableLambdaBody6 = new v00(0);
        emptyAlertsMessageLambda = new s00(-2087967455, composableLambdaBody6, false);
        u00 keyedLambdaBody5 = new u00(5);
        backButtonLambda = new s00(1281093847, keyedLambdaBody5, false);
        u00 keyedLambdaBody6 = new u00(6);
        lessIconLambda = new s00(1763300333, keyedLambdaBody6, false);
        u00 keyedLambdaBody7 = new u00(7);
        moreIconLambda = new s00(1655126820, keyedLambdaBody7, false);
        u00 keyedLambdaBody8 = new u00(8);
        defaultIconSlotLambda = new s00(-1781954552, keyedLambdaBody8, false);
    }

    /**
     * The render methods add only access: each forwards its arguments unchanged to the private
     * content method with the matching name and returns its result.
     */
    public static fa3 renderNameSpotHint(t10 composer, int i) {
        return nameSpotHintContent(composer, i);
    }

    public static fa3 renderExampleNameHint(t10 composer, int i) {
        return exampleNameHintContent(composer, i);
    }

    public static fa3 renderCancelButton(xh2 rowScope, t10 composer, int i) {
        return cancelButtonContent(rowScope, composer, i);
    }

    public static fa3 renderSaveButton(xh2 rowScope, t10 composer, int i) {
        return saveButtonContent(rowScope, composer, i);
    }

    public static fa3 renderBackButton(t10 composer, int i) {
        return backButtonContent(composer, i);
    }

    public static fa3 renderDeleteButton(xh2 rowScope, t10 composer, int i) {
        return deleteButtonContent(rowScope, composer, i);
    }

    public static fa3 renderEmptyAlertsMessage(wf1 columnScope, t10 composer, int i) {
        return emptyAlertsMessageContent(columnScope, composer, i);
    }

    public static fa3 renderLessIcon(t10 composer, int i) {
        return lessIconContent(composer, i);
    }

    public static fa3 renderLoadingMessage(wf1 columnScope, t10 composer, int i) {
        return loadingMessageContent(columnScope, composer, i);
    }

    public static fa3 renderCancelFormButton(xh2 rowScope, t10 composer, int i) {
        return cancelFormButtonContent(rowScope, composer, i);
    }

    public static fa3 renderDefaultIconSlot(t10 composer, int i) {
        return defaultIconSlotContent(composer, i);
    }

    public static fa3 renderMoreIcon(t10 composer, int i) {
        return moreIconContent(composer, i);
    }

    /**
     * Two-argument content methods mask the flags with 3 and compare with 2. For i = 2 or 6 the
     * composer is cast to y10, and if its A() is true, O() runs and nothing reaches h41.a. For i =
     * 0, 1 or 3 the call is always made. The cast happens only on the masked path, so a composer
     * that is not a y10 throws ClassCastException only when i & 3 is 2.
     */
    private static final fa3 backButtonContent(t10 composer, int i) {
        y10 impl;
        if ((i & 3) == 2 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            // Uses Pal's accent colour, the same one the More and Less icons use.
            h41.a(ia0.H(), "Back", null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
        }
        return fa3.a;
    }

    /**
     * Scoped content methods call getClass on the scope, which throws NullPointerException for
     * null before the flags are read, and use the scope for nothing else. Their mask is 17 against
     * 16: i = 16 or 18 may skip through O(), while i = 0 or 17 always draws.
     */
    private static final fa3 saveButtonContent(xh2 rowScope, t10 composer, int i) {
        rowScope.getClass();
        y10 impl;
        if ((i & 17) == 16 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            g33.b("Save", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    private static final fa3 deleteIconContent(t10 composer, int i) {
        y10 impl;
        if ((i & 3) == 2 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            // The only h41.a call here whose colour comes from AlertsScreenKt.getDim rather than
            // Pal's accent.
            h41.a(a90.w(), "Delete", null, AlertsScreenKt.getDim(composer, 0), composer, 48, 4);
        }
        return fa3.a;
    }

    private static final fa3 moreIconContent(t10 composer, int i) {
        y10 impl;
        if ((i & 3) == 2 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            h41.a(bb1.r(), "More", null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
        }
        return fa3.a;
    }

    private static final fa3 lessIconContent(t10 composer, int i) {
        y10 impl;
        if ((i & 3) == 2 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            h41.a(xa2.n(), "Less", null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
        }
        return fa3.a;
    }

    private static final fa3 deleteConfirmTextContent(t10 composer, int i) {
        y10 impl;
        if ((i & 3) == 2 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            g33.b("Delete this alert?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    private static final fa3 nameSpotHintContent(t10 composer, int i) {
        y10 impl;
        if ((i & 3) == 2 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            g33.b("Name this spot", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    private static final fa3 loadingMessageContent(wf1 columnScope, t10 composer, int i) {
        columnScope.getClass();
        y10 impl;
        if ((i & 17) == 16 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            // The dim colour is read into a local first and passed with a modifier built from
            // ur1.d, 0.0f and 16.0f; emptyAlertsMessageContent repeats this shape with its own
            // string.
            long dim = AlertsScreenKt.getDim(composer, 0);
            g33.b("Loading…", androidx.compose.foundation.layout.b.j(ur1.d, 0.0f, 16.0f, 1), dim, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 131064);
        }
        return fa3.a;
    }

    private static final fa3 exampleNameHintContent(t10 composer, int i) {
        y10 impl;
        if ((i & 3) == 2 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            g33.b("e.g. Home", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    private static final fa3 cancelButtonContent(xh2 rowScope, t10 composer, int i) {
        rowScope.getClass();
        y10 impl;
        if ((i & 17) == 16 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            // Makes the same call as cancelFormButtonContent, but the two are separate methods, so
            // a change to one does not carry over to the other.
            g33.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    private static final fa3 deleteButtonContent(xh2 rowScope, t10 composer, int i) {
        rowScope.getClass();
        y10 impl;
        if ((i & 17) == 16 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            // The only text call given a colour from Brand's red; its trailing numbers 390 and
            // 131066 differ from the 6 and 131070 of the plain calls.
            g33.b("Delete", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 defaultIconSlotContent(t10 composer, int i) {
        y10 impl;
        if ((i & 3) == 2 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            // Passes no description and 0L for the colour, and 12 as its last number where the
            // other h41.a calls pass 4.
            h41.a(w92.f(), null, null, 0L, composer, 48, 12);
        }
        return fa3.a;
    }

    private static final fa3 emptyAlertsMessageContent(wf1 columnScope, t10 composer, int i) {
        columnScope.getClass();
        y10 impl;
        if ((i & 17) == 16 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            long dim = AlertsScreenKt.getDim(composer, 0);
            g33.b("No alerts in the last 7 days.", androidx.compose.foundation.layout.b.j(ur1.d, 0.0f, 16.0f, 1), dim, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 131064);
        }
        return fa3.a;
    }

    private static final fa3 cancelFormButtonContent(xh2 rowScope, t10 composer, int i) {
        rowScope.getClass();
        y10 impl;
        if ((i & 17) == 16 && (impl = (y10) composer).A()) {
            impl.O();
        } else {
            g33.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    public static fa3 renderDeleteConfirmText(t10 composer, int i) {
        return deleteConfirmTextContent(composer, i);
    }

    public static fa3 renderDeleteIcon(t10 composer, int i) {
        return deleteIconContent(composer, i);
    }

    /**
     * Each getter returns its stored field as is, so repeated calls and different callers get the
     * same s00.
     */
    public final aw0 getLambda$_1042883464$app_release() {
        return loadingMessageLambda;
    }

    public final zv0 getLambda$_1380095011$app_release() {
        return exampleNameHintLambda;
    }

    public final aw0 getLambda$_1529584461$app_release() {
        return cancelButtonLambda;
    }

    public final aw0 getLambda$_1652866127$app_release() {
        return deleteButtonLambda;
    }

    public final zv0 getLambda$_1781954552$app_release() {
        return defaultIconSlotLambda;
    }

    public final aw0 getLambda$_2087967455$app_release() {
        return emptyAlertsMessageLambda;
    }

    public final aw0 getLambda$_759313988$app_release() {
        return cancelFormButtonLambda;
    }

    public final zv0 getLambda$1281093847$app_release() {
        return backButtonLambda;
    }

    public final aw0 getLambda$1314919166$app_release() {
        return saveButtonLambda;
    }

    public final zv0 getLambda$1451852767$app_release() {
        return deleteIconLambda;
    }

    public final zv0 getLambda$1655126820$app_release() {
        return moreIconLambda;
    }

    public final zv0 getLambda$1763300333$app_release() {
        return lessIconLambda;
    }

    public final zv0 getLambda$591979448$app_release() {
        return deleteConfirmTextLambda;
    }

    public final zv0 getLambda$971691543$app_release() {
        return nameSpotHintLambda;
    }
}
