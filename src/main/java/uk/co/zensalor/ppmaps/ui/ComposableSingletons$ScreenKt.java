/*
 * Holds twenty prebuilt lambda objects for the main screen's buttons and links, each paired by
 * name with a content method that draws one label or icon. Eleven fields are typed zv0, and their
 * content methods take only composer and changed, guarding on changed & 3. The other nine are
 * typed aw0 and take a row scope as well, which they null-check, guarding on changed & 0x11. All
 * lambdas are created once in the static initializer. Every content method returns fa3.a, whether
 * it drew or skipped.
 */
package uk.co.zensalor.ppmaps.ui;

import uk.co.zensalor.ppmaps.model.Brand;

import unnamed.aw0;
import unnamed.fa3;
import unnamed.g33;
import unnamed.h41;
import unnamed.qu0;
import unnamed.s00;
import unnamed.t10;
import unnamed.tj3;
import unnamed.tx;
import unnamed.u00;
import unnamed.xh2;
import unnamed.y10;
import unnamed.z00;
import unnamed.zv0;

/**
 * Only INSTANCE is created; the getters read static fields, so they return the same objects to
 * every caller.
 */
public final class ComposableSingletons$ScreenKt {
    public static final ComposableSingletons$ScreenKt INSTANCE = new ComposableSingletons$ScreenKt();
    /**
     * These private fields are assigned only in the static block, so they are never null after
     * class initialisation.
     */
    private static zv0 dismissButtonLambda;
    private static zv0 turnOffHeatmapButtonLambda;
    private static zv0 pokemonFiltersButtonLambda;
    private static zv0 showAllPokemonButtonLambda;
    private static zv0 raidFiltersButtonLambda;
    private static zv0 questRocketFiltersButtonLambda;
    private static zv0 walkRouteButtonLambda;
    private static zv0 nestFiltersButtonLambda;
    private static zv0 eventsButtonLambda;
    private static zv0 tappableFiltersButtonLambda;
    private static aw0 takeTourButtonLambda;
    private static aw0 signOutButtonLambda;
    private static aw0 signInDiscordButtonLambda;
    private static aw0 checkUpdatesButtonLambda;
    private static aw0 turnOffButtonLambda;
    private static zv0 searchPokemonButtonLambda;
    private static aw0 joinButtonLambda;
    private static aw0 payNowButtonLambda;
    private static aw0 workersButtonLambda;
    private static aw0 manageMembershipButtonLambda;

    static {
        // The u00 bodies use integers 19 to 29 and the z00 bodies 19 to 27, but not in field
        // order; manageMembershipButtonBody takes z00(19) last. Match fields to bodies by name.
        u00 dismissButtonBody = new u00(19);
        dismissButtonLambda = new s00(686526904, dismissButtonBody, false);
        u00 turnOffHeatmapButtonBody = new u00(20);
        turnOffHeatmapButtonLambda = new s00(-1452484324, turnOffHeatmapButtonBody, false);
        u00 pokemonFiltersButtonBody = new u00(21);
        pokemonFiltersButtonLambda = new s00(1067291268, pokemonFiltersButtonBody, false);
        u00 showAllPokemonButtonBody = new u00(22);
        showAllPokemonButtonLambda = new s00(1960991227, showAllPokemonButtonBody, false);
        u00 raidFiltersButtonBody = new u00(23);
        raidFiltersButtonLambda = new s00(-820155441, raidFiltersButtonBody, false);
        u00 questRocketFiltersButtonBody = new u00(24);
        questRocketFiltersButtonLambda = new s00(-534486831, questRocketFiltersButtonBody, false);
        u00 walkRouteButtonBody = new u00(25);
        walkRouteButtonLambda = new s00(392267922, walkRouteButtonBody, false);
        u00 nestFiltersButtonBody = new u00(26);
        nestFiltersButtonLambda = new s00(468227069, nestFiltersButtonBody, false);
        u00 eventsButtonBody = new u00(27);
        eventsButtonLambda = new s00(-172859074, eventsButtonBody, false);
        u00 tappableFiltersButtonBody = new u00(28);
        tappableFiltersButtonLambda = new s00(36850389, tappableFiltersButtonBody, false);
        z00 takeTourButtonBody = new z00(20);
        takeTourButtonLambda = new s00(-409641795, takeTourButtonBody, false);
        z00 signOutButtonBody = new z00(21);
        signOutButtonLambda = new s00(406679220, signOutButtonBody, false);
        z00 signInDiscordButtonBody = new z00(22);
        signInDiscordButtonLambda = new s00(-665430524, signInDiscordButtonBody, false);
        z00 checkUpdatesButtonBody = new z00(23);
        checkUpdatesButtonLambda = new s00(-752935087, checkUpdatesButtonBody, false);
        z00 turnOffButtonBody = new z00(24);
        turnOffButtonLambda = new s00(-1556056184, turnOffButtonBody, false);
        u00 searchPokemonButtonBody = new u00(29);
        searchPokemonButtonLambda = new s00(1927976901, searchPokemonButtonBody, false);
        z00 joinButtonBody = new z00(25);
        joinButtonLambda = new s00(-1454648844, joinButtonBody, false);
        z00 payNowButtonBody = new z00(26);
        payNowButtonLambda = new s00(1507285059, payNowButtonBody, false);
        z00 workersButtonBody = new z00(27);
        workersButtonLambda = new s00(-1779587775, workersButtonBody, false);
        z00 manageMembershipButtonBody = new z00(19);
        manageMembershipButtonLambda = new s00(1767711955, manageMembershipButtonBody, false);
    }

