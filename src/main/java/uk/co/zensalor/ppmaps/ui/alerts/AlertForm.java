/*
 * Holds the editable state of an alert-rule form as Compose snapshot state, checks whether it can
 * be saved, and turns it into JSON rule entries grouped by rule type. Callers fill the form in one
 * of two ways: with apply from an AlertPrefill, or with load from an existing AlertsApi.Rule. load
 * also records the rule in editing and keepForm. Those two plain fields later change what adds
 * writes, so load must run before adds when an existing rule is being changed. getCanAdd checks
 * the current place and kind. getPlace builds the AlertPlace the rules are saved with.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;

public final class AlertForm {

    /**
     * Selects which group of fields getCanAdd and adds read. Changing it leaves every other
     * group's values as they were.
     */
    private final MutableState kind = SnapshotStateKt.mutableStateOf(AlertKind.POKEMON, SnapshotStateKt.structuralEqualityPolicy());
    private final MutableState species = SnapshotStateKt.mutableStateOf(SetsKt.emptySet(), SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Used only when pvpLeague is 0. The PVP branch of adds sends min_iv -1 instead.
     */
    private final MutableIntState minIV = SnapshotIntStateKt.mutableIntStateOf(90);
    private final MutableIntState minLevel = SnapshotIntStateKt.mutableIntStateOf(0);
    private final MutableIntState minCP = SnapshotIntStateKt.mutableIntStateOf(0);
    /**
     * A value of 0 means IV mode. Any positive value switches adds to the PVP ranking fields and
     * skips min_level and min_cp.
     */
    private final MutableIntState pvpLeague = SnapshotIntStateKt.mutableIntStateOf(0);
    private final MutableIntState pvpTop = SnapshotIntStateKt.mutableIntStateOf(10);
    private final MutableIntState gender = SnapshotIntStateKt.mutableIntStateOf(0);
    private final MutableState raidLevels = SnapshotStateKt.mutableStateOf(
            SetsKt.setOf(5), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableState bosses = SnapshotStateKt.mutableStateOf(SetsKt.emptySet(), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableState includeEggs = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Plain field, so Compose does not track reads of it. load sets it for "egg" rules, which
     * makes the RAID branches ignore bosses and emit only egg entries.
     */
    private boolean eggOnly;
    private final MutableState maxLevels = SnapshotStateKt.mutableStateOf(
            SetsKt.setOf(5), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableIntState questType = SnapshotIntStateKt.mutableIntStateOf(7);
    private final MutableState questPokemon = SnapshotStateKt.mutableStateOf(
            SetsKt.emptySet(), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableState questItems = SnapshotStateKt.mutableStateOf(
            SetsKt.emptySet(), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableIntState minStardust = SnapshotIntStateKt.mutableIntStateOf(1000);
    private final MutableState grunts = SnapshotStateKt.mutableStateOf(
            SetsKt.setOf("giovanni"), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableIntState tapType = SnapshotIntStateKt.mutableIntStateOf(7);
    private final MutableState tapPokemon = SnapshotStateKt.mutableStateOf(
            SetsKt.emptySet(), SnapshotStateKt.structuralEqualityPolicy());
    private final MutableState tapItems = SnapshotStateKt.mutableStateOf(
            SetsKt.emptySet(), SnapshotStateKt.structuralEqualityPolicy());

    private final MutableState placeKind = SnapshotStateKt.mutableStateOf(PlaceKind.AROUND_ME, SnapshotStateKt.structuralEqualityPolicy());
    private final MutableIntState distance = SnapshotIntStateKt.mutableIntStateOf(500);
    /**
     * An empty label means no spot is chosen; getCanAdd refuses a SPOT place in that state.
     */
    private final MutableState spot = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    private final MutableState areas = SnapshotStateKt.mutableStateOf(
            SetsKt.emptySet(), SnapshotStateKt.structuralEqualityPolicy());

    /**
     * Form of the rule being edited. load sets it only for pokemon rules with a positive form, and
     * only pokemon loads set or clear it.
     */
    private Integer keepForm;
    /**
     * Pair of the rule type string and the AlertsApi.Rule passed to load. When it is non-null,
     * adds always writes min_level and min_cp, and can write back the form.
     */
    private Pair editing;

    /**
     * The place is checked before the kind, so an empty spot or area set blocks every kind.
     * POKEMON and TAPPABLE always pass because adds falls back to id 0 when nothing is chosen.
     * Quest type 3 needs only the stardust amount.
     */
    public final boolean getCanAdd() {
        if (getPlaceKind() == PlaceKind.SPOT && getSpot().length() == 0) return false;
        if (getPlaceKind() == PlaceKind.AREAS && getAreas().isEmpty()) return false;
        AlertKind alertKind = getKind();
        if (alertKind == AlertKind.POKEMON) {
            return true;
        }
        if (alertKind == AlertKind.TAPPABLE) {
            return true;
        }
        if (alertKind == AlertKind.RAID) {
            // In egg-only mode bosses are ignored, because adds emits egg entries from the levels
            // alone.
            if (eggOnly) return !getRaidLevels().isEmpty();
            return !getRaidLevels().isEmpty() || !getBosses().isEmpty();
        }
        if (alertKind == AlertKind.MAX_BATTLE) {
            return !getMaxLevels().isEmpty();
        }
        if (alertKind == AlertKind.QUEST) {
            if (getQuestType() == 3) return true;
            if (getQuestType() == 2) return !getQuestItems().isEmpty();
            return !getQuestPokemon().isEmpty();
        }
        if (alertKind == AlertKind.ROCKET) {
            return !getGrunts().isEmpty();
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Returns one (rule type, entries) pair for most kinds. RAID can return up to three pairs, two
     * of them both named "raid". The order of the pairs follows the order of the branches below.
     */
    public final List<Pair<String, List<JsonObject>>> adds() {
        AlertKind alertKind = getKind();
        if (alertKind == AlertKind.POKEMON) {
            List<Integer> ids;
            // An empty species set produces a single entry with pokemon_id 0 rather than no
            // entries.
            if (getSpecies().isEmpty()) ids = CollectionsKt.listOf(0);
            else ids = CollectionsKt.toList(getSpecies());
            List<JsonObject> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (int s : ids) {
                JsonObject p;
                // PVP mode keeps ranks 1 through pvpTop; for example, pvpTop 10 gives
                // pvp_ranking_best 1 and pvp_ranking_worst 10.
                if (getPvpLeague() > 0) {
                    p = obj(
                            new Pair("pokemon_id", s),
                            new Pair("min_iv", -1),
                            new Pair("max_iv", 100),
                            new Pair("pvp_ranking_league", getPvpLeague()),
                            new Pair("pvp_ranking_best", 1),
                            new Pair("pvp_ranking_worst", getPvpTop()));
                } else {
                    p = obj(
                            new Pair("pokemon_id", s),
                            new Pair("min_iv", getMinIV()),
                            new Pair("max_iv", 100));
                }
                // New rules omit a zero level or CP. While editing, both are always sent, so a
                // value lowered to 0 is still written.
                if (getPvpLeague() == 0) {
                    if (getMinLevel() > 0 || editing != null)
                        p.addProperty("min_level", getMinLevel());
                    if (getMinCP() > 0 || editing != null)
                        p.addProperty("min_cp", getMinCP());
                }
                Integer kf = keepForm;
                if (kf != null) {
                    // The form is kept only when the chosen species are exactly the edited rule's
                    // species. Editing a rule for species 25 with species still {25} keeps it;
                    // adding species 1 drops the form from every entry.
                    Integer editingId = (editing != null && editing.getSecond() != null)
                        ? ((AlertsApi.Rule) editing.getSecond()).getPokemonId() : null;
                    if (ids.equals(CollectionsKt.listOf(editingId)))
                        p.addProperty("form", kf);
                }
                // Always sent; load maps any value other than 1 or 2 to 0.
                p.addProperty("gender", getGender());
                entries.add(p);
            }
            return CollectionsKt.listOf(new Pair("pokemon", entries));
        }
        if (alertKind == AlertKind.TAPPABLE) {
            // Tap type 2 reads the item set and every other type reads the pokemon set. An empty
            // choice falls back to one entry with reward 0.
            List<Integer> chosen = CollectionsKt.toList(getTapType() == 2 ? getTapItems() : getTapPokemon());
            if (chosen.isEmpty()) chosen = CollectionsKt.listOf(0);
            List<JsonObject> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chosen, 10));
            for (int id : chosen) {
                entries.add(obj(
                        new Pair("reward_type", getTapType()),
                        new Pair("reward", id)));
            }
            return CollectionsKt.listOf(new Pair("tappable", entries));
        }
        if (alertKind == AlertKind.RAID) {
            // Egg-only mode emits one egg entry per chosen level, each with team 4, and nothing
            // else.
            if (eggOnly) {
                List<Integer> levels = CollectionsKt.toList(getRaidLevels());
                List<JsonObject> eggEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(levels, 10));
                for (int level : levels) {
                    eggEntries.add(obj(
                            new Pair("level", level),
                            new Pair("team", 4)));
                }
                return CollectionsKt.listOf(new Pair("egg", eggEntries));
            }
            // Example: levels {1,5}, includeEggs on and bosses {150} give raid
            // [{level:[1,5],team:4}], then egg [{level:1},{level:5}], then raid
            // [{pokemon_id:150,team:4}].
            List entries = CollectionsKt.createListBuilder();
            if (!getRaidLevels().isEmpty()) {
                entries.add(new Pair("raid",
                        CollectionsKt.listOf(obj(
                                new Pair("level", CollectionsKt.toList(getRaidLevels())),
                                new Pair("team", 4)))));
                // Egg entries are added only alongside level-based raid entries. load turns this
                // flag off when it loads a raid or egg rule.
                if (getIncludeEggs()) {
                    List<Integer> levels = CollectionsKt.toList(getRaidLevels());
                    List<JsonObject> eggEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(levels, 10));
                    for (int level : levels) {
                        eggEntries.add(obj(
                                new Pair("level", level),
                                new Pair("team", 4)));
                    }
                    entries.add(new Pair("egg", eggEntries));
                }
            }
            if (!getBosses().isEmpty()) {
                List<Integer> bossIds = CollectionsKt.toList(getBosses());
                List<JsonObject> bosses = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bossIds, 10));
                for (int id : bossIds) {
                    bosses.add(obj(
                            new Pair("pokemon_id", id),
                            new Pair("team", 4)));
                }
                entries.add(new Pair("raid", bosses));
            }
            return CollectionsKt.build(entries);
        }
        if (alertKind == AlertKind.MAX_BATTLE) {
            List<Integer> levels = CollectionsKt.toList(getMaxLevels());
            List<JsonObject> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(levels, 10));
            for (int level : levels) {
                // Every max battle entry uses the fixed pokemon_id 9000, which load treats as not
                // a real pokemon id.
                entries.add(obj(
                        new Pair("pokemon_id", 9000),
                        new Pair("level", level)));
            }
            return CollectionsKt.listOf(new Pair("maxbattle", entries));
        }
        if (alertKind == AlertKind.QUEST) {
            List<JsonObject> entries;
            int questType = getQuestType();
            // Type 2 builds one entry per chosen item. Type 3 builds one stardust entry. Every
            // other type builds one entry per chosen pokemon, with reward_type equal to that quest
            // type.
            if (questType == 2) {
                List<Integer> itemIds = CollectionsKt.toList(getQuestItems());
                entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemIds, 10));
                for (int rewardId : itemIds) {
                    entries.add(obj(
                            new Pair("reward_type", 2),
                            new Pair("reward", rewardId)));
                }
            } else if (questType == 3) {
                // Both reward and amount carry the stardust threshold; for example, 1000 gives
                // reward 1000 and amount 1000.
                entries = CollectionsKt.listOf(obj(
                        new Pair("reward_type", 3),
                        new Pair("reward", getMinStardust()),
                        new Pair("amount", getMinStardust())));
            } else {
                // An empty pokemon set yields an empty entry list; getCanAdd rejects that case
                // before adds is reached.
                List<Integer> pokemonIds = CollectionsKt.toList(getQuestPokemon());
                entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pokemonIds, 10));
                for (int rewardId : pokemonIds) {
                    entries.add(obj(
                            new Pair("reward_type", getQuestType()),
                            new Pair("reward", rewardId)));
                }
            }
            return CollectionsKt.listOf(new Pair("quest", entries));
        }
        if (alertKind == AlertKind.ROCKET) {
            List<String> names = CollectionsKt.toList(getGrunts());
            List<JsonObject> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(names, 10));
            for (String name : names) {
                // Grunt names are sent exactly as stored; load lowercases the names it reads from
                // rules.
                entries.add(obj(new Pair("grunt_type", name)));
            }
            return CollectionsKt.listOf(new Pair("invasion", entries));
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * The species, bosses, quest and tappable sets are always overwritten. Min IV, raid and max
     * levels, quest type, stardust, grunt and tap type change only when the prefill has a value.
     * editing, keepForm, eggOnly, the PVP fields and the place are not touched.
     */
    public final void apply(AlertPrefill pf) {
        setKind(pf.getKind());
        setSpecies(pf.getSpecies());
        Number iv = pf.getMinIV();
        if (iv != null) setMinIV(iv.intValue());
        Set<Integer> rl = pf.getRaidLevels();
        if (rl != null) setRaidLevels(rl);
        setBosses(pf.getBosses());
        Set<Integer> ml = pf.getMaxLevels();
        if (ml != null) setMaxLevels(ml);
        Number qt = pf.getQuestType();
        if (qt != null) setQuestType(qt.intValue());
        setQuestPokemon(pf.getQuestPokemon());
        setQuestItems(pf.getQuestItems());
        Number sd = pf.getMinStardust();
        if (sd != null) setMinStardust(sd.intValue());
        String grunt = pf.getGrunt();
        if (grunt != null) setGrunts(SetsKt.setOf(grunt));
        Number tt = pf.getTapType();
        if (tt != null) setTapType(tt.intValue());
        setTapPokemon(pf.getTapPokemon());
        setTapItems(pf.getTapItems());
    }

    /**
     * Sets editing first, then only the fields of the matching kind, then the place, and finally a
     * default spot label. Fields of the other kinds keep whatever values they already had.
     */
    public final void load(String kind, AlertsApi.Rule r, AlertsStore store) {
        Integer pid = r.getPokemonId();
        // A missing pokemon id counts as 9000. realPokemon is true only for positive ids other
        // than 9000, and only the raid/egg branch reads it.
        int pidV = pid != null ? pid : 9000;
        boolean realPokemon = pidV != 9000 && pidV > 0;
        editing = new Pair(kind, r);
        switch (kind) {
            case "pokemon":
                setKind(AlertKind.POKEMON);
                Integer pidVal = r.getPokemonId();
                setSpecies(pidVal != null && pidVal > 0 ? SetsKt.setOf(pidVal.intValue()) : SetsKt.emptySet());
                keepForm = (r.getForm() != null && r.getForm() > 0) ? r.getForm() : null;
                Integer g = r.getGender();
                int gv = (g == null || (g != 1 && g != 2)) ? 0 : g;
                setGender(gv);
                Integer league = r.getPvpLeague();
                int lv = league != null ? league : 0;
                // A positive league switches to PVP mode and leaves IV, level and CP as they were.
                // Otherwise each value is clamped, so a min IV of 120 becomes 100 and a level of
                // -3 becomes 0.
                if (lv > 0) {
                    setPvpLeague(lv);
                    Integer w = r.getPvpWorst();
                    setPvpTop(w != null ? w : 10);
                } else {
                    setPvpLeague(0);
                    Integer mi = r.getMinIv();
                    setMinIV(RangesKt.coerceIn(mi != null ? mi : 0, 0, 100));
                    Integer ml = r.getMinLevel();
                    setMinLevel(RangesKt.coerceIn(ml != null ? ml : 0, 0, 50));
                    Integer mc = r.getMinCp();
                    setMinCP(RangesKt.coerceIn(mc != null ? mc : 0, 0, 5000));
                }
                break;

            case "tappable":
                setKind(AlertKind.TAPPABLE);
                Integer rt = r.getRewardType();
                // The reward type is kept only if it is 7, 4 or 2; anything else, or a missing
                // value, becomes 7.
                int rtV = rt != null && ArraysKt.asList(new Integer[]{7, 4, 2}).contains(rt) ? rt : 7;
                setTapType(rtV);
                Integer tapId = r.getReward();
                Integer chosen = (tapId != null && tapId > 0) ? tapId : null;
                // Reading the type back from state decides which set receives the reward.
                // setOfNotNull leaves that set empty when the reward is missing or not positive.
                int t2 = getTapType();
                if (t2 == 2) setTapItems(SetsKt.setOfNotNull(chosen));
                else setTapPokemon(SetsKt.setOfNotNull(chosen));
                break;

            case "raid":
            case "egg":
                setKind(AlertKind.RAID);
                // Include eggs is switched off so that editing a raid or egg rule does not emit an
                // extra egg pair from adds.
                eggOnly = kind.equals("egg");
                setIncludeEggs(false);
                // A raid rule for a real pokemon loads as a boss with no levels. Egg rules, and
                // raid rules without one, load their level, or an empty set when the level is
                // null.
                if (realPokemon && kind.equals("raid")) {
                    Integer bId = r.getPokemonId();
                    setRaidLevels(SetsKt.emptySet());
                    setBosses(SetsKt.setOf(bId));
                } else {
                    setRaidLevels(SetsKt.setOfNotNull(r.getLevel()));
                    setBosses(SetsKt.emptySet());
                }
                break;

            case "maxbattle":
                setKind(AlertKind.MAX_BATTLE);
                setMaxLevels(SetsKt.setOfNotNull(r.getLevel()));
                break;

            case "quest":
                setKind(AlertKind.QUEST);
                Integer qt = r.getRewardType();
                int qtV = qt != null ? qt : 7;
                setQuestType(qtV);
                int qt2 = getQuestType();
                if (qt2 == 2) {
                    Integer itemId = r.getReward();
                    setQuestItems(SetsKt.setOfNotNull(itemId));
                } else if (qt2 == 3) {
                    // The amount is preferred, then the reward, then 1000. For example, amount
                    // null and reward 500 give 500.
                    Number amt = r.getAmount();
                    if (amt == null) {
                        Number ast = r.getReward();
                        amt = ast != null ? ast : 1000;
                    }
                    setMinStardust(amt.intValue());
                } else {
                    Integer qId = r.getReward();
                    setQuestPokemon(SetsKt.setOfNotNull(qId));
                }
                break;

            default:
                // Any other rule type is treated as a Rocket invasion.
                setKind(AlertKind.ROCKET);
                String gr = r.getGruntType();
                // Locale.ROOT keeps lowercasing independent of the device language, such as
                // Turkish dotted and dotless i.
                String gId = gr != null ? gr.toLowerCase(Locale.ROOT) : null;
                setGrunts(SetsKt.setOfNotNull(gId));
                break;
        }
        // A Spot place sets both the label and the distance. Areas leaves the distance unchanged,
        // and AroundMe leaves the spot label unchanged.
        AlertPlace place = AlertPlace.Companion.of(r);
        if (place instanceof AlertPlace.AroundMe) {
            setPlaceKind(PlaceKind.AROUND_ME);
            setDistance(((AlertPlace.AroundMe)place).getMetres());
        } else if (place instanceof AlertPlace.Spot) {
            setPlaceKind(PlaceKind.SPOT);
            setSpot(((AlertPlace.Spot)place).getLabel());
            setDistance(((AlertPlace.Spot)place).getMetres());
        } else if (place instanceof AlertPlace.Areas) {
            setPlaceKind(PlaceKind.AREAS);
            setAreas(CollectionsKt.toSet(((AlertPlace.Areas)place).getNames()));
        } else {
            throw new NoWhenBranchMatchedException();
        }
        String sp = getSpot();
        // When no spot label is set, the first stored spot's label is used, or "" if the store has
        // none or its label is null.
        if (sp.length() == 0) {
            AlertsApi.Location first = (AlertsApi.Location) CollectionsKt.firstOrNull(store.getSpots());
            String defaultLabel = (first != null ? first.getLabel() : null);
            if (defaultLabel == null) defaultLabel = "";
            setSpot(defaultLabel);
        }
    }

    /** The place the rules are saved with: around me, the chosen spot, or the chosen areas. */
    public final AlertPlace getPlace() {
        // Areas ignores distance. AROUND_ME is the fallback for any place kind other than SPOT and
        // AREAS.
        if (getPlaceKind() == PlaceKind.SPOT) return new AlertPlace.Spot(getSpot(), getDistance());
        if (getPlaceKind() == PlaceKind.AREAS) return new AlertPlace.Areas(CollectionsKt.toList(getAreas()));
        return new AlertPlace.AroundMe(getDistance());
    }

    /**
     * Writes snapshot state under structural equality, so writing a value equal to the current one
     * notifies no readers.
     */
    public final void setKind(AlertKind v) { kind.setValue(v); }
    public final boolean getIncludeEggs() { return (Boolean)includeEggs.getValue(); }
    public final void setIncludeEggs(boolean v) { includeEggs.setValue(v); }

    /**
     * Number and String values become properties, and a List becomes a JSON array whose elements
     * are cast to Number. Values of any other type, including null, are skipped. A repeated key
     * replaces the earlier value.
     */
    private final JsonObject obj(Pair... pairs) {
        JsonObject o = new JsonObject();
        for (Pair pair : pairs) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else if (value instanceof String) {
                o.addProperty(key, (String) value);
            } else if (value instanceof List) {
                JsonArray arr = new JsonArray();
                for (Object element : (List<?>)value) {
                    arr.add((Number)element);
                }
                o.add(key, arr);
            }
        }
        return o;
    }

    public final int getPvpLeague() { return pvpLeague.getIntValue(); }
    public final void setPvpLeague(int v) { pvpLeague.setIntValue(v); }
    public final int getPvpTop() { return pvpTop.getIntValue(); }
    public final void setPvpTop(int v) { pvpTop.setIntValue(v); }
    /**
     * A non-null value changes how adds writes min_level, min_cp and form.
     */
    public final Pair getEditing() { return editing; }
    public final void setEditing(Pair v) { editing = v; }
    /**
     * Inside the form only load sets eggOnly; apply does not reset it.
     */
    public final boolean getEggOnly() { return eggOnly; }
    public final void setEggOnly(boolean v) { eggOnly = v; }
    public final AlertKind getKind() { return (AlertKind)kind.getValue(); }
    public final Set<Integer> getSpecies() { return (Set<Integer>)species.getValue(); }
    public final void setSpecies(Set<Integer> v) { species.setValue(v); }
    public final int getMinIV() { return minIV.getIntValue(); }
    public final void setMinIV(int v) { minIV.setIntValue(v); }
    public final int getMinLevel() { return minLevel.getIntValue(); }
    public final void setMinLevel(int v) { minLevel.setIntValue(v); }
    public final int getMinCP() { return minCP.getIntValue(); }
    public final void setMinCP(int v) { minCP.setIntValue(v); }
    public final int getGender() { return gender.getIntValue(); }
    public final void setGender(int v) { gender.setIntValue(v); }
    public final Set<Integer> getRaidLevels() { return (Set<Integer>)raidLevels.getValue(); }
    public final void setRaidLevels(Set<Integer> v) { raidLevels.setValue(v); }
    public final Set<Integer> getBosses() { return (Set<Integer>)bosses.getValue(); }
    public final void setBosses(Set<Integer> v) { bosses.setValue(v); }
    public final Set<Integer> getMaxLevels() { return (Set<Integer>)maxLevels.getValue(); }
    public final void setMaxLevels(Set<Integer> v) { maxLevels.setValue(v); }
    public final int getQuestType() { return questType.getIntValue(); }
    public final void setQuestType(int v) { questType.setIntValue(v); }
    public final Set<Integer> getQuestPokemon() { return (Set<Integer>)questPokemon.getValue(); }
    public final void setQuestPokemon(Set<Integer> v) { questPokemon.setValue(v); }
    public final Set<Integer> getQuestItems() { return (Set<Integer>)questItems.getValue(); }
    public final void setQuestItems(Set<Integer> v) { questItems.setValue(v); }
    public final int getMinStardust() { return minStardust.getIntValue(); }
    public final void setMinStardust(int v) { minStardust.setIntValue(v); }
    public final Set<String> getGrunts() { return (Set<String>)grunts.getValue(); }
    public final void setGrunts(Set<String> v) { grunts.setValue(v); }
    public final int getTapType() { return tapType.getIntValue(); }
    public final void setTapType(int v) { tapType.setIntValue(v); }
    public final Set<Integer> getTapPokemon() { return (Set<Integer>)tapPokemon.getValue(); }
    public final void setTapPokemon(Set<Integer> v) { tapPokemon.setValue(v); }
    public final Set<Integer> getTapItems() { return (Set<Integer>)tapItems.getValue(); }
    public final void setTapItems(Set<Integer> v) { tapItems.setValue(v); }
    public final PlaceKind getPlaceKind() { return (PlaceKind)placeKind.getValue(); }
    public final void setPlaceKind(PlaceKind v) { placeKind.setValue(v); }
    public final int getDistance() { return distance.getIntValue(); }
    public final void setDistance(int v) { distance.setIntValue(v); }
    public final String getSpot() { return (String)spot.getValue(); }
    public final void setSpot(String v) { spot.setValue(v); }
    public final Set<String> getAreas() { return (Set<String>)areas.getValue(); }
    public final void setAreas(Set<String> v) { areas.setValue(v); }
}
