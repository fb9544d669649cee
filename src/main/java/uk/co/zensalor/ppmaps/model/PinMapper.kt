/*
 * Converts the relay's JSON replies into MapPin entries for the map layers: Pokémon, raids and
 * gyms, PokéStop quests, invasions, gold stops and showcases, max battles, nests, tappables,
 * routes and spawnpoints. The public list methods at the bottom unwrap a reply into its objects
 * and pass each one to a per-record builder. A builder returns null, or for stops an empty list,
 * when coordinates are missing or the record has expired. Display text comes from the injected
 * names table, and every expiry check compares against one clock reading taken when the mapper is
 * built, so a mapper should be created for each batch of replies.
 */
package uk.co.zensalor.ppmaps.model

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.math.roundToInt
import uk.co.zensalor.ppmaps.MegaBoss
import uk.co.zensalor.ppmaps.net.arr
import uk.co.zensalor.ppmaps.net.bool
import uk.co.zensalor.ppmaps.net.dbl
import uk.co.zensalor.ppmaps.net.int
import uk.co.zensalor.ppmaps.net.obj
import uk.co.zensalor.ppmaps.net.str
import uk.co.zensalor.ppmaps.ui.alerts.RaidLevel
import org.maplibre.android.geometry.LatLng

/** Turns raw map-data JSON objects into MapPin entries, looking names up in a key/value name table. */
class PinMapper(private val names: Map<String, String>) {
    /**
     * Epoch seconds, read once at construction; all expiry tests in this class compare timestamps
     * in seconds against this value, so an instance kept for a long time will keep pins that have
     * since expired.
     */
    private val now = System.currentTimeMillis() / 1000

    /**
     * Null id, or an id missing from the table, gives null, which the listOfNotNull calls at the
     * call sites then drop from the move list.
     */
    private fun move(id: Int?): String? = id?.let { names["move_$it"] }

    /**
     * The base name falls back to "#<id>" when the table has no entry, so id 999 with no entry
     * becomes "#999". A form is appended in brackets only when its id is above zero and its table
     * name is neither empty nor "Normal", so base "X" with form name "Y" gives "X (Y)".
     */
    fun pokemonName(id: Int?, form: Int? = null): String {
        if (id == null) return "Unknown"
        val base = names["poke_$id"] ?: "#$id"
        val formName = form?.takeIf { it > 0 }?.let { names["form_$it"] }
        return if (formName != null && formName != "Normal" && formName.isNotEmpty()) "$base ($formName)"
        else base
    }

    /**
     * Builds the display text and icon list for one quest reward, keyed on the numeric reward
     * type; unknown types, and records missing the needed id, fall back to the generic stop icon.
     */
    private fun questReward(reward: JsonObject): Pair<String, List<String>> {
        val info = reward.obj("info")
        val amount = info?.int("amount")
        // The count prefix is shown only for amounts above one: amount 3 gives "3× ", while amount
        // 1 or a missing amount gives nothing.
        val qty = if (amount != null && amount > 1) "$amount× " else ""
        // Type 7 is a Pokémon encounter (with a sparkle when shiny), 2 an item, 3 stardust, 4
        // candy and 12 mega energy; the same codes are reused by tappable() for rewardType.
        return when (reward.int("type")) {
            7 -> {
                val p = info?.int("pokemon_id")
                Pair("${pokemonName(p, info?.int("form"))}${if (info?.bool("shiny") == true) " ✨" else ""}", p?.let { UIcons.pokemon(it, info?.int("form")) } ?: UIcons.stop())
            }
            2 -> {
                val item = info?.int("item_id")
                Pair("${qty}${item?.let { names["item_$it"] } ?: "Item"}", item?.let { UIcons.item(it) } ?: UIcons.stop())
            }
            3 -> Pair("${amount ?: 0} Stardust", UIcons.stardust())
            4 -> { val p = info?.int("pokemon_id"); Pair("${qty}${pokemonName(p)} Candy", p?.let { UIcons.candy(it) } ?: UIcons.stop()) }
            12 -> { val p = info?.int("pokemon_id"); Pair("${qty}${pokemonName(p)} Mega Energy", p?.let { UIcons.mega(it) } ?: UIcons.stop()) }
            else -> Pair("Quest", UIcons.stop())
        }
    }

