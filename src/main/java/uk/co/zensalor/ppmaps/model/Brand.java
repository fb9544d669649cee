/*
 * Holds the brand palette as a single shared instance: five colours, each made once at class load
 * by passing an ARGB long through ia0.c, and returned unchanged by its getter.
 */
package uk.co.zensalor.ppmaps.model;

import unnamed.ia0;

/**
 * Brand palette, held as packed colour values built from ARGB longs.
 */
public final class Brand {

    public static final int $stable = 0;

    public static final Brand INSTANCE = new Brand();

    /**
     * Computed once in static initialisation, so each getter returns the same long on every call;
     * to change a colour, change its ARGB literal.
     */
    private static final long yellow = ia0.c(4294957355L); // #FFD92B
    private static final long red = ia0.c(4293147439L); // #E43B2F
    private static final long cream = ia0.c(4294504926L); // #F8F1DE
    private static final long navy = ia0.c(4279055176L); // #0D3348
    private static final long blue = ia0.c(4280061923L); // #1C8FE3

    private Brand() {
    }

    public final long getYellow_0d7_KjU() {
        return yellow;
    }

    public final long getRed_0d7_KjU() {
        return red;
    }

    public final long getCream_0d7_KjU() {
        return cream;
    }

    public final long getNavy_0d7_KjU() {
        return navy;
    }

    public final long getBlue_0d7_KjU() {
        return blue;
    }
}
