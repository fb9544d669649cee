/*
 * Turns the user's stored appearance string into a dark or light choice and then into a Material 3
 * colour scheme. Appearance.of reads a stored raw value back, falling back to DARK; isDark
 * resolves a mode to a Boolean, reading the device's night-mode bits only for SYSTEM;
 * ppColorScheme builds the scheme from that Boolean. LocalDark carries the Boolean down the
 * composition and reads true when nothing provides it, the same value defaultDark returns.
 * readable swaps the brand yellow for Pal.accent.
 */
package uk.co.zensalor.ppmaps.ui

import android.content.res.Configuration
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import uk.co.zensalor.ppmaps.model.Brand

// The user's appearance pick: a sealed set of modes plus a default.

// The appearance picker, looked up by its raw value. DARK / LIGHT are
// explicit overrides; SYSTEM defers to the device's night mode. Unknown raw
// values fall back to DARK.

enum class Appearance(val raw: String, val title: String) {
    /**
     * The raw strings are the lookup keys in of(). Changing one makes values stored under the old
     * key resolve to DARK.
     */
    DARK("dark", "Dark"),
    /**
     * Each title is the label shown to the user, while raw is the value that is stored and
     * matched.
     */
    LIGHT("light", "Light"),
    /**
     * SYSTEM is resolved in isDark during composition, from the current configuration.
     */
    SYSTEM("system", "Match phone");

    companion object {
        /**
         * The match is exact and case-sensitive: of("light") gives LIGHT, while of("Light") and
         * of(null) both give DARK.
         */
        fun of(raw: String?): Appearance =
            // The first entry whose raw matches wins. A null or unknown raw ends the loop with
            // no match.
            entries.firstOrNull { it.raw == raw }
                // The fallback is DARK, not SYSTEM.
                ?: DARK
    }
}

// The dark/light predicate and the path from the user's Appearance choice to
// the concrete Material 3 colour scheme. SYSTEM is resolved here (OS night
// mode) into dark or light.

val LocalDark: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { isLocalDarkDefault() }

/**
 * Used when no provider of LocalDark sits above the caller, so Pal's colours default to their
 * dark values.
 */
private fun isLocalDarkDefault(): Boolean = true

/**
 * Gives callers the same fallback that LocalDark uses when no provider is present, so both agree
 * on dark.
 */
fun defaultDark(): Boolean = isLocalDarkDefault()

// Resolve an Appearance to a concrete dark/light flag. SYSTEM consults the
// configuration's night-mode bits.
@Composable
fun isDark(appearance: Appearance): Boolean = when (appearance) {
    // Each branch opens and closes its own replace group with a distinct key, so the
    // slot layout stays balanced whichever branch runs.
    Appearance.DARK -> true
    // LIGHT ignores the device setting entirely; only SYSTEM reads it.
    Appearance.LIGHT -> false
    // 48 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES. Night mode
    // off or undefined resolves to light.
    Appearance.SYSTEM ->
        (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

// The Material 3 colour scheme for the resolved dark/light flag, built
// from the Brand colours and Pal's light surfaces.
fun ppColorScheme(dark: Boolean): ColorScheme =
    if (dark) {
        // Arguments are positional. The brand yellow fills two slots and navy and red one
        // each, while every other slot keeps its default value.
        darkColorScheme(
            primary = Brand.yellow,
            onPrimary = Brand.navy,
            secondary = Brand.red,
            surfaceTint = Brand.yellow,
        )
    } else {
        // Also positional. The light sheet fills three slots and Color.White fills two, so those
        // slots match what Pal.sheet returns in light mode.
        lightColorScheme(
            primary = Brand.yellow,
            onPrimary = Brand.navy,
            secondary = Brand.red,
            secondaryContainer = Color(0xFFFFF0B3),
            onSecondaryContainer = Brand.navy,
            background = Pal.LIGHT_SHEET,
            surface = Pal.LIGHT_SHEET,
            surfaceContainer = Color.White,
            surfaceContainerHigh = Color.White,
            surfaceContainerLow = Pal.LIGHT_SHEET,
        )
    }

// Swaps the brand yellow for the current accent so it stays legible on
// the light scheme. Any other colour is returned untouched.
@Composable
fun readable(original: Color): Color =
    // In dark mode Pal.accent returns the brand yellow itself, so the swap only changes
    // anything on the light scheme. Only an exact match is swapped.
    if (original == Brand.yellow) Pal.accent else original