    /** Reads a polygon (one ring list or a list of polygons) as rings of (y, x) points; empty on bad input. */
    private fun rings(el: JsonElement?): List<List<Pair<Double, Double>>> {
        if (el == null) return emptyList()
        return runCatching {
            // The early returns inside runCatching leave rings() directly, and any cast failure on
            // malformed points is caught and turned into an empty list.
            if (!el.isJsonArray) return emptyList()
            val outer = el.asJsonArray
            // The shape is decided from the first element only: if outer[0][0] is an object, outer
            // is a list of rings; otherwise it is treated as a list of polygons, each a list of
            // rings, and those rings are flattened into one list.
            val isRing = outer.firstOrNull()?.asJsonArray?.firstOrNull()?.isJsonObject == true
            if (isRing) outer.map { ring ->
                ring.asJsonArray.map { pt -> Pair(pt.asJsonObject["y"].asDouble, pt.asJsonObject["x"].asDouble) }
            } else outer.flatMap { poly -> poly.asJsonArray.map { ring ->
                ring.asJsonArray.map { pt -> Pair(pt.asJsonObject["y"].asDouble, pt.asJsonObject["x"].asDouble) }
            } }
        }.getOrElse { emptyList() }
    }

    /**
     * Builds the gym details shared by raid and gym pins; defenders are skipped when they are not
     * JSON objects or have no pokemon_id, and missing shiny and times_fed default to false and 0.
     */
    fun gymInfo(r: JsonObject): GymInfo {
        val defenders = r.arr("defenders")?.mapNotNull { e ->
            val d = e.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            d.int("pokemon_id")?.let { GymInfo.Defender(
                pokemonId = it,
                form = d.int("form"),
                costume = d.int("costume"),
                shiny = d.bool("shiny") ?: false,
                motivation = d.dbl("motivation_now"),
                cpNow = d.dbl("cp_now")?.toInt(),
                cpFull = d.dbl("cp_when_deployed")?.toInt(),
                since = d.dbl("deployed_time")?.toLong(),
                fed = d.dbl("times_fed")?.toInt() ?: 0,
            ) }
        } ?: emptyList()
        // For each defender with both fields, deployed_time plus deployed_ms converted to seconds;
        // the largest value is kept. Example: 1000 and 60000 ms give 1060. It is null when no
        // defender has both fields.
        val battleEnds = r.arr("defenders")?.mapNotNull { e ->
            val d = e.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            d.dbl("deployed_time")?.let { dep ->
                val ms = d.dbl("deployed_ms")
                if (dep != null && ms != null) (dep + ms / 1000).toLong() else null
            }
        }?.maxOrNull()
        // in_battle only counts when the gym was updated within the last five minutes.
        val recentlyVerified = (r.dbl("updated") ?: 0.0) > now - 300
        return GymInfo(
            team = r.int("team_id") ?: 0,
            freeSlots = r.int("availble_slots"),
            defenders = defenders,
            checkedAt = battleEnds,
            battling = r.bool("in_battle") == true && recentlyVerified,
        )
    }

    /**
     * Returns null when there is no boss id above zero, when the battle has ended, or when
     * coordinates are missing; level 5 gives the badge "5★", and level 0 gives no badge.
     */
    fun maxBattle(r: JsonObject): MapPin? {
        val pid = r.int("battle_pokemon_id")?.takeIf { it > 0 } ?: return null
        // battle_end is preferred and end_time is used only when it is absent; with neither, the
        // pin has no expiry and is always kept.
        val end = (r.dbl("battle_end") ?: r.dbl("end_time"))?.toLong()
        if (end != null && end <= now) return null
        val level = r.int("battle_level") ?: 0
        return MapPin("station-${r.str("id")}", MapLayer.MAX_BATTLES, r.dbl("lat") ?: return null, r.dbl("lon") ?: return null,
            pokemonName(pid, r.int("battle_pokemon_form")), r.str("name"), expiresAt = end,
            icons = UIcons.pokemon(pid, r.int("battle_pokemon_form")),
            badge = if (level > 0) "$level★" else null,
            pokemonId = pid,
            level = level,
            moves = listOfNotNull(move(r.int("battle_pokemon_move_1")), move(r.int("battle_pokemon_move_2"))))
    }