    /**
     * The render methods pass their arguments unchanged to one content method each. Whether a
     * render method takes a scope matches its content method.
     */
    public static fa3 renderTurnOffHeatmapButton(t10 composer, int changed) {
        return turnOffHeatmapButtonContent(composer, changed);
    }

    public static fa3 renderTappableFiltersButton(t10 composer, int changed) {
        return tappableFiltersButtonContent(composer, changed);
    }

    public static fa3 renderTurnOffButton(xh2 rowScope, t10 composer, int changed) {
        return turnOffButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderEventsButton(t10 composer, int changed) {
        return eventsButtonContent(composer, changed);
    }

    public static fa3 renderRaidFiltersButton(t10 composer, int changed) {
        return raidFiltersButtonContent(composer, changed);
    }

    public static fa3 renderSearchPokemonButton(t10 composer, int changed) {
        return searchPokemonButtonContent(composer, changed);
    }

    public static fa3 renderPayNowButton(xh2 rowScope, t10 composer, int changed) {
        return payNowButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderCheckUpdatesButton(xh2 rowScope, t10 composer, int changed) {
        return checkUpdatesButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderSignOutButton(xh2 rowScope, t10 composer, int changed) {
        return signOutButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderSignInDiscordButton(xh2 rowScope, t10 composer, int changed) {
        return signInDiscordButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderDismissButton(t10 composer, int changed) {
        return dismissButtonContent(composer, changed);
    }

    public static fa3 renderJoinButton(xh2 rowScope, t10 composer, int changed) {
        return joinButtonContent(rowScope, composer, changed);
    }

    private static final fa3 pokemonFiltersButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Pok\u00e9mon filters\u2026", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws "Pay now" with qu0.i and 196614, leaving the colour argument at 0L.
     */
    private static final fa3 payNowButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Pay now", null, 0L, 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614, 0,
                    131038);
        }
        return fa3.a;
    }

    private static final fa3 manageMembershipButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Manage membership \u203a", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null,
                    0L, 0, false, 0, 0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Draws the search label with default styling; only the é escape differs from plain text.
     */
    private static final fa3 searchPokemonButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Search Pok\u00e9mon", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070);
        }
        return fa3.a;
    }

