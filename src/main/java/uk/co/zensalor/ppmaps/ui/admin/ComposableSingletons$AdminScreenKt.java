/*
 * Holds 37 fixed pieces of admin screen content as static s00 values created when the class loads,
 * each returned by a getter on the shared INSTANCE. Each public static method forwards to a
 * private body named after it. Fields typed aw0 pair with bodies that take a scope and test
 * changed & 0x11 against 16; zv0 fields pair with two-argument bodies that test changed & 3
 * against 2. The bodies pass fixed text, icons and colours to g33.b, h41.a and AdminScreenKt
 * helpers, and three icon bodies build a painter on first use and keep it in a static field.
 */
package uk.co.zensalor.ppmaps.ui.admin;

import androidx.compose.foundation.layout.c;

import uk.co.zensalor.ppmaps.model.Brand;
import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.a90;
import unnamed.aw0;
import unnamed.b51;
import unnamed.bb1;
import unnamed.c51;
import unnamed.fa3;
import unnamed.g33;
import unnamed.h41;
import unnamed.ia0;
import unnamed.id0;
import unnamed.nc3;
import unnamed.np;
import unnamed.oy;
import unnamed.qa2;
import unnamed.qh3;
import unnamed.qu0;
import unnamed.s00;
import unnamed.sb1;
import unnamed.t00;
import unnamed.t10;
import unnamed.tj3;
import unnamed.tx;
import unnamed.ub3;
import unnamed.vu2;
import unnamed.w92;
import unnamed.wf1;
import unnamed.xa2;
import unnamed.xh2;
import unnamed.y02;
import unnamed.y10;
import unnamed.zv0;

public final class ComposableSingletons$AdminScreenKt {

    public final zv0 getLambda$1830293374$app_release() {
        return backButton;
    }

    public final aw0 getLambda$615361488$app_release() {
        return cancelButton;
    }

    public final aw0 getLambda$_2055292804$app_release() {
        return cardContent;
    }

    public final aw0 getLambda$_2137319101$app_release() {
        return doneButton;
    }

    public final aw0 getLambda$257117238$app_release() {
        return emptyFooter;
    }

    public final aw0 getLambda$1449412813$app_release() {
        return loadingContent;
    }

    public final aw0 getLambda$2145271846$app_release() {
        return loadingState;
    }

    public final aw0 getLambda$2044298794$app_release() {
        return loadingOverlay;
    }

    public final aw0 getLambda$_1260503858$app_release() {
        return noWorkersText;
    }

    public final aw0 getLambda$681939402$app_release() {
        return outageAlertsFooter;
    }

    public final aw0 getLambda$730478379$app_release() {
        return activityFooter;
    }

    public final aw0 getLambda$1175641093$app_release() {
        return saveWorkerCountsButton;
    }

    public final aw0 getLambda$492167984$app_release() {
        return sendToEveryoneButton;
    }

    public final aw0 getLambda$1182176882$app_release() {
        return startQuestScanButton;
    }

    public final aw0 getLambda$_1589667173$app_release() {
        return stopQuestScanButton;
    }

    public final aw0 getLambda$_1515811781$app_release() {
        return workersSectionTitle;
    }

    public final zv0 getLambda$_1593401064$app_release() {
        return overflowMenuButton;
    }

    public final zv0 getLambda$829310224$app_release() {
        return startAllQuestsButton;
    }

    public final zv0 getLambda$1742147885$app_release() {
        return scanIconButton;
    }

    public final zv0 getLambda$_26727943$app_release() {
        return stopQuestsButton;
    }

    public final zv0 getLambda$1036935894$app_release() {
        return redIconButton;
    }

    public final zv0 getLambda$_1680665448$app_release() {
        return testOutageAlertButton;
    }

    public final zv0 getLambda$_617001611$app_release() {
        return unlabelledIconButton;
    }

    public final zv0 getLambda$_1769451771$app_release() {
        return secondaryIconButton;
    }

    public final zv0 getLambda$_1519518162$app_release() {
        return fewerButton;
    }

    public final zv0 getLambda$2026209495$app_release() {
        return moreButton;
    }

    public final zv0 getLambda$888305805$app_release() {
        return actionsButton;
    }

    public final zv0 getLambda$1942224789$app_release() {
        return restartButton;
    }

    public final zv0 getLambda$2038171544$app_release() {
        return tertiaryIconButton;
    }

