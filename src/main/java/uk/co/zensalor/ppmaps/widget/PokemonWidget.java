/*
 * Nearby widget variant constructed with false, the flag RaidsWidget sets to true.
 */
package uk.co.zensalor.ppmaps.widget;

public final class PokemonWidget extends NearbyWidget {
    public PokemonWidget() { super(false); }
}
