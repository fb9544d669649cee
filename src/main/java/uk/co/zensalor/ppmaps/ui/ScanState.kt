package uk.co.zensalor.ppmaps.ui

data class ScanState(
    val spots: List<ScoutSpot> = emptyList(),
    /** Our place in the scan queue, if known. */
    val queue: Int? = null,
    /** Pokémon found so far. */
    val found: Int = 0,
    /** Problem text shown in place of the progress line. */
    val failed: String? = null,
    val timedOut: Boolean = false,
    /** What the scan found, counted per kind. */
    val summary: Map<String, Int>? = null,
) {
    val done: Int get() = spots.count { it.done }
    /**
     * An empty list would otherwise count as finished, since 0 done equals 0 spots.
     */
    val finished: Boolean get() = spots.isNotEmpty() && done == spots.size

    /** Spots still to go ahead of ours, taken from our queue position. */
    val ahead: Int get() = maxOf(0, (queue ?: 0) - (spots.size - done))

    /** The headline line. A failure replaces it entirely. */
    val text: String
        get() = when {
            failed != null -> failed
            spots.isEmpty() -> "Sending the scanner…"
            finished && summary != null -> {
                val parts = listOfNotNull(
                    summary.howMany("pokemon", "Pokémon", "Pokémon", showZero = true),
                    summary.howMany("hundos", "hundo", "hundos"),
                    summary.howMany("raids", "raid", "raids"),
                    summary.howMany("eggs", "egg", "eggs"),
                    summary.howMany("gyms", "gym", "gyms"),
                    summary.howMany("quests", "quest", "quests"),
                    summary.howMany("rockets", "Rocket stop", "Rocket stops"),
                )
                "Done! Here now: " + parts.joinToString(" · ")
            }
            finished -> if (found == 1) "Scan finished: 1 Pokémon found"
                        else "Scan finished: $found Pokémon found"
            // Checked after the finished cases, so a scan that completes after timing out still
            // shows its result.
            timedOut -> "Still in the queue. New Pokémon will appear on the map when it's done."
            done > 0 -> "Scanning: $done of ${spots.size} spots done"
            // Our own pending spots are taken off the queue position: queue 5, 3 spots, 1 done
            // gives 3 ahead.
            ahead > 0 -> if (ahead == 1) "In the queue: 1 spot ahead of yours"
                         else "In the queue: $ahead spots ahead of yours"
            spots.size == 1 -> "Scanner on its way"
            else -> "Scanner on its way to ${spots.size} spots"
        }

    private fun Map<String, Int>.howMany(
        key: String, one: String, many: String, showZero: Boolean = false,
    ): String? {
        // Missing keys count as zero and zero counts are dropped unless showZero, so {pokemon=0,
        // raids=1} gives "0 Pokémon · 1 raid".
        val n = this[key] ?: 0
        if (n <= 0 && !showZero) return null
        return if (n == 1) "1 $one" else "$n $many"
    }
}
