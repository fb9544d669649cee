/*
 * Maps Mega and Primal boss forms to numeric codes and display names. code packs a form number
 * above a base id, label looks a packed code up among the fixed picker choices, and name builds a
 * display name from a base name and a form number.
 */
package uk.co.zensalor.ppmaps

/**
 * Every choice code equals code(base, form), e.g. code(150, 3) = 300150, so label finds any code
 * built by code for these four forms.
 */
object MegaBoss {
    /** The boss picker's Mega choices: (code, label). */
    val choices: List<Pair<Int, String>> = listOf(
        200006 to "Mega Charizard X",
        300006 to "Mega Charizard Y",
        200150 to "Mega Mewtwo X",
        300150 to "Mega Mewtwo Y",
    )

    /**
     * Packs a form into the hundred-thousands place. For example, form 2 with base 6 gives 200006.
     * Base ids must stay below 100000 or codes collide, and forms above 21474 overflow int.
     */
    fun code(baseId: Int, form: Int): Int = form * 100000 + baseId

    /**
     * Linear scan of the fixed choices. Returns null when no choice has this code.
     */
    fun label(code: Int): String? = choices.firstOrNull { it.first == code }?.second

    /**
     * Form 1 gives a plain Mega prefix, 2 adds an X suffix, 3 a Y suffix and 4 a Primal prefix.
     * Null or any other form returns the base name unchanged.
     */
    fun name(base: String, form: Int?): String = when (form) {
        1 -> "Mega $base"
        2 -> "Mega $base X"
        3 -> "Mega $base Y"
        4 -> "Primal $base"
        else -> base
    }
}
