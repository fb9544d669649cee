/*
 * Supplies twenty-seven prebuilt lambda objects for the filter screens, with one content method
 * per label, section heading or footnote. Headings are drawn by passing their text to
 * FiltersKt.Section, footnotes by passing it to FiltersKt.Footnote, and the button and field
 * labels by passing text and styling to g33.b. Every content method applies a flag test to changed
 * before drawing, and returns fa3.a on every path. The static initializer builds all the lambdas
 * once, at class load, and the getters return those shared instances.
 */
package uk.co.zensalor.ppmaps.ui;

import uk.co.zensalor.ppmaps.model.Brand;

import unnamed.aw0;
import unnamed.fa3;
import unnamed.g33;
import unnamed.qu0;
import unnamed.s00;
import unnamed.t10;
import unnamed.tx;
import unnamed.u00;
import unnamed.v00;
import unnamed.wf1;
import unnamed.xh2;
import unnamed.y10;
import unnamed.z00;
import unnamed.zv0;

/**
 * Only the INSTANCE object is created. The fields behind its getters are static, so every caller
 * receives the same lambda objects.
 */
public final class ComposableSingletons$FiltersKt {
    public static final ComposableSingletons$FiltersKt INSTANCE = new ComposableSingletons$FiltersKt();
    /**
     * These private fields are written only in the static block, so once the class has loaded none
     * of them is null. Fields typed zv0 and aw0 are returned by getters of the same type.
     */
    private static aw0 doneButtonLambda;
    private static aw0 showAgainButtonLambda;
    private static aw0 activeFiltersSectionLambda;
    private static aw0 noFiltersMessageLambda;
    private static aw0 clearAllFiltersButtonLambda;
    private static aw0 presetsSectionLambda;
    private static aw0 savePresetButtonLambda;
    private static aw0 iconsSectionLambda;
    private static aw0 pokemonSectionLambda;
    private static aw0 ivFootnoteLambda;
    private static aw0 raidsAndEggsSectionLambda;
    private static aw0 questsSectionLambda;
    private static aw0 tasksFootnoteLambda;
    private static aw0 teamRocketSectionLambda;
    private static aw0 maxBattlesSectionLambda;
    private static aw0 nestsSectionLambda;
    private static aw0 tappablesSectionLambda;
    private static aw0 saveButtonLambda;
    private static aw0 cancelButtonLambda;
    private static zv0 presetNameLabelLambda;
    private static zv0 presetNameHintLambda;
    private static zv0 addFilterLabelLambda;
    private static aw0 minusButtonLambda;
    private static aw0 plusButtonLambda;
    private static aw0 clearButtonLambda;
    private static aw0 confirmButtonLambda;
    private static zv0 searchButtonLambda;

