/*
 * Nearby widget variant constructed with true, the flag PokemonWidget sets to false.
 */
package uk.co.zensalor.ppmaps.widget;

public final class RaidsWidget extends NearbyWidget {
    public RaidsWidget() { super(true); }
}
