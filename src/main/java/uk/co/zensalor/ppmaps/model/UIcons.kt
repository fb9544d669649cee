/*
 * Builds ordered fallback lists of icon URLs. select reorders the shared bases list so the chosen
 * set comes first; each icon function lists its paths from most to least specific, and urls
 * repeats that path list under every base. bases is volatile and always replaced whole, so a
 * select on one thread is seen by later calls on others.
 */
package uk.co.zensalor.ppmaps.model

/**
 * Icon URLs in the UICONS layout (`<base>pokemon/<id>_f<form>.png` and so on).
 *
 * Every function returns candidate URLs, to be tried in order: the most specific file first, down
 * to the set's placeholder (`0.png`), first in the chosen icon set and then in the others.
 */
object UIcons {

    /** Icon sets by name, each a UICONS base ending in '/'. The first is the default. */
    val sets: Map<String, String> = linkedMapOf(
        "shuffle" to (System.getProperty("ppmaps.uicons.shuffle") ?: "https://raw.githubusercontent.com/example-user/PkmnShuffleMap/master/UICONS/"),
        "wwm" to (System.getProperty("ppmaps.uicons.wwm") ?: "https://raw.githubusercontent.com/WatWowMap/wwm-uicons/main/"),
    )

    /** Bases in the order they are tried: the chosen set, then the rest. */
    @Volatile
    private var bases: List<String> = sets.values.toList()

    /** A known set name for [name]; unknown, blank or null names give the default set. */
    fun normalise(name: String?): String =
        name?.trim()?.lowercase()?.takeIf { it in sets } ?: sets.keys.first()

    /** Makes [name]'s set the first one tried. */
    fun select(name: String) {
        // getValue cannot miss here because normalise only returns keys of sets; an unknown name
        // selects the default set.
        val chosen = sets.getValue(normalise(name))
        // Filtering by value keeps the other bases in declared order after the chosen one, so
        // select("wwm") gives the wwm base, then shuffle.
        bases = listOf(chosen) + sets.values.filter { it != chosen }
    }

    /** Each path under each base, bases outermost; repeated paths are tried once. */
    private fun urls(vararg paths: String): List<String> {
        // distinct removes repeats that appear when optional parts are empty; with only an id,
        // pokemon's first seven paths all become "pokemon/<id>.png".
        val unique = paths.distinct()
        // bases is read once per call, so all paths under the first base come before any under the
        // next; two sets and three paths give six URLs.
        return bases.flatMap { base -> unique.map { base + it } }
    }

    /**
     * A Pokémon: `<id>_e<evolution>_f<form>_c<costume>_a1`, each part only when set (form,
     * costume and evolution above 0; `_a1` for a shadow), then with parts dropped from the end.
     */
    fun pokemon(
        id: Int,
        form: Int? = null,
        costume: Int? = null,
        shadow: Boolean = false,
        evolution: Int? = null,
    ): List<String> {
        // Zero, negative or null values count as unset, so form 0 adds no _f part.
        val e = evolution?.takeIf { it > 0 }?.let { "_e$it" }.orEmpty()
        val f = form?.takeIf { it > 0 }?.let { "_f$it" }.orEmpty()
        val c = costume?.takeIf { it > 0 }?.let { "_c$it" }.orEmpty()
        val a = if (shadow) "_a1" else ""
        // For example id 25, form 3, shadow gives 25_f3_a1, 25_f3, 25 and 0 after duplicates
        // collapse; the form-and-costume paths without evolution come after the evolution ones.
        return urls(
            "pokemon/$id$e$f$c$a.png",
            "pokemon/$id$e$f$c.png",
            "pokemon/$id$e$f.png",
            "pokemon/$id$e.png",
            "pokemon/$id$f$c.png",
            "pokemon/$id$f.png",
            "pokemon/$id.png",
            "pokemon/0.png",
        )
    }

    fun stop(): List<String> = urls("pokestop/0.png")

    /** A PokéStop with a quest, falling back to the plain stop. */
    fun questStop(): List<String> = urls("pokestop/0_q.png", "pokestop/0.png")

    /** An item; an amount above 1 is tried first as `<id>_a<amount>`. */
    fun item(id: Int, amount: Int? = null): List<String> {
        // An amount of 1 or null gives no amount path, and listOfNotNull drops it before the
        // spread into urls.
        val withAmount = amount?.takeIf { it > 1 }?.let { "reward/item/${id}_a$it.png" }
        return urls(*listOfNotNull(withAmount, "reward/item/$id.png", "reward/item/0.png").toTypedArray())
    }

    fun stardust(): List<String> = urls("reward/stardust/0.png")

    fun candy(id: Int): List<String> = urls("reward/candy/$id.png", "reward/candy/0.png")

    fun mega(id: Int): List<String> = urls("reward/mega_resource/$id.png", "reward/mega_resource/0.png")

    fun egg(level: Int): List<String> = urls("raid/egg/$level.png", "raid/egg/0.png")

    /** A gym held by [team] (0 uncontested, 1 Mystic, 2 Valor, 3 Instinct). */
    fun team(team: Int): List<String> = urls("gym/$team.png", "gym/0.png")

    fun invasion(character: Int): List<String> = urls("invasion/$character.png", "invasion/0.png")

    /**
     * A tappable by its type as sent ("TAPPABLE_TYPE_BREAKFAST"), then by the short lowercase
     * name ("breakfast"), then the placeholder.
     */
    fun tappable(type: String?): List<String> {
        // short is null when removing the prefix leaves nothing; a type without the prefix is only
        // lowercased, so "Breakfast" gives "breakfast".
        val short = type?.removePrefix("TAPPABLE_TYPE_")?.lowercase()?.takeIf { it.isNotEmpty() }
        // A null or empty type leaves only the placeholder; a type already short and lowercase
        // yields two equal paths, which urls collapses to one.
        return urls(*listOfNotNull(
            type?.takeIf { it.isNotEmpty() }?.let { "tappable/$it.png" },
            short?.let { "tappable/$it.png" },
            "tappable/0.png",
        ).toTypedArray())
    }

    /** A weather condition (1 sunny … 7 fog). */
    fun weather(condition: Int): List<String> = urls("weather/$condition.png", "weather/0.png")
}