    /**
     * Nests need a Pokémon id above zero. The polygon rings become the outline with the first
     * value of each point as latitude, and pokemon_avg 12.4 gives a spawn row reading "about 12 an
     * hour".
     */
    fun nest(r: JsonObject): MapPin? {
        val pid = r.int("pokemon_id")?.takeIf { it > 0 } ?: return null
        return MapPin("nest-${r.str("id")}", MapLayer.NESTS, r.dbl("lat") ?: return null, r.dbl("lon") ?: return null,
            "${pokemonName(pid, r.int("form"))} nest", r.str("name"),
            icons = UIcons.pokemon(pid, r.int("form")),
            outline = rings(r["polygon"]).map { ring -> ring.map { LatLng(it.first, it.second) } },
            pokemonId = pid,
            rows = listOfNotNull(r.dbl("pokemon_avg")?.let { Row("Spawns", "about %.0f an hour".format(it)) })
        )
    }

    /**
     * Builds one wild Pokémon pin; records without pokemon_id or coordinates are dropped.
     */
    fun pokemon(p: JsonObject): MapPin? {
        val id = p.int("pokemon_id") ?: return null
        val iv = p.dbl("iv")
        val pvp = mutableListOf<PvpRow>()
        p.obj("pvp")?.let { pv ->
            for ((key, label) in listOf("little" to "Little", "great" to "Great", "ultra" to "Ultra")) {
                // Leagues missing from the pvp object are skipped, and within a league any entry
                // without a rank is skipped.
                for (e in pv.arr(key) ?: continue) {
                    val o = e.asJsonObject
                    val rank = o.int("rank") ?: continue
                    // The ranked species comes from "pokemon", then "pokemon_id", then the wild
                    // Pokémon's own id, since PvP ranks can refer to an evolution.
                    pvp += PvpRow(label, o.int("pokemon") ?: o.int("pokemon_id") ?: id,
                        rank, o.int("cp"), o.dbl("level"), o.dbl("percentage"))
                }
            }
        }
        // The IV badge is rounded, so 97.6 shows "98%". The despawn counts as verified unless the
        // flag is explicitly false, and the position is approximate when seen_type is nearby_cell
        // or nearby_stop.
        return MapPin("pokemon-${p.str("id")}", MapLayer.POKEMON, p.dbl("lat") ?: return null, p.dbl("lon") ?: return null,
            pokemonName(id, p.int("form")),
            expiresAt = p.dbl("expire_timestamp")?.toLong(),
            icons = UIcons.pokemon(id, p.int("form"), p.int("costume")),
            badge = iv?.let { "${it.roundToInt()}%" },
            pokemonId = id,
            form = p.int("form"), iv = iv, level = p.int("level"), cp = p.int("cp"),
            atk = p.int("atk_iv"), def = p.int("def_iv"), sta = p.int("sta_iv"),
            moves = listOfNotNull(move(p.int("move_1")), move(p.int("move_2"))),
            pvp = pvp,
            gender = p.int("gender"), weather = p.int("weather"), size = p.int("size"),
            despawnVerified = p.bool("expire_timestamp_verified") != false,
            approximate = p.str("seen_type") in listOf("nearby_cell", "nearby_stop"))
    }

