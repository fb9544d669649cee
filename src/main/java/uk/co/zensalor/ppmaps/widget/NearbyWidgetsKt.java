/*
 * Holds the widget colours: three fixed colour providers, plus navy kept as a raw packed colour
 * long rather than wrapped in a provider.
 */
package uk.co.zensalor.ppmaps.widget;

import unnamed.BasicColors;
import unnamed.ColorSource;
import unnamed.FixedColorProvider;
import unnamed.UiUnits;

/**
 * Widget colour palette.
 */
public final class NearbyWidgetsKt {
    static final ColorSource yellow   = new FixedColorProvider(UiUnits.colorOf(0xFFFFD92BL));
    static final long navy            = UiUnits.colorOf(0xFF0D3348L);
    static final ColorSource white    = new FixedColorProvider(BasicColors.WHITE);
    static final ColorSource dimWhite = new FixedColorProvider(UiUnits.colorOf(0xCCFFFFFFL));
}