    public final zv0 getLambda$758769228$app_release() {
        return rebootButton;
    }

    public final zv0 getLambda$_1525679729$app_release() {
        return powerButtonIcon;
    }

    public final zv0 getLambda$_656702352$app_release() {
        return disableButton;
    }

    public final zv0 getLambda$_52976461$app_release() {
        return pauseIcon;
    }

    public final zv0 getLambda$_148596167$app_release() {
        return enableButton;
    }

    public final zv0 getLambda$_1524502724$app_release() {
        return playIcon;
    }

    public final zv0 getLambda$_57955399$app_release() {
        return titleHint;
    }

    public final zv0 getLambda$_1432593936$app_release() {
        return messageButton;
    }

    /**
     * The getters above are instance methods, so outside code reaches the fields through this
     * INSTANCE.
     */
    public static final ComposableSingletons$AdminScreenKt INSTANCE = new ComposableSingletons$AdminScreenKt();
    /**
     * The np indices in this block cover 8 to 29 with no repeats, and the t00 indices cover 8 to
     * 22. Together with the billing and trials singletons, t00 indices run from 0 to 27 without a
     * clash.
     */
    private static zv0 overflowMenuButton = new s00(-1593401064, new np(8), false);
    private static zv0 startAllQuestsButton = new s00(829310224, new np(10), false);
    private static zv0 scanIconButton = new s00(1742147885, new np(19), false);
    private static zv0 stopQuestsButton = new s00(-26727943, new np(23), false);
    private static zv0 redIconButton = new s00(1036935894, new np(24), false);
    private static zv0 testOutageAlertButton = new s00(-1680665448, new np(25), false);
    private static zv0 unlabelledIconButton = new s00(-617001611, new np(26), false);
    private static zv0 secondaryIconButton = new s00(-1769451771, new np(27), false);
    private static zv0 backButton = new s00(1830293374, new np(28), false);
    private static aw0 doneButton = new s00(-2137319101, new t00(16), false);
    private static aw0 cancelButton = new s00(615361488, new t00(10), false);
    private static aw0 loadingOverlay = new s00(2044298794, new t00(15), false);
    private static aw0 saveWorkerCountsButton = new s00(1175641093, new t00(17), false);
    private static aw0 startQuestScanButton = new s00(1182176882, new t00(18), false);
    private static aw0 stopQuestScanButton = new s00(-1589667173, new t00(19), false);
    private static aw0 workersSectionTitle = new s00(-1515811781, new t00(20), false);
    private static aw0 noWorkersText = new s00(-1260503858, new t00(21), false);
    /**
     * cardContent refers to noWorkersText only inside its body, at run time. Field order therefore
     * does not affect whether that value is ready.
     */
    private static aw0 cardContent = new s00(-2055292804, new t00(22), false);
    private static zv0 fewerButton = new s00(-1519518162, new np(29), false);
    private static zv0 moreButton = new s00(2026209495, new np(9), false);
    /**
     * loadingState, loadingOverlay and loadingContent have identical bodies that each call
     * AdminScreenKt.Loading(composer, 0); only their keys and t00 indices differ.
     */
    private static aw0 loadingState = new s00(2145271846, new t00(8), false);
    private static aw0 outageAlertsFooter = new s00(681939402, new t00(9), false);
    private static zv0 actionsButton = new s00(888305805, new np(11), false);
    private static zv0 restartButton = new s00(1942224789, new np(12), false);
    private static zv0 tertiaryIconButton = new s00(2038171544, new np(13), false);
    private static zv0 rebootButton = new s00(758769228, new np(14), false);
    private static zv0 powerButtonIcon = new s00(-1525679729, new np(15), false);
    private static zv0 disableButton = new s00(-656702352, new np(16), false);
    private static zv0 pauseIcon = new s00(-52976461, new np(17), false);
    private static zv0 enableButton = new s00(-148596167, new np(18), false);
    private static zv0 playIcon = new s00(-1524502724, new np(20), false);
    private static aw0 loadingContent = new s00(1449412813, new t00(11), false);
    private static aw0 emptyFooter = new s00(257117238, new t00(12), false);
    private static aw0 activityFooter = new s00(730478379, new t00(13), false);
    private static zv0 titleHint = new s00(-57955399, new np(21), false);
    private static zv0 messageButton = new s00(-1432593936, new np(22), false);
    private static aw0 sendToEveryoneButton = new s00(492167984, new t00(14), false);