    /** Looks the quest title up in the name table (falling back to a cleaned-up title) and fills in the target amount. */
    fun questTask(title: String?, target: Int?): String {
        // A null or empty title returns "Quest". Otherwise the lower-cased title is looked up as
        // quest_title_<title>; with no entry, underscores become spaces and the first letter is
        // capitalised, so "catch_pokemon" becomes "Catch pokemon". The %{amount_0} placeholder
        // takes the target, or 1 when it is missing.
        val base = title?.takeIf { it.isNotEmpty() }?.lowercase()?.let { t ->
            names["quest_title_$t"] ?: t.replace('_', ' ').replaceFirstChar { it.uppercase() }
        } ?: return "Quest"
        // Drop trailing periods and spaces.
        return base.replace("%{amount_0}", (target ?: 1).toString()).trimEnd('.', ' ')
    }

    /**
     * Chooses between a raid pin and a plain gym pin for one gym record; both share the fortKey
     * "g:<id>" and the gymInfo details.
     */
    fun raid(r: JsonObject, includeGyms: Boolean): MapPin? {
        val lat = r.dbl("lat") ?: return null; val lon = r.dbl("lon") ?: return null
        val level = r.int("raid_level") ?: 0
        val end = r.dbl("raid_end_timestamp")?.toLong()
        val team = r.int("team_id")
        // A raid counts only when its level is above zero and its end timestamp lies in the
        // future; anything else falls through to the gym branch, or to null when includeGyms is
        // false.
        return if (level > 0 && end != null && end > now) {
            val battle = r.dbl("raid_battle_timestamp")?.toLong()
            val pid = r.int("raid_pokemon_id") ?: 0
            val form = r.int("raid_pokemon_evolution")
            // A missing battle timestamp is treated as 0, so the raid counts as already started.
            val hasMon = pid > 0; val started = (battle ?: 0) <= now
            // Levels 11 to 15 are shadow raids, labelled through RaidLevel; other levels use the
            // raid_<level> table entry or "Level N raid".
            val shadow = level in 11..15
            val label = if (shadow) "${RaidLevel.name(level)} raid"
                        else names["raid_$level"] ?: "Level $level raid"
            // With a boss, the name is the Pokémon name passed through MegaBoss.name together with
            // raid_pokemon_evolution, prefixed "Shadow " for shadow levels; without one, it is
            // "<label> egg".
            val name = if (hasMon) "${if (shadow) "Shadow " else ""}${MegaBoss.name(pokemonName(pid, r.int("raid_pokemon_form")), form)}" else "$label egg"
            // Before the battle time, the pin counts down to the battle timestamp with a "Hatch"
            // badge, even when the boss is already known; once started, it counts down to the raid
            // end.
            MapPin("raid-${r.str("id")}", MapLayer.RAIDS, lat, lon, name, r.str("name"),
                expiresAt = if (hasMon && started) end else battle,
                icons = if (hasMon) UIcons.pokemon(pid, r.int("raid_pokemon_form"), shadow = shadow, evolution = form) else UIcons.egg(level),
                badge = if (hasMon && started) (if (shadow) "Shadow" else null) else "Hatch",
                pokemonId = if (hasMon) pid else null, evolution = if (hasMon) form else null,
                level = level,
                isEgg = !hasMon, hatched = hasMon, raidStart = battle, raidEnd = end,
                moves = if (hasMon) listOfNotNull(move(r.int("raid_pokemon_move_1")), move(r.int("raid_pokemon_move_2"))) else emptyList(),
                rows = listOf(Row("Raid", label)),
                fortKey = "g:${r.str("id")}",
                team = team, gym = gymInfo(r),
                raidForm = r.int("raid_pokemon_form"),
            )
        } else if (includeGyms) MapPin("gym-${r.str("id")}", MapLayer.GYMS, lat, lon, r.str("name") ?: "Gym",
            icons = UIcons.team(team ?: 0),
            fortKey = "g:${r.str("id")}",
            team = team,
            gym = gymInfo(r),
            rows = listOf(Row("Team", listOf("Uncontested", "Mystic", "Valor", "Instinct").getOrElse(team ?: 0) { "?" })),
        ) else null
    }