    static {
        // The bodies come from three classes, v00, z00 and u00, each built from the integer shown.
        // The integers do not follow field order; for example, raidsAndEggsSectionBody uses
        // v00(25) among z00 entries. Match a field to its body by its name here, not by its
        // position.
        v00 doneButtonBody = new v00(18);
        doneButtonLambda = new s00(1573403422, doneButtonBody, false);
        v00 showAgainButtonBody = new v00(19);
        showAgainButtonLambda = new s00(-1799581839, showAgainButtonBody, false);
        v00 activeFiltersSectionBody = new v00(24);
        activeFiltersSectionLambda = new s00(-2098527691, activeFiltersSectionBody, false);
        v00 noFiltersMessageBody = new v00(26);
        noFiltersMessageLambda = new s00(115802119, noFiltersMessageBody, false);
        v00 clearAllFiltersButtonBody = new v00(27);
        clearAllFiltersButtonLambda = new s00(-351530747, clearAllFiltersButtonBody, false);
        v00 presetsSectionBody = new v00(28);
        presetsSectionLambda = new s00(1190746476, presetsSectionBody, false);
        v00 savePresetButtonBody = new v00(29);
        savePresetButtonLambda = new s00(-65662294, savePresetButtonBody, false);
        z00 iconsSectionBody = new z00(0);
        iconsSectionLambda = new s00(526754158, iconsSectionBody, false);
        z00 pokemonSectionBody = new z00(1);
        pokemonSectionLambda = new s00(-1618327700, pokemonSectionBody, false);
        z00 ivFootnoteBody = new z00(2);
        ivFootnoteLambda = new s00(928375205, ivFootnoteBody, false);
        v00 raidsAndEggsSectionBody = new v00(25);
        raidsAndEggsSectionLambda = new s00(528238765, raidsAndEggsSectionBody, false);
        z00 questsSectionBody = new z00(3);
        questsSectionLambda = new s00(-1620162066, questsSectionBody, false);
        z00 tasksFootnoteBody = new z00(4);
        tasksFootnoteLambda = new s00(-458056213, tasksFootnoteBody, false);
        z00 teamRocketSectionBody = new z00(5);
        teamRocketSectionLambda = new s00(526404399, teamRocketSectionBody, false);
        z00 maxBattlesSectionBody = new z00(6);
        maxBattlesSectionLambda = new s00(-1621996432, maxBattlesSectionBody, false);
        z00 nestsSectionBody = new z00(7);
        nestsSectionLambda = new s00(524570033, nestsSectionBody, false);
        z00 tappablesSectionBody = new z00(8);
        tappablesSectionLambda = new s00(-1623830798, tappablesSectionBody, false);
        z00 saveButtonBody = new z00(9);
        saveButtonLambda = new s00(1997268749, saveButtonBody, false);
        z00 cancelButtonBody = new z00(10);
        cancelButtonLambda = new s00(-1809651441, cancelButtonBody, false);
        u00 presetNameLabelBody = new u00(15);
        presetNameLabelLambda = new s00(23091860, presetNameLabelBody, false);
        u00 presetNameHintBody = new u00(16);
        presetNameHintLambda = new s00(1820973710, presetNameHintBody, false);
        u00 addFilterLabelBody = new u00(17);
        addFilterLabelLambda = new s00(-1747574249, addFilterLabelBody, false);
        v00 minusButtonBody = new v00(20);
        minusButtonLambda = new s00(-2109909613, minusButtonBody, false);
        v00 plusButtonBody = new v00(21);
        plusButtonLambda = new s00(-1358547446, plusButtonBody, false);
        v00 clearButtonBody = new v00(22);
        clearButtonLambda = new s00(-1577810781, clearButtonBody, false);
        v00 confirmButtonBody = new v00(23);
        confirmButtonLambda = new s00(-1575790584, confirmButtonBody, false);
        u00 searchButtonBody = new u00(18);
        searchButtonLambda = new s00(482409952, searchButtonBody, false);
    }

