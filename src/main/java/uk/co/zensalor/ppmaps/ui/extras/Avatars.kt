/*
 * Holds the avatars a user can pick, each built from a number and a display name. Also holds a
 * shared cache of loaded bitmaps keyed by string, and resolves unset ids to a default. LruCache
 * synchronises its operations, so the cache can be read and filled from more than one thread.
 */
package uk.co.zensalor.ppmaps.ui.extras

import android.graphics.Bitmap
import android.util.LruCache

/** The curated map avatars, and the bitmaps already loaded for the map. */
object Avatars {
    /**
     * Entries keep the order written here rather than numeric order, and the first entry's number,
     * 25, matches DEFAULT.
     */
    internal val choices = listOf(
        Avatar(25, "Ash's Pikachu"), Avatar(52, "Team Rocket's Meowth"), Avatar(54, "Misty's Psyduck"),
        Avatar(95, "Brock's Onix"), Avatar(6, "Ash's Charizard"), Avatar(1, "Ash's Bulbasaur"),
        Avatar(7, "Ash's Squirtle"), Avatar(393, "Dawn's Piplup"), Avatar(658, "Ash's Greninja"),
        Avatar(448, "Ash's Lucario"), Avatar(23, "Jessie's Ekans"), Avatar(109, "James's Koffing"),
        Avatar(202, "Wobbuffet"), Avatar(39, "Jigglypuff"), Avatar(133, "Eevee"), Avatar(143, "Snorlax"),
        Avatar(150, "Mewtwo"), Avatar(151, "Mew"), Avatar(906, "Liko's Sprigatito"), Avatar(909, "Roy's Fuecoco"),
    )

    /**
     * Without a sizeOf override, LruCache counts entries, so this holds at most 16 bitmaps and
     * evicts the least recently used one.
     */
    internal val bitmaps = LruCache<String, Bitmap>(16)

    /**
     * Being const, the value is inlined at every Kotlin use site, so changing it means rebuilding
     * those callers.
     */
    const val DEFAULT = 25

    /**
     * Zero and negative ids fall back to DEFAULT: effective(0) gives 25, effective(7) gives 7.
     */
    fun effective(requested: Int): Int = if (requested > 0) requested else DEFAULT
}
