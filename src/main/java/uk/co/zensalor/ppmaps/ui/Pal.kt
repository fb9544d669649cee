/*
 * Each palette role picks one of two fixed colours from LocalDark each time it is read, so
 * composables that read a role get new values when the mode flips. The light values are constants,
 * two of them kept as named vals; the accent's dark value comes from Brand.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import uk.co.zensalor.ppmaps.model.Brand

// The app's actual colours — surfaces, ink and accent — each resolved against
// the current dark/light mode. The brand hexes themselves live in Brand.

/// Surface + ink + accent colours, resolved against the current dark/light
/// mode.
object Pal {
    /**
     * Lets ppColorScheme use the same light surface that sheet returns.
     */
    internal val LIGHT_SHEET = Color(0xFFF4F5F7)
    /**
     * Private, so within this object only ink's light branch reads it.
     */
    private val LIGHT_INK = Color(0xFF14171C)

    // Accent: the brand yellow in dark mode, a fixed darker tone in light.
    val accent: Color
        // Every getter reads LocalDark, so it must run inside composition. With no provider above,
        // the default of true picks the dark value.
        @Composable get() = if (LocalDark.current) Brand.yellow else Color(0xFF8A6500)

    // Primary surface.
    val sheet: Color
        // The dark sheet uses the same ARGB value as LIGHT_INK, so light-mode ink equals the
        // dark-mode surface.
        @Composable get() = if (LocalDark.current) Color(0xFF14171C) else LIGHT_SHEET

    // Raised surface, one step above the sheet.
    val raised: Color
        // In light mode this returns Color.White, and panel does the same.
        @Composable get() = if (LocalDark.current) Color(0xFF1E232B) else Color.White

    // Deep fill inside the sheet.
    val panel: Color
        /**
         * In dark mode, panel uses a deeper fill than raised; in light mode the two are the same
         * colour.
         */
        @Composable get() = if (LocalDark.current) Color(0xFF0D1B26) else Color.White

    // Primary body ink.
    val ink: Color
        // Here the dark branch is the one that returns Color.White.
        @Composable get() = if (LocalDark.current) Color.White else LIGHT_INK
}