    /**
     * Each public wrapper adds nothing; the body carries the flag test and the content.
     */
    public static fa3 powerButtonIcon(t10 composer, int changed) {
        return powerButtonIconBody(composer, changed);
    }

    public static fa3 loadingContent(wf1 columnScope, t10 composer, int changed) {
        return loadingContentBody(columnScope, composer, changed);
    }

    public static fa3 saveWorkerCountsButton(xh2 rowScope, t10 composer, int changed) {
        return saveWorkerCountsButtonBody(rowScope, composer, changed);
    }

    public static fa3 titleHint(t10 composer, int changed) {
        return titleHintBody(composer, changed);
    }

    public static fa3 cardContent(wf1 columnScope, t10 composer, int changed) {
        return cardContentBody(columnScope, composer, changed);
    }

    public static fa3 loadingState(wf1 columnScope, t10 composer, int changed) {
        return loadingStateBody(columnScope, composer, changed);
    }

    public static fa3 redIconButton(t10 composer, int changed) {
        return redIconButtonBody(composer, changed);
    }

    public static fa3 emptyFooter(wf1 columnScope, t10 composer, int changed) {
        return emptyFooterBody(columnScope, composer, changed);
    }

    public static fa3 noWorkersText(oy itemScope, t10 composer, int changed) {
        return noWorkersTextBody(itemScope, composer, changed);
    }

    public static fa3 playIcon(t10 composer, int changed) {
        return playIconBody(composer, changed);
    }

    public static fa3 rebootButton(t10 composer, int changed) {
        return rebootButtonBody(composer, changed);
    }

    public static fa3 moreButton(t10 composer, int changed) {
        return moreButtonBody(composer, changed);
    }

    public static fa3 startQuestScanButton(xh2 rowScope, t10 composer, int changed) {
        return startQuestScanButtonBody(rowScope, composer, changed);
    }

    public static fa3 pauseIcon(t10 composer, int changed) {
        return pauseIconBody(composer, changed);
    }

    public static fa3 disableButton(t10 composer, int changed) {
        return disableButtonBody(composer, changed);
    }

    public static fa3 actionsButton(t10 composer, int changed) {
        return actionsButtonBody(composer, changed);
    }

    public static fa3 testOutageAlertButton(t10 composer, int changed) {
        return testOutageAlertButtonBody(composer, changed);
    }

    public static fa3 cancelButton(xh2 rowScope, t10 composer, int changed) {
        return cancelButtonBody(rowScope, composer, changed);
    }

    public static fa3 unlabelledIconButton(t10 composer, int changed) {
        return unlabelledIconButtonBody(composer, changed);
    }

    public static fa3 overflowMenuButton(t10 composer, int changed) {
        return overflowMenuButtonBody(composer, changed);
    }

    public static fa3 secondaryIconButton(t10 composer, int changed) {
        return secondaryIconButtonBody(composer, changed);
    }

    public static fa3 enableButton(t10 composer, int changed) {
        return enableButtonBody(composer, changed);
    }

    public static fa3 outageAlertsFooter(wf1 columnScope, t10 composer, int changed) {
        return outageAlertsFooterBody(columnScope, composer, changed);
    }

    public static fa3 scanIconButton(t10 composer, int changed) {
        return scanIconButtonBody(composer, changed);
    }

    public static fa3 workersSectionTitle(wf1 columnScope, t10 composer, int changed) {
        return workersSectionTitleBody(columnScope, composer, changed);
    }

    public static fa3 restartButton(t10 composer, int changed) {
        return restartButtonBody(composer, changed);
    }

    public static fa3 activityFooter(wf1 columnScope, t10 composer, int changed) {
        return activityFooterBody(columnScope, composer, changed);
    }

    public static fa3 stopQuestsButton(t10 composer, int changed) {
        return stopQuestsButtonBody(composer, changed);
    }

    public static fa3 doneButton(xh2 rowScope, t10 composer, int changed) {
        return doneButtonBody(rowScope, composer, changed);
    }

    public static fa3 messageButton(t10 composer, int changed) {
        return messageButtonBody(composer, changed);
    }

    public static fa3 sendToEveryoneButton(xh2 rowScope, t10 composer, int changed) {
        return sendToEveryoneButtonBody(rowScope, composer, changed);
    }

    public static fa3 startAllQuestsButton(t10 composer, int changed) {
        return startAllQuestsButtonBody(composer, changed);
    }