    /**
     * Draws the show-all label in the Pal ink colour rather than the accent used by the filter
     * links.
     */
    private static final fa3 showAllPokemonButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Show all Pok\u00e9mon", null, Pal.INSTANCE.getInk(composer, 6), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 tappableFiltersButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Tappable filters\u2026", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 walkRouteButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("\ud83d\udeb6 Walk a quest route", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws "Sign out" in the Brand red colour and passes 390, the same value turnOffButtonContent
     * uses.
     */
    private static final fa3 signOutButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Sign out", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 390, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 nestFiltersButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Nest filters\u2026", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Uses the tj3.y() icon with "Dismiss" as its second argument and the Brand navy colour. It
     * passes 3120, where the heatmap icon passes 48.
     */
    private static final fa3 dismissButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            h41.a(tj3.y(), "Dismiss", null, Brand.INSTANCE.getNavy_0d7_KjU(), composer, 3120, 4);
        }
        return fa3.a;
    }

    /**
     * Uses the same tj3.y() icon as dismissButtonContent, but with colour tx.b applied to 0.7f and
     * the Pal ink value.
     */
    private static final fa3 turnOffHeatmapButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            h41.a(tj3.y(), "Turn off heatmap", null, tx.b(0.7f, Pal.INSTANCE.getInk(composer, 6)), composer, 48, 4);
        }
        return fa3.a;
    }

    /**
     * Draws the join label in the accent colour with qu0.i. It differs from the growth screen's
     * join label, which leaves the colour at 0L.
     */
    private static final fa3 joinButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Join Waymark", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Draws "Turn off" in the Brand red colour with 390. A null rowScope throws before drawing.
     */
    private static final fa3 turnOffButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Turn off", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 390, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 eventsButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("\ud83d\udcc5 Events", null, Pal.INSTANCE.getInk(composer, 6), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 workersButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Your workers \u203a", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Draws "Take the tour" in the accent colour without a font weight.
     */
    private static final fa3 takeTourButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Take the tour", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 questRocketFiltersButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Quest & Rocket filters\u2026", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws the sign-in label with qu0.i and 196614 and no explicit colour.
     */
    private static final fa3 signInDiscordButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Sign in with Discord", null, 0L, 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                    196614, 0, 131038);
        }
        return fa3.a;
    }

    /**
     * Draws "Check for updates" in the accent colour. For changed = 16, the composer may skip; for
     * changed = 0, it draws.
     */
    private static final fa3 checkUpdatesButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Check for updates", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 raidFiltersButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Raid filters\u2026", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    public static fa3 renderShowAllPokemonButton(t10 composer, int changed) {
        return showAllPokemonButtonContent(composer, changed);
    }

    public static fa3 renderQuestRocketFiltersButton(t10 composer, int changed) {
        return questRocketFiltersButtonContent(composer, changed);
    }

    public static fa3 renderNestFiltersButton(t10 composer, int changed) {
        return nestFiltersButtonContent(composer, changed);
    }

    public static fa3 renderWorkersButton(xh2 rowScope, t10 composer, int changed) {
        return workersButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderTakeTourButton(xh2 rowScope, t10 composer, int changed) {
        return takeTourButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderWalkRouteButton(t10 composer, int changed) {
        return walkRouteButtonContent(composer, changed);
    }

    public static fa3 renderManageMembershipButton(xh2 rowScope, t10 composer, int changed) {
        return manageMembershipButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderPokemonFiltersButton(t10 composer, int changed) {
        return pokemonFiltersButtonContent(composer, changed);
    }

    /**
     * Each getter returns a static lambda built at class load.
     */
    public final zv0 getTurnOffHeatmapButtonLambda() {
        return turnOffHeatmapButtonLambda;
    }

    public final aw0 getJoinButtonLambda() {
        return joinButtonLambda;
    }

    public final aw0 getTurnOffButtonLambda() {
        return turnOffButtonLambda;
    }

    public final zv0 getEventsButtonLambda() {
        return eventsButtonLambda;
    }

    public final aw0 getWorkersButtonLambda() {
        return workersButtonLambda;
    }

    public final aw0 getTakeTourButtonLambda() {
        return takeTourButtonLambda;
    }

    public final zv0 getQuestRocketFiltersButtonLambda() {
        return questRocketFiltersButtonLambda;
    }

    public final aw0 getSignInDiscordButtonLambda() {
        return signInDiscordButtonLambda;
    }

    public final aw0 getCheckUpdatesButtonLambda() {
        return checkUpdatesButtonLambda;
    }

    public final zv0 getRaidFiltersButtonLambda() {
        return raidFiltersButtonLambda;
    }

    public final zv0 getPokemonFiltersButtonLambda() {
        return pokemonFiltersButtonLambda;
    }

    public final aw0 getPayNowButtonLambda() {
        return payNowButtonLambda;
    }

    public final aw0 getManageMembershipButtonLambda() {
        return manageMembershipButtonLambda;
    }

    public final zv0 getSearchPokemonButtonLambda() {
        return searchPokemonButtonLambda;
    }

    public final zv0 getShowAllPokemonButtonLambda() {
        return showAllPokemonButtonLambda;
    }

    public final zv0 getTappableFiltersButtonLambda() {
        return tappableFiltersButtonLambda;
    }

    public final zv0 getWalkRouteButtonLambda() {
        return walkRouteButtonLambda;
    }

    public final aw0 getSignOutButtonLambda() {
        return signOutButtonLambda;
    }

    public final zv0 getNestFiltersButtonLambda() {
        return nestFiltersButtonLambda;
    }

    public final zv0 getDismissButtonLambda() {
        return dismissButtonLambda;
    }
}
