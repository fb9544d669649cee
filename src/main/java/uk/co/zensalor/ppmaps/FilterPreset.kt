/*
 * Bundles a name, map filters and layer names into one preset.
 */
package uk.co.zensalor.ppmaps

import java.util.UUID

data class FilterPreset(
    val id: String = UUID.randomUUID().toString().uppercase(),
    val name: String = "",
    val filters: MapFilters = MapFilters(),
    val layers: List<String> = emptyList()
)
