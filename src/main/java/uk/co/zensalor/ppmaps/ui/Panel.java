package uk.co.zensalor.ppmaps.ui;

/**
 * entries follows declaration order, so reordering constants reorders anything iterating them.
 */
enum Panel {
    POKEMON,
    GYMS,
    STOPS,
    NESTS,
    MORE
}
