/*
 * Turns one argument into a result by a branch chosen through the kind fixed at construction. Kind
 * 0 formats a map entry as text. Kinds 1 to 28 cast the argument to the type a FiltersKt helper
 * takes and return that helper's result. Any other kind prunes the set-valued entries of a
 * preference store to today's stamp and records how many remained. The DailyCounter constructor is
 * the route to that last branch.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import uk.co.zensalor.ppmaps.FilterPreset;
import uk.co.zensalor.ppmaps.MapFilters;
import uk.co.zensalor.ppmaps.ui.FiltersKt;

public final class FilterDispatcher implements UnaryFunction {
    /**
     * Branch selector read on every invoke; it never changes after construction, and values
     * outside 0 to 28 all reach the default branch.
     */
    public final int kind;

    /**
     * The counter is not read; this constructor only sets kind 29, which matches no case, so
     * invoke runs the preference pruning.
     */
    public FilterDispatcher(DailyCounter counter) {
        this.kind = 29;
    }

    public FilterDispatcher(int value) {
        this.kind = value;
    }

    @Override
    public final Object invoke(Object param) {
        switch (this.kind) {
            case 0:
                {
                    // The argument must be a Map.Entry with a String key, otherwise the casts
                    // throw ClassCastException.
                    Map.Entry entry = (Map.Entry) param;
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    StringBuilder builder = new StringBuilder().append(key).append(" : ");
                    // Object arrays are listed by element, so the entry a to {1, 2} gives "a : [1,
                    // 2]"; other values, null included, go through append's String.valueOf.
                    if (value instanceof Object[]) {
                        value = Arrays.toString((Object[]) value);
                    }
                    return builder.append(value).toString();
                }
            case 1:
                // Each helper case casts before calling, so an argument of the wrong type throws
                // ClassCastException instead of reaching the helper.
                return FiltersKt.presetKey((FilterPreset) param);
            case 2:
                return FiltersKt.multiPickKey((PickOption) param);
            case 3:
                return FiltersKt.raidsCondition((MapFilters) param);
            case 4:
                return FiltersKt.conditionLabel((Integer) param);
            case 5:
                return FiltersKt.conditionsFor((MapFilters) param);
            case 6:
                return FiltersKt.cleanConditions((MapFilters) param);
            case 7:
                return FiltersKt.clearPokemonSpecies((MapFilters) param);
            case 8:
                return FiltersKt.resetFilters((MapFilters) param);
            case 9:
                return FiltersKt.clearPokemonCp((MapFilters) param);
            case 10:
                return FiltersKt.clearRaidEggs((MapFilters) param);
            case 11:
                return FiltersKt.raidsFilterCondition((MapFilters) param);
            case 12:
                return FiltersKt.conditionFilters((MapFilters) param);
            case 13:
                return FiltersKt.conditionLabel2((Integer) param);
            case 14:
                return FiltersKt.clearConditions((MapFilters) param);
            case 15:
                return FiltersKt.maxBattlesCondition((MapFilters) param);
            case 16:
                return FiltersKt.normalizeConditions((MapFilters) param);
            case 17:
                return FiltersKt.nestsCondition((MapFilters) param);
            case 18:
                return FiltersKt.clearPokemonIvs((MapFilters) param);
            case 19:
                return FiltersKt.toggleConditions((MapFilters) param);
            case 20:
                return FiltersKt.questsFilterCondition((MapFilters) param);
            case 21:
                return FiltersKt.resetConditions((MapFilters) param);
            case 22:
                return FiltersKt.applyConditions((MapFilters) param);
            case 23:
                return FiltersKt.rocketCondition((MapFilters) param);
            case 24:
                return FiltersKt.questsCondition((MapFilters) param);
            case 25:
                return FiltersKt.conditionsFilters((MapFilters) param);
            case 26:
                return FiltersKt.conditionsDefault((MapFilters) param);
            case 27:
                return FiltersKt.resetFilterConditions((MapFilters) param);
            case 28:
                return FiltersKt.filtersCondition((MapFilters) param);
            default:
                {
                    // keeps only today's stamp in each set-valued preference and stores how many sets were kept
                    MutablePrefs prefs = (MutablePrefs) param;
                    // This branch stores a long under the count key, so the loop's Set check
                    // passes over that entry.
                    PrefKey countKey = DailyCounter.countKey;
                    long kept = 0L;
                    for (Map.Entry entry : (Set<Map.Entry>) prefs.asMap().entrySet()) {
                        if (!(entry.getValue() instanceof Set)) {
                            continue;
                        }
                        PrefKey key = (PrefKey) entry.getKey();
                        Set value = (Set) entry.getValue();
                        String today = DailyCounter.dayStamp(System.currentTimeMillis());
                        // A set lacking today's stamp is removed outright and does not add to the
                        // count.
                        if (!value.contains(today)) {
                            prefs.remove(key);
                            continue;
                        }
                        // A set holding today's stamp is replaced by an unmodifiable set with that
                        // stamp alone, so {yesterday, today} becomes {today} and counts once.
                        Object[] elements = {today};
                        HashSet set = new HashSet<>(1);
                        Object element = elements[0];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            ErrorUtils.illegalArgument("duplicate element: ", element);
                            return null;
                        }
                        prefs.set(key, Collections.unmodifiableSet(set));
                        kept += 1L;
                    }
                    // With no kept set the count entry is deleted rather than set to zero; three
                    // kept sets store 3.
                    if (kept == 0L) {
                        prefs.remove(countKey);
                    } else {
                        prefs.set(countKey, kept);
                    }
                    // The branch works only through the preference store and always returns null.
                    return null;
                }
        }
    }
}
