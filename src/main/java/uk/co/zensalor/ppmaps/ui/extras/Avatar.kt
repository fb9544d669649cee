package uk.co.zensalor.ppmaps.ui.extras

import uk.co.zensalor.ppmaps.model.UIcons

/**
 * One avatar choice: [id] is the Pokémon id used to look up its artwork, [name] is shown beside it.
 */
internal data class Avatar(val id: Int, val name: String) {
    /**
     * Throws NoSuchElementException if UIcons gives no URLs for this id.
     */
    val imageUrl: String get() = imageUrls.first()

    val imageUrls: List<String> get() = UIcons.pokemon(id)

}