    /**
     * Spawnpoints without a despawn second are still shown, marked unconfirmed.
     */
    fun spawnpoint(s: JsonObject): MapPin? {
        val desp = s.int("despawn_sec")
        // The despawn second is split into minutes and seconds: 1815 gives "30:15 past each hour"
        // and the badge ":30".
        val time = desp?.let { "%d:%02d past each hour".format(it / 60, it % 60) } ?: "despawn time not known yet"
        return MapPin("spawn-${s.str("id")}", MapLayer.SPAWNPOINTS, s.dbl("lat") ?: return null, s.dbl("lon") ?: return null,
            if (desp != null) "Spawnpoint" else "Spawnpoint (unconfirmed)", "Despawns $time",
            icons = emptyList(),
            // Badge shows the despawn minute.
            badge = desp?.let { String.format(":%02d", it / 60) },
            rows = listOf(Row("Despawns", time)))
    }

    /**
     * Builds a route pin from its length, walking time, start and end names, and waypoint path.
     */
    fun route(r: JsonObject): MapPin? {
        // Walking time is whole minutes with a floor of one, so 45 seconds shows "about 1 min" and
        // 600 shows "about 10 min".
        val dist = r.int("distance_meters"); val dur = r.int("duration_seconds")
        val stats = listOfNotNull(dist?.let { Row("Length", Distance.text(it.toDouble())) },
            dur?.let { Row("Walk", "about ${maxOf(1, it / 60)} min") },
            r.obj("start")?.str("name")?.let { Row("Starts", it) },
            r.obj("end")?.str("name")?.let { Row("Ends", it) })
        // Waypoints are drawn as a path only when there are at least two.
        val pts = r.arr("waypoints")?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject?.let { w ->
            val lat = w.dbl("lat_degrees"); val lng = w.dbl("lng_degrees")
            // Waypoints missing either coordinate are dropped instead of breaking the path.
            if (lat != null && lng != null) Pair(lat, lng) else null
        } } ?: emptyList()
        return MapPin("route-${r.str("id")}", MapLayer.ROUTES, r.dbl("lat") ?: return null, r.dbl("lon") ?: return null,
            r.str("name") ?: "Route", dist?.let { "${Distance.text(it.toDouble())} route" }, icons = emptyList(), rows = stats,
            outline = if (pts.size > 1) listOf(pts.map { LatLng(it.first, it.second) }) else emptyList())
    }

    /**
     * One stop record can produce several pins: quests, invasions, gold or Kecleon incidents, a
     * showcase and optionally a plain stop. Each is enabled by its own flag, and all share the
     * fortKey "s:<id>".
     */
    fun stopPins(p: JsonObject, includeQuests: Boolean, includeRocket: Boolean, keepPlain: Boolean, includeShowcases: Boolean, includeGold: Boolean): List<MapPin> {
        val out = mutableListOf<MapPin>()
        // Without coordinates, no pin at all is made for the stop.
        val lat = p.dbl("lat") ?: return out; val lon = p.dbl("lon") ?: return out
        val name = p.str("name"); val stopId = p.str("id")

        // The quest index is part of the pin id and shifts each quest slightly east, so two quests
        // on one stop get distinct ids and do not stack exactly.
        if (includeQuests) p.arr("quests")?.forEachIndexed { i, el ->
            val q = el.asJsonObject
            val reward = q.obj("reward") ?: return@forEachIndexed
            val expires = q.dbl("expires")?.toLong()
            // Quests without an expiry are kept; only those with a past expiry are skipped.
            if (expires != null && expires < now) return@forEachIndexed
            val (rewardName, icons) = questReward(reward)
            val info = reward.obj("info")
            out += MapPin("quest-$stopId-$i", MapLayer.QUESTS, lat, lon + i * 0.00006, rewardName, name, expires,
                icons,
                rows = listOf(Row("Task", questTask(q.str("title"), q.int("target")))),
                pokemonId = info?.int("pokemon_id"),
                questTask = QuestTask.key(q.str("title"), q.int("target")),
                rewardType = reward.int("type"),
                itemId = info?.int("item_id"),
                amount = info?.int("amount"),
                baseIcons = UIcons.questStop(),
                fortKey = "s:$stopId")
        }
        // Incidents without an expiration, or with one already past, are skipped. A missing
        // display_type counts as 1, an invasion.
        if (includeRocket || includeGold) p.arr("incident")?.forEach { el ->
            val c = el.asJsonObject
            val display = c.int("display_type") ?: 1
            val inc = c.dbl("expiration")?.toLong() ?: return@forEach
            if (inc < now) return@forEach
            // Display types 1 to 6 are invasions, and the character id picks both the grunt name
            // and the invasion icon.
            if (includeRocket && display <= 6) {
                val char = c.int("character")
                val grunt = char?.let { names["grunt_a_$it"] } ?: "Team GO Rocket"
                // The lineup keeps only slot ids above zero, in slot order.
                val tags = listOfNotNull(
                    c.int("slot_1_pokemon_id"),
                    c.int("slot_2_pokemon_id"),
                    c.int("slot_3_pokemon_id"),
                ).filter { it > 0 }
                out += MapPin("rocket-${c.str("id")}", MapLayer.ROCKET, lat, lon,
                    grunt, name, inc, UIcons.invasion(char ?: 0), fortKey = "s:$stopId",
                    character = char,
                    lineup = tags)
            } else if (includeGold && (display == 7 || display == 8)) {
                val kecleon = display == 8   // display type 8 is a Kecleon, 7 a gold stop
                out += MapPin("incident-${c.str("id")}", MapLayer.GOLD, lat, lon + 0.00005, if (kecleon) "Kecleon" else "Gold PokéStop", name, inc,
                    if (kecleon) UIcons.pokemon(352) else UIcons.stop(), if (kecleon) null else "Gold", fortKey = "s:$stopId")
            }
        }

        // A showcase needs both a future expiry and a Pokémon id, and is offset slightly west of
        // the stop.
        if (includeShowcases) {
            val exp = p.dbl("showcase_expiry")?.toLong()
            val showId = p.int("showcase_pokemon_id")
            if (exp != null && exp > now && showId != null)
                out += MapPin("showcase-$stopId", MapLayer.SHOWCASES, lat, lon - 0.00005, "Showcase: ${pokemonName(showId)}", name, exp,
                    UIcons.pokemon(showId), "🏆", fortKey = "s:$stopId")
        }

        // The plain stop pin is added whenever keepPlain is set and no quest pin was made, so
        // invasion, gold or showcase pins alone do not replace it.
        if (keepPlain && (out.isEmpty() || out.none { it.layer == MapLayer.QUESTS }))
            out += MapPin("stop-$stopId", MapLayer.POKESTOPS, lat, lon, name ?: "PokéStop", icons = UIcons.stop(), fortKey = "s:$stopId")
        return out
    }

    /**
     * Builds one tappable pin; records that have expired or lack coordinates give null.
     */
    fun tappable(t: JsonObject): MapPin? {
        data class Reward(
            val title: String,
            val text: String,
            val icons: List<String>,
            val rewardType: Int?,
            val pokemonId: Int?,
            val itemId: Int?,
            val amount: Int?,
        )

        val exp = t.dbl("expire_timestamp")?.toLong()
        if (exp != null && exp <= now) return null
        val type = t.str("tappable_type")
        val pid = t.int("pokemon_id")?.takeIf { it > 0 }
        val rewardPid = t.int("reward_pokemon_id")?.takeIf { it > 0 }
        val itemId = t.int("item_id")?.takeIf { it > 0 }
        val count = t.int("count")?.takeIf { it > 0 }
        val genericIcons = UIcons.tappable(type)
        // The reward is chosen in a fixed order: encounter Pokémon first, then candy, then item,
        // then a generic tappable. Only the first three carry a reward type.
        val reward = when {
            pid != null -> {
                val name = pokemonName(pid)
                Reward(name, "Pokémon encounter: $name", UIcons.pokemon(pid), 7, pid, null, null)
            }
            rewardPid != null -> {
                val name = pokemonName(rewardPid)
                val text = "${count?.let { "$it× " } ?: ""}$name Candy"
                Reward(text, text, UIcons.candy(rewardPid), 4, rewardPid, null, count)
            }
            itemId != null -> {
                // Items show a count prefix only above one, while candy shows any count above
                // zero.
                val name = count?.takeIf { it > 1 }?.let { "$it× " } ?: ""
                val item = names["item_$itemId"] ?: "Item"
                val text = "$name$item"
                Reward(text, text, UIcons.item(itemId, count), 2, null, itemId, count)
            }
            else -> Reward("Tappable", "Tappable", genericIcons, null, null, null, null)
        }
        // "TAPPABLE_TYPE_SOME_KIND" becomes "Some Kind".
        val box = type?.removePrefix("TAPPABLE_TYPE_")?.takeIf { it.isNotEmpty() }?.lowercase()?.split('_')
            ?.joinToString(" ") { w -> w.replaceFirstChar { it.uppercase() } }
        // Here the time counts as approximate only when the flag is explicitly false; the Time row
        // appears only when there is also an expiry.
        val approximate = t.bool("expire_timestamp_verified") == false
        return MapPin("tappable-${t.str("id")}", MapLayer.TAPPABLES, t.dbl("lat") ?: return null, t.dbl("lon") ?: return null,
            reward.title,
            if (reward.rewardType == 7) "Tappable: tap the box to catch it" else "Tappable",
            expiresAt = exp,
            icons = reward.icons,
            baseIcons = if (reward.rewardType != null) genericIcons else emptyList(),
            pokemonId = reward.pokemonId,
            rewardType = reward.rewardType, itemId = reward.itemId, amount = reward.amount,
            despawnVerified = !approximate,
            rows = listOfNotNull(
                Row("Reward", reward.text),
                box?.let { Row("Box", it) },
                if (exp != null && approximate) Row("Time", "approximate") else null,
            ))
    }

    // The relay's replies for a layer: its object array, bare or under "data".
    private fun items(reply: JsonElement?): List<JsonObject> =
        ((reply as? JsonObject)?.arr("data") ?: reply as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()

    /**
     * Both pokemon overloads take a JsonObject and differ only in nullability, so they would share
     * one JVM signature; the separate JVM name keeps them apart. The inner call resolves to the
     * single-record overload.
     */
    @JvmName("pokemonList")
    fun pokemon(reply: JsonObject?): List<MapPin> = items(reply).mapNotNull { pokemon(it) }

    /** Gym pins, and raid pins only when raids are on. */
    fun forts(reply: JsonElement, raids: Boolean, gyms: Boolean): List<MapPin> =
        items(reply).mapNotNull { raid(it, gyms) }.filter { raids || it.layer != MapLayer.RAIDS }

    /**
     * flatMap is used because each stop can yield zero or more pins.
     */
    fun stops(reply: JsonElement, quests: Boolean, rocket: Boolean, stops: Boolean, showcases: Boolean, gold: Boolean): List<MapPin> =
        items(reply).flatMap { stopPins(it, quests, rocket, stops, showcases, gold) }

    /**
     * These list builders unwrap the reply and drop every record the matching single-record
     * builder rejects.
     */
    fun maxBattles(reply: JsonElement): List<MapPin> = items(reply).mapNotNull { maxBattle(it) }
    fun nests(reply: JsonElement): List<MapPin> = items(reply).mapNotNull { nest(it) }
    fun tappables(reply: JsonElement): List<MapPin> = items(reply).mapNotNull { tappable(it) }
    fun routes(reply: JsonElement): List<MapPin> = items(reply).mapNotNull { route(it) }
    fun spawnpoints(reply: JsonElement): List<MapPin> = items(reply).mapNotNull { spawnpoint(it) }
}