    /**
     * The render methods, here and in the later group, pass their arguments unchanged to one
     * private content method each. The order in which they are declared has no effect.
     */
    public static fa3 renderPlusButton(xh2 rowScope, t10 composer, int changed) {
        return plusButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderCancelButton(xh2 rowScope, t10 composer, int changed) {
        return cancelButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderPresetNameHint(t10 composer, int changed) {
        return presetNameHintContent(composer, changed);
    }

    public static fa3 renderPresetsSection(wf1 columnScope, t10 composer, int changed) {
        return presetsSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderMinusButton(xh2 rowScope, t10 composer, int changed) {
        return minusButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderShowAgainButton(xh2 rowScope, t10 composer, int changed) {
        return showAgainButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderRaidsAndEggsSection(wf1 columnScope, t10 composer, int changed) {
        return raidsAndEggsSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderNoFiltersMessage(wf1 columnScope, t10 composer, int changed) {
        return noFiltersMessageContent(columnScope, composer, changed);
    }

    public static fa3 renderTasksFootnote(wf1 columnScope, t10 composer, int changed) {
        return tasksFootnoteContent(columnScope, composer, changed);
    }

    public static fa3 renderTeamRocketSection(wf1 columnScope, t10 composer, int changed) {
        return teamRocketSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderMaxBattlesSection(wf1 columnScope, t10 composer, int changed) {
        return maxBattlesSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderTappablesSection(wf1 columnScope, t10 composer, int changed) {
        return tappablesSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderQuestsSection(wf1 columnScope, t10 composer, int changed) {
        return questsSectionContent(columnScope, composer, changed);
    }

    private static final fa3 noFiltersMessageContent(wf1 columnScope, t10 composer, int changed) {
        // A null columnScope throws NullPointerException from getClass() before any drawing; the
        // scope is not used otherwise.
        columnScope.getClass();
        y10 composerImpl;
        // For changed = 16, 16 & 0x11 = 16, so composerImpl.A() is asked whether to skip. For
        // changed = 0 the result is 0, and the text is drawn at once. The y10 cast only happens
        // once the bits match.
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("No filters \u2014 showing everything", null, tx.b(0.5f, Pal.INSTANCE.getInk(composer, 6)), 0L, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Emits the "Presets" heading by delegating to FiltersKt.Section with 6. Any layout of the
     * heading comes from that method, not from here.
     */
    private static final fa3 presetsSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Presets", composer, 6);
        }
        return fa3.a;
    }

    /**
     * Draws "Done" with the Pal accent colour and qu0.i, passing 196614. confirmButtonContent
     * draws the same text without qu0.i and passes 6, so the two cannot be swapped without
     * changing the styling.
     */
    private static final fa3 doneButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Done", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Takes no scope, so the guard checks changed & 3. For changed = 2 the composer decides
     * whether to skip; for changed = 3 it draws. The hint text is drawn with default styling
     * throughout.
     */
    private static final fa3 presetNameHintContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("e.g. Raid night", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070);
        }
        return fa3.a;
    }

    /**
     * Draws "Save" with every styling argument left at its default (0L, null, 0, false), the same
     * shape as the cancel label.
     */
    private static final fa3 saveButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Save", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    /**
     * Draws the preset-name label with default styling, guarded on the low two bits of changed
     * because there is no scope argument.
     */
    private static final fa3 presetNameLabelContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Name this preset", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070);
        }
        return fa3.a;
    }

    /**
     * Draws "Search" with default styling. It uses the two-bit guard because no scope argument is
     * taken.
     */
    private static final fa3 searchButtonContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Search", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    /**
     * Passes "Nests" to FiltersKt.Section. Apart from the heading text, it matches the other
     * section methods line for line.
     */
    private static final fa3 nestsSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Nests", composer, 6);
        }
        return fa3.a;
    }

    /**
     * Passes the Rocket heading to FiltersKt.Section after the null-scope check and the 0x11 flag
     * test.
     */
    private static final fa3 teamRocketSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Team GO Rocket", composer, 6);
        }
        return fa3.a;
    }

    /**
     * Passes "Icons" to FiltersKt.Section. If the flag test matches and A() is true, nothing is
     * emitted.
     */
    private static final fa3 iconsSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Icons", composer, 6);
        }
        return fa3.a;
    }

    /**
     * The ampersand in "Raids & eggs" is passed to FiltersKt.Section literally; no escaping is
     * needed.
     */
    private static final fa3 raidsAndEggsSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Raids & eggs", composer, 6);
        }
        return fa3.a;
    }

    private static final fa3 ivFootnoteContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Footnote("IV, level and CP filters hide Pok\u00e9mon that haven't been scanned for IVs. A Pok\u00e9mon shows if it matches the IV, level and CP OR any PvP rank. PvP ranks need PvP access on your role.",
                    composer, 6);
        }
        return fa3.a;
    }

    /**
     * Draws a plain "+" in the Pal ink colour, matching the minus label's colour so the two read
     * as a pair.
     */
    private static final fa3 plusButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("+", null, Pal.INSTANCE.getInk(composer, 6), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws "Done" in the Pal accent colour without a font weight argument; compare
     * doneButtonContent, which adds qu0.i.
     */
    private static final fa3 confirmButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Done", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws "Clear" in the colour from Brand.getRed_0d7_KjU and passes 390, the same flags value
     * the clear-all label uses.
     */
    private static final fa3 clearButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Clear", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 390, 0, 131066);
        }
        return fa3.a;
    }

    private static final fa3 pokemonSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Pok\u00e9mon", composer, 6);
        }
        return fa3.a;
    }

    /**
     * Passes "Quests" to FiltersKt.Section, after checking for a null scope and the 0x11 flags.
     */
    private static final fa3 questsSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Quests", composer, 6);
        }
        return fa3.a;
    }

    /**
     * Passes "Max Battles" to FiltersKt.Section under the same guard as the other headings.
     */
    private static final fa3 maxBattlesSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Max Battles", composer, 6);
        }
        return fa3.a;
    }

    /**
     * Passes "Tappables" to FiltersKt.Section. A null columnScope throws before the heading is
     * reached.
     */
    private static final fa3 tappablesSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Tappables", composer, 6);
        }
        return fa3.a;
    }

    /**
     * Draws "+ Add filter" with default styling. The leading plus is part of the string, not a
     * separate element.
     */
    private static final fa3 addFilterLabelContent(t10 composer, int changed) {
        y10 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("+ Add filter", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070);
        }
        return fa3.a;
    }

    /**
     * Draws "Show again" with the accent colour and qu0.i, passing 196614 like doneButtonContent.
     */
    private static final fa3 showAgainButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Show again", null, Pal.INSTANCE.getAccent(composer, 6), 0L, qu0.i, null, 0L, null, 0L, 0, false, 0,
                    0, null, composer, 196614, 0, 131034);
        }
        return fa3.a;
    }

    /**
     * Draws "Cancel" with default styling inside a row scope.
     */
    private static final fa3 cancelButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return fa3.a;
    }

    /**
     * Passes "Active filters" to FiltersKt.Section. Like every content method here, it returns
     * fa3.a whether or not it drew.
     */
    private static final fa3 activeFiltersSectionContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Section("Active filters", composer, 6);
        }
        return fa3.a;
    }

    private static final fa3 minusButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("\u2212", null, Pal.INSTANCE.getInk(composer, 6), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Draws "Clear all filters" in the Brand red colour and passes 390, as clearButtonContent
     * does.
     */
    private static final fa3 clearAllFiltersButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("Clear all filters", null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 390, 0, 131066);
        }
        return fa3.a;
    }

    /**
     * Passes the one-sentence tasks note to FiltersKt.Footnote under the usual null-scope check
     * and flag test.
     */
    private static final fa3 tasksFootnoteContent(wf1 columnScope, t10 composer, int changed) {
        columnScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            FiltersKt.Footnote("Tasks: the quests on the map now, for the rewards picked above.", composer, 6);
        }
        return fa3.a;
    }

    private static final fa3 savePresetButtonContent(xh2 rowScope, t10 composer, int changed) {
        rowScope.getClass();
        y10 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (y10) composer).A()) {
            composerImpl.O();
        } else {
            g33.b("+ Save these filters as a preset\u2026", null, Pal.INSTANCE.getAccent(composer, 6), 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        }
        return fa3.a;
    }

    public static fa3 renderSearchButton(t10 composer, int changed) {
        return searchButtonContent(composer, changed);
    }

    public static fa3 renderAddFilterLabel(t10 composer, int changed) {
        return addFilterLabelContent(composer, changed);
    }

    public static fa3 renderIvFootnote(wf1 columnScope, t10 composer, int changed) {
        return ivFootnoteContent(columnScope, composer, changed);
    }

    public static fa3 renderSaveButton(xh2 rowScope, t10 composer, int changed) {
        return saveButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderDoneButton(xh2 rowScope, t10 composer, int changed) {
        return doneButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderSavePresetButton(xh2 rowScope, t10 composer, int changed) {
        return savePresetButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderIconsSection(wf1 columnScope, t10 composer, int changed) {
        return iconsSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderNestsSection(wf1 columnScope, t10 composer, int changed) {
        return nestsSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderClearAllFiltersButton(xh2 rowScope, t10 composer, int changed) {
        return clearAllFiltersButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderActiveFiltersSection(wf1 columnScope, t10 composer, int changed) {
        return activeFiltersSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderClearButton(xh2 rowScope, t10 composer, int changed) {
        return clearButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderConfirmButton(xh2 rowScope, t10 composer, int changed) {
        return confirmButtonContent(rowScope, composer, changed);
    }

    public static fa3 renderPokemonSection(wf1 columnScope, t10 composer, int changed) {
        return pokemonSectionContent(columnScope, composer, changed);
    }

    public static fa3 renderPresetNameLabel(t10 composer, int changed) {
        return presetNameLabelContent(composer, changed);
    }

    /**
     * The getters return the static lambdas built at class load and do no work beyond that.
     */
    public final aw0 getPlusButtonLambda() {
        return plusButtonLambda;
    }

    public final aw0 getConfirmButtonLambda() {
        return confirmButtonLambda;
    }

    public final aw0 getClearButtonLambda() {
        return clearButtonLambda;
    }

    public final aw0 getPokemonSectionLambda() {
        return pokemonSectionLambda;
    }

    public final aw0 getQuestsSectionLambda() {
        return questsSectionLambda;
    }

    public final aw0 getMaxBattlesSectionLambda() {
        return maxBattlesSectionLambda;
    }

    public final aw0 getTappablesSectionLambda() {
        return tappablesSectionLambda;
    }

    public final zv0 getAddFilterLabelLambda() {
        return addFilterLabelLambda;
    }

    public final aw0 getShowAgainButtonLambda() {
        return showAgainButtonLambda;
    }

    public final aw0 getCancelButtonLambda() {
        return cancelButtonLambda;
    }

    public final aw0 getActiveFiltersSectionLambda() {
        return activeFiltersSectionLambda;
    }

    public final aw0 getMinusButtonLambda() {
        return minusButtonLambda;
    }

    public final aw0 getClearAllFiltersButtonLambda() {
        return clearAllFiltersButtonLambda;
    }

    public final aw0 getTasksFootnoteLambda() {
        return tasksFootnoteLambda;
    }

    public final aw0 getSavePresetButtonLambda() {
        return savePresetButtonLambda;
    }

    public final aw0 getNoFiltersMessageLambda() {
        return noFiltersMessageLambda;
    }

    public final aw0 getPresetsSectionLambda() {
        return presetsSectionLambda;
    }

    public final aw0 getDoneButtonLambda() {
        return doneButtonLambda;
    }

    public final zv0 getPresetNameHintLambda() {
        return presetNameHintLambda;
    }

    public final aw0 getSaveButtonLambda() {
        return saveButtonLambda;
    }

    public final zv0 getPresetNameLabelLambda() {
        return presetNameLabelLambda;
    }

    public final zv0 getSearchButtonLambda() {
        return searchButtonLambda;
    }

    public final aw0 getNestsSectionLambda() {
        return nestsSectionLambda;
    }

    public final aw0 getTeamRocketSectionLambda() {
        return teamRocketSectionLambda;
    }

    public final aw0 getIconsSectionLambda() {
        return iconsSectionLambda;
    }

    public final aw0 getRaidsAndEggsSectionLambda() {
        return raidsAndEggsSectionLambda;
    }

    public final aw0 getIvFootnoteLambda() {
        return ivFootnoteLambda;
    }
}
