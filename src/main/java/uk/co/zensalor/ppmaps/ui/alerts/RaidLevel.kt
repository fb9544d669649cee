/*
 * Maps raid level codes to display names and says which codes count as shadow; levels gives the
 * order the picker shows them in.
 */
package uk.co.zensalor.ppmaps.ui.alerts

object RaidLevel {
    /**
     * The picker's order; 90 is shown as "All".
     */
    val levels: List<Int> = listOf(1, 3, 5, 6, 7, 8, 9, 10, 11, 13, 15, 90)

    fun isShadow(i: Int): Boolean {
        // True only for 11 through 15, so 90 is never shadow even though it is larger.
        return i in 11..15
    }

    /**
     * isShadow also accepts 12 and 14, which have no case here and so come out as "Level 12" and
     * "Level 14".
     */
    fun name(i: Int): String = when (i) {
        1 -> "1★"
        3 -> "3★"
        13 -> "Shadow 3★"
        15 -> "Shadow 5★"
        90 -> "All"
        5 -> "5★ Legendary"
        6 -> "Mega"
        7 -> "Mega Legendary"
        8 -> "Ultra Beast"
        9 -> "Elite"
        10 -> "Primal"
        11 -> "Shadow 1★"
        // Values with no named case, such as 2 or 12, fall back to "Level n".
        else -> "Level $i"
    }
}
