package uk.co.zensalor.ppmaps.ui;

import uk.co.zensalor.ppmaps.model.Brand;

import unnamed.ColorFactory;
import unnamed.ColorUtils;
import unnamed.UiComposer;
import unnamed.UiComposerImpl;

// The app's actual colours — surfaces, ink and accent — each resolved against
// the current dark/light mode. The brand hexes themselves live in Brand.

/// Surface + ink + accent colours, resolved against the current dark/light
/// mode.
public final class Pal {
    public static final int $stable = 0;
    public static final Pal INSTANCE = new Pal();
    private static final long LIGHT_SHEET;
    private static final long LIGHT_INK;

    static {
        LIGHT_SHEET = ColorFactory.of(4294243831L);
        LIGHT_INK = ColorFactory.of(4279506716L);
    }

    private Pal() {
    }

    // Accent: the brand yellow in dark mode, a fixed darker tone in light.
    public final long getAccent(UiComposer $composer, int $changed) {
        // Every getter reads LocalDark, so it must run inside composition. With no provider above,
        // the default of true picks the dark value.
        return ((Boolean) ((UiComposerImpl) $composer).consumeLocal(AppearanceKt.getLocalDark())).booleanValue() ? Brand.INSTANCE.getYellow_0d7_KjU() : ColorFactory.of(4287259904L);
    }

    // Primary surface.
    public final long getSheet(UiComposer $composer, int $changed) {
        // The dark sheet uses the same ARGB value as LIGHT_INK, so light-mode ink equals the
        // dark-mode surface.
        return ((Boolean) ((UiComposerImpl) $composer).consumeLocal(AppearanceKt.getLocalDark())).booleanValue() ? ColorFactory.of(4279506716L) : LIGHT_SHEET;
    }

    /**
     * Lets ppColorScheme use the same light surface that getSheet returns.
     */
    public final long getLIGHT_SHEET_0d7_KjU$app_release() {
        return LIGHT_SHEET;
    }

    // Raised surface, one step above the sheet.
    public final long getRaised(UiComposer $composer, int $changed) {
        // In light mode this returns ColorUtils.UNSET rather than a concrete colour, and getPanel
        // does the same.
        return ((Boolean) ((UiComposerImpl) $composer).consumeLocal(AppearanceKt.getLocalDark())).booleanValue() ? ColorFactory.of(4280165163L) : ColorUtils.UNSET;
    }

    // Deep fill inside the sheet.
    public final long getPanel(UiComposer $composer, int $changed) {
        return ((Boolean) ((UiComposerImpl) $composer).consumeLocal(AppearanceKt.getLocalDark())).booleanValue() ? ColorFactory.of(4279048998L) : ColorUtils.UNSET;
    }

    // Primary body ink.
    public final long getInk(UiComposer $composer, int $changed) {
        // Here the dark branch is the one that returns UNSET.
        return ((Boolean) ((UiComposerImpl) $composer).consumeLocal(AppearanceKt.getLocalDark())).booleanValue() ? ColorUtils.UNSET : LIGHT_INK;
    }
}
