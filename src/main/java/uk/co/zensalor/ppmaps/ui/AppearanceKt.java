/*
 * Turns the user's Appearance into a dark/light flag, and turns that flag into the app's colour
 * scheme. isDark runs inside composition because SYSTEM reads the current Configuration, while
 * ppColorScheme is plain code that takes the resolved flag. LocalDark carries the flag down the
 * tree, and Pal's colour getters read it to pick each surface, ink and accent tone.
 * readable_ek8zF_U relies on those getters for its accent swap.
 */
package uk.co.zensalor.ppmaps.ui;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import uk.co.zensalor.ppmaps.model.Brand;

import unnamed.ColorFactory;
import unnamed.ColorUtils;
import unnamed.LocalFactory;
import unnamed.ProvidableLocal;
import unnamed.Schemes;
import unnamed.StaticLocal;
import unnamed.ThemeColors;
import unnamed.TypeCodes;
import unnamed.UiComposer;
import unnamed.UiComposerImpl;
import unnamed.Unreachable;

// The dark/light predicate and the path from the user's Appearance choice to
// the concrete Material 3 colour scheme. SYSTEM is resolved here (OS night
// mode) into dark or light.

public final class AppearanceKt {
    /**
     * Static composition local holding the resolved dark flag; readers such as Pal get it with
     * consumeLocal, so a value has to be provided above them for anything but the factory's
     * default.
     */
    private static final ProvidableLocal LocalDark;

    static {
        LocalDark = new StaticLocal(new LocalFactory(11));
    }

    private static final boolean isLocalDarkDefault() {
        // Always true, so defaultDark reports dark whatever the setting.
        return true;
    }

    public static boolean defaultDark() {
        return isLocalDarkDefault();
    }

    public static final ProvidableLocal getLocalDark() {
        return LocalDark;
    }

    // Resolve an Appearance to a concrete dark/light flag. SYSTEM consults the
    // configuration's night-mode bits.
    public static final boolean isDark(Appearance appearance, UiComposer $composer, int $changed) {
        UiComposerImpl composer = (UiComposerImpl) $composer;
        // Every branch opens and closes its own replace group, so the group structure stays
        // balanced whichever case runs; a null appearance throws NullPointerException at the
        // switch.
        switch (appearance) {
            case DARK:
                composer.startReplaceGroup(-1302348406);
                composer.end(false);
                return true;
            case LIGHT:
                composer.startReplaceGroup(-1302319601);
                composer.end(false);
                return false;
            case SYSTEM:
                composer.startReplaceGroup(-457651338);
                // Masking uiMode with 48 keeps Android's night-mode bits, and 32 is the night-yes
                // value, so a device in light or undefined night mode resolves to light.
                boolean night = (((Configuration) composer.consumeLocal(AndroidCompositionLocals_androidKt.a)).uiMode & 48) == 32;
                composer.end(false);
                return night;
            default:
                composer.startReplaceGroup(-457654343);
                composer.end(false);
                Unreachable.fail();
                return false;
        }
    }

    // The Material 3 colour scheme for the resolved dark/light flag, built
    // from the Brand colours and Pal's light surfaces.
    public static final ThemeColors ppColorScheme(boolean dark) {
        if (dark) {
            long get_yellow_0d7_kjU = Brand.INSTANCE.getYellow_0d7_KjU();
            long get_navy_0d7_kjU = Brand.INSTANCE.getNavy_0d7_KjU();
            long get_red_0d7_kjU = Brand.INSTANCE.getRed_0d7_KjU();
            return new ThemeColors(get_yellow_0d7_kjU, get_navy_0d7_kjU, TypeCodes.primaryContainer, TypeCodes.onPrimaryContainer, TypeCodes.inversePrimary, get_red_0d7_kjU, TypeCodes.onSecondary, TypeCodes.secondaryContainer, TypeCodes.onSecondaryContainer, TypeCodes.tertiary, TypeCodes.onTertiary, TypeCodes.tertiaryContainer, TypeCodes.onTertiaryContainer, TypeCodes.background, TypeCodes.onBackground, TypeCodes.surface, TypeCodes.onSurface, TypeCodes.surfaceVariant, TypeCodes.onSurfaceVariant, get_yellow_0d7_kjU, TypeCodes.inverseSurface, TypeCodes.inverseOnSurface, TypeCodes.error, TypeCodes.onError, TypeCodes.errorContainer, TypeCodes.onErrorContainer, TypeCodes.outline, TypeCodes.outlineVariant, TypeCodes.scrim, TypeCodes.surfaceBright, TypeCodes.surfaceContainer, TypeCodes.surfaceContainerHigh, TypeCodes.surfaceContainerHighest, TypeCodes.surfaceContainerLow, TypeCodes.surfaceContainerLowest, TypeCodes.surfaceDim);
        }
        long get_yellow_0d7_kjU2 = Brand.INSTANCE.getYellow_0d7_KjU();
        long get_navy_0d7_kjU2 = Brand.INSTANCE.getNavy_0d7_KjU();
        long get_red_0d7_kjU2 = Brand.INSTANCE.getRed_0d7_KjU();
        long light_sheet_0d7_kjU$app_release = Pal.INSTANCE.getLIGHT_SHEET_0d7_KjU$app_release();
        long light_sheet2 = Pal.INSTANCE.getLIGHT_SHEET_0d7_KjU$app_release();
        long unset = ColorUtils.UNSET;
        long light_sheet3 = Pal.INSTANCE.getLIGHT_SHEET_0d7_KjU$app_release();
        // The light scheme goes through Schemes.fromColors with brand yellow, navy and red first,
        // then a fixed colour, navy again, and LIGHT_SHEET in three surface positions.
        return Schemes.fromColors(get_yellow_0d7_kjU2, get_navy_0d7_kjU2, get_red_0d7_kjU2, ColorFactory.of(4294963379L), Brand.INSTANCE.getNavy_0d7_KjU(), light_sheet_0d7_kjU$app_release, light_sheet2, unset, unset, light_sheet3, 1073700444, 13);
    }

    // Swaps the brand yellow for the current accent so it stays legible on
    // the light scheme. Any other colour is returned untouched.
    public static final long readable_ek8zF_U(long original, UiComposer $composer, int $changed) {
        // Only an exact match with brand yellow is swapped. The two branches use different group
        // keys, and the single end call afterwards closes whichever group was opened.
        if (ColorUtils.matches(original, Brand.INSTANCE.getYellow_0d7_KjU())) {
            ((UiComposerImpl) $composer).startReplaceGroup(1299490063);
            original = Pal.INSTANCE.getAccent($composer, 6);
        } else {
            ((UiComposerImpl) $composer).startReplaceGroup(1299490442);
        }
        ((UiComposerImpl) $composer).end(false);
        return original;
    }
}
