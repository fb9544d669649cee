/*
 * A quest scan snapshot whose text turns the phase string into a status line.
 */
package uk.co.zensalor.ppmaps.ui

/**
 * Missing counts show as 0, and running uses total, then stops. An unknown phase shows message or
 * a generic failure line. In done, quests 1 reads "1 quest" and 2 reads "2 quests".
 */
data class QuestState(
    val id: String = "",
    val phase: String = "queued",
    val stops: Int? = null,
    val quests: Int? = null,
    val total: Int? = null,
    val message: String? = null,
    val finished: Boolean = false,
) {
    // Status line for the current phase.
    val text: String
        get() =
            when (phase) {
                "queued", "finding" -> "Finding PokéStops…"
                "creating" ->
                    "Setting up a quest area for ${stops ?: 0} stops…"

                "starting" -> "Starting the quest scan…"
                "discovering" -> "First time here: looking for PokéStops…"
                "routing" -> "Planning the route…"
                "running" -> "Quest scan: ${quests ?: 0} of ${total ?: stops ?: 0} stops"
                "done" -> "Quest scan finished: ${quests ?: 0} quest${if (quests == 1) "" else "s"}"
                "cancelled" -> "Quest scan stopped"
                else -> message ?: "The quest scan didn't work."
            }
}