    public static fa3 loadingOverlay(wf1 columnScope, t10 composer, int changed) {
        return loadingOverlayBody(columnScope, composer, changed);
    }

    public static fa3 fewerButton(t10 composer, int changed) {
        return fewerButtonBody(composer, changed);
    }

    public static fa3 backButton(t10 composer, int changed) {
        return backButtonBody(composer, changed);
    }

    public static fa3 stopQuestScanButton(xh2 rowScope, t10 composer, int changed) {
        return stopQuestScanButtonBody(rowScope, composer, changed);
    }

    public static fa3 tertiaryIconButton(t10 composer, int changed) {
        return tertiaryIconButtonBody(composer, changed);
    }

    private static final fa3 redIconButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        // Content runs when changed & 3 is not 2, or when A() returns false. With changed = 2, A()
        // decides; with changed = 0 or 3, h41.a always runs. The else branch is reached only after
        // the assignment inside the condition has run.
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // In this file, h41.a calls that pass a colour end with 48, 4, and calls passing 0L
            // end with 48, 12; keep that pairing when changing the tint argument.
            h41.a(ub3.m(), null, null, Brand.INSTANCE.getRed_0d7_KjU(), composer, 48, 4);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 saveWorkerCountsButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Emits an icon, then qa2.c with c.n(6.0f), then the label, in that order. The 6.0f
            // call sits between the two, so reordering moves it.
            h41.a(bb1.u(), null, null, 0L, composer, 48, 12);
            qa2.c(composer, c.n(6.0f));
            // Passes qu0.i but no colour, so the trailing ints are 196614 and 131038, a pairing
            // that also appears in sendToEveryoneButtonBody.
            g33.b("Save worker counts", null, 0L, 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614,
                    0, 131038);
        }
        return fa3.a;
    }

    private static final fa3 startQuestScanButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // The accent is read through the composer twice, once for the icon and once for the
            // label, so both follow the same Pal value.
            h41.a(qh3.D(), null, null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
            qa2.c(composer, c.n(6.0f));
            g33.b("Start quest scan", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 loadingContentBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Delegates entirely to AdminScreenKt.Loading with 0 as its flags.
            AdminScreenKt.Loading(composer, 0);
        }
        return fa3.a;
    }

    private static final fa3 scanIconButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Uses the same qh3.D() icon as startQuestScanButtonBody but with no tint, hence 48,
            // 12.
            h41.a(qh3.D(), null, null, 0L, composer, 48, 12);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 loadingStateBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            AdminScreenKt.Loading(composer, 0);
        }
        return fa3.a;
    }

    private static final fa3 backButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Passes "Back" as the second argument, where the untitled icons here pass null.
            h41.a(ia0.H(), "Back", null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 restartButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Label-only call: no colour and no qu0.i, so it ends 6, 0, 131070.
            g33.b("Restart app", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 moreButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Uses bb1.r() and the label "More"; overflowMenuButtonBody also passes "More" but
            // with the a90.z() icon.
            h41.a(bb1.r(), "More", null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 tertiaryIconButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            h41.a(w92.e(), null, null, 0L, composer, 48, 12);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 pauseIconBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // bb1.k acts as a lazy cache: the first run builds the painter and stores it, and
            // later runs find it non-null and skip the build.
            c51 painter = bb1.k;
            // Builds the icon once and caches it.
            if (painter == null) {
                // The name string and the four 24.0f values are fixed inputs to the builder, and
                // the painter is created from it by builder.b() below.
                b51 builder = new b51("Filled.PauseCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int defaultFillType = nc3.a;
                vu2 fill = new vu2(tx.b);
                // The calls from here to the first b() match those in playIconBody exactly, so a
                // change to this shared part belongs in both bodies.
                sb1 path = y02.g(12.0f, 2.0f);
                path.c(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                path.l(4.48f, 10.0f, 10.0f, 10.0f);
                path.l(10.0f, -4.48f, 10.0f, -10.0f);
                path.k(17.52f, 2.0f, 12.0f, 2.0f);
                path.b();
                // From here on, two sub-paths specific to this icon follow, each ended by b(),
                // using the values 11, 9, 8, 2 and 16 and then 15, -2, 8, 2 and 16.
                path.j(11.0f, 16.0f);
                path.e(9.0f);
                path.m(8.0f);
                path.f(2.0f);
                path.m(16.0f);
                path.b();
                path.j(15.0f, 16.0f);
                path.f(-2.0f);
                path.m(8.0f);
                path.f(2.0f);
                path.m(16.0f);
                path.b();
                // All three sub-paths reach the builder together through path.d, with the single
                // fill made from tx.b.
                b51.a(builder, path.d, fill);
                painter = builder.b();
                // Writing the painter back is what makes the null check above skip the build on
                // later runs.
                bb1.k = painter;
            }
            h41.a(painter, null, null, 0L, composer, 48, 12);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 disableButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            g33.b("Disable", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 actionsButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Same a90.z() icon as overflowMenuButtonBody, but labelled "Actions" and tinted with
            // getSecondary instead of the accent.
            h41.a(a90.z(), "Actions", null, AdminScreenKt.getSecondary(composer, 0), composer, 48, 4);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 noWorkersTextBody(oy itemScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Takes an oy scope rather than a row or column scope, yet uses the same 0x11 test as
            // the other three-argument bodies.
            g33.b("No workers running", null, AdminScreenKt.getSecondary(composer, 0), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 messageButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            g33.b("Message", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 enableButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            g33.b("Enable", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 workersSectionTitleBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // The 6 flag passed with the fixed "Workers" string matches the flag used with fixed
            // strings in the g33.b calls.
            AdminScreenKt.SectionTitle("Workers", composer, 6);
        }
        return fa3.a;
    }

    private static final fa3 fewerButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Same shape as backButtonBody and moreButtonBody, with xa2.n() and "Fewer".
            h41.a(xa2.n(), "Fewer", null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 playIconBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Same lazy-build pattern as pauseIconBody, cached in tj3.q instead of bb1.k.
            c51 painter = tj3.q;
            // Builds the icon once and caches it.
            if (painter == null) {
                b51 builder = new b51("Filled.PlayCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int defaultFillType = nc3.a;
                vu2 fill = new vu2(tx.b);
                sb1 path = y02.g(12.0f, 2.0f);
                path.c(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                path.l(4.48f, 10.0f, 10.0f, 10.0f);
                path.l(10.0f, -4.48f, 10.0f, -10.0f);
                path.k(17.52f, 2.0f, 12.0f, 2.0f);
                path.b();
                // After the shared ring, a single sub-path uses 9.5, 16.5, -9, 7 and 4.5, and ends
                // back at its starting point (9.5, 16.5) before b().
                path.j(9.5f, 16.5f);
                path.n(-9.0f);
                path.i(7.0f, 4.5f);
                path.h(9.5f, 16.5f);
                path.b();
                b51.a(builder, path.d, fill);
                painter = builder.b();
                // Stores the built painter so later runs reuse it.
                tj3.q = painter;
            }
            h41.a(painter, null, null, 0L, composer, 48, 12);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 powerButtonIconBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Cached in ia0.l; unlike the pause and play bodies, this painter is tinted with the
            // Brand red when drawn.
            c51 painter = ia0.l;
            // Builds the icon once and caches it.
            if (painter == null) {
                b51 builder = new b51("Filled.PowerSettingsNew", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int defaultFillType = nc3.a;
                vu2 fill = new vu2(tx.b);
                // Starts from new sb1(1) and a j(13, 3) call rather than y02.g, so it shares no
                // leading path calls with the pause and play icons.
                sb1 path = new sb1(1);
                path.j(13.0f, 3.0f);
                path.f(-2.0f);
                path.n(10.0f);
                path.f(2.0f);
                path.h(13.0f, 3.0f);
                path.b();
                // The second sub-path starts at (17.83, 5.17) and mixes absolute c/h calls with
                // relative d/l calls before the final b().
                path.j(17.83f, 5.17f);
                path.i(-1.42f, 1.42f);
                path.c(17.99f, 7.86f, 19.0f, 9.81f, 19.0f, 12.0f);
                path.d(0.0f, 3.87f, -3.13f, 7.0f, -7.0f, 7.0f);
                path.l(-7.0f, -3.13f, -7.0f, -7.0f);
                path.d(0.0f, -2.19f, 1.01f, -4.14f, 2.58f, -5.42f);
                path.h(6.17f, 5.17f);
                path.c(4.23f, 6.82f, 3.0f, 9.26f, 3.0f, 12.0f);
                path.d(0.0f, 4.97f, 4.03f, 9.0f, 9.0f, 9.0f);
                path.l(9.0f, -4.03f, 9.0f, -9.0f);
                path.d(0.0f, -2.74f, -1.23f, -5.18f, -3.17f, -6.83f);
                path.b();
                b51.a(builder, path.d, fill);
                painter = builder.b();
                ia0.l = painter;
            }
            h41.a(painter, null, null, Brand.INSTANCE.getRed_0d7_KjU(), composer, 48, 4);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 stopQuestScanButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // The icon and the label both use the Brand red, matching the reverse of
            // startQuestScanButtonBody, which uses the accent for both.
            h41.a(ub3.m(), null, null, Brand.INSTANCE.getRed_0d7_KjU(), composer, 48, 4);
            qa2.c(composer, c.n(6.0f));
            g33.b("Stop quest scan", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0,
                    0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 overflowMenuButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Uses "More" with the accent, where actionsButtonBody uses the same a90.z() icon with
            // "Actions" and the secondary colour.
            h41.a(a90.z(), "More", null, Pal.INSTANCE.getAccent(composer, 6), composer, 48, 4);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 testOutageAlertButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Label-only call, so it ends 6, 0, 131070.
            g33.b("Send a test outage alert", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6,
                    0, 131070);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 secondaryIconButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // w92.f() is also the icon in the trials singleton's icon body; w92.e() is used by
            // tertiaryIconButtonBody.
            h41.a(w92.f(), null, null, 0L, composer, 48, 12);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 activityFooterBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Passes the fixed footer string with flag 6 to AdminScreenKt.Footer, like the other
            // two footers.
            AdminScreenKt.Footer("Used the app, a map or alerts in the last 5 minutes. Orange: a newer version is out.",
                    composer, 6);
        }
        return fa3.a;
    }

    private static final fa3 doneButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Same argument set as the billing Remind button: accent plus qu0.i, ending 196614, 0,
            // 131034.
            g33.b("Done", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    private static final fa3 stopQuestsButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Red with no qu0.i, so it ends 6, 0, 131066.
            g33.b("Stop quests everywhere", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 titleHintBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Label-only call, with the standard 131070 ending.
            g33.b("Title, e.g. Community Day today!", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131070);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 unlabelledIconButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // id0.K() with no label or tint, so it ends 48, 12.
            h41.a(id0.K(), null, null, 0L, composer, 48, 12);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 outageAlertsFooterBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Same call shape as activityFooterBody and emptyFooterBody; only the string differs.
            AdminScreenKt.Footer("Outage alerts from the scan monitor arrive as notifications in the iPhone app, as well as in Discord.",
                    composer, 6);
        }
        return fa3.a;
    }

    private static final fa3 startAllQuestsButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Label-only, matching the restart, disable, enable and message bodies.
            g33.b("Start quests in all areas", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6,
                    0, 131070);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 rebootButtonBody(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) != 2 || !(composerImpl = (y10) composer).A()) {
            // Red label with no qu0.i, matching stopQuestsButtonBody.
            g33.b("Reboot device", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131066);
        } else {
            composerImpl.O();
        }
        return fa3.a;
    }

    private static final fa3 cancelButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Identical to the cancel bodies in the billing and trials singletons, apart from the
            // key and t00 index that select it.
            g33.b("Cancel", null, AdminScreenKt.getSecondary(composer, 0), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 sendToEveryoneButtonBody(xh2 rowScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Icon with no tint (48, 12), then the 6.0f qa2.c call, then a qu0.i label, the same
            // order as saveWorkerCountsButtonBody.
            h41.a(bb1.t(), null, null, 0L, composer, 48, 12);
            qa2.c(composer, c.n(6.0f));
            g33.b("Send to everyone", null, 0L, 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614, 0,
                    131038);
        }
        return fa3.a;
    }

    private static final fa3 loadingOverlayBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            AdminScreenKt.Loading(composer, 0);
        }
        return fa3.a;
    }

    private static final fa3 emptyFooterBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // The shortest footer; Footer receives the string and the same flag 6.
            AdminScreenKt.Footer("Nobody right now.", composer, 6);
        }
        return fa3.a;
    }

    private static final fa3 cardContentBody(wf1 columnScope, t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            // Reads the static noWorkersText field directly and passes it with null, 48 and 1 to
            // AdminScreenKt.Card, so this content nests the "No workers running" body inside the
            // card.
            AdminScreenKt.Card(null, noWorkersText, composer, 48, 1);
        }
        return fa3.a;
    }
}
