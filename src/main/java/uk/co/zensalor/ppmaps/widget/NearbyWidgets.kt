/*
 * Holds the colours shared by the Glance widgets. Three are wrapped in ColorProvider, and navy is
 * a plain Color.
 */
package uk.co.zensalor.ppmaps.widget

import androidx.compose.ui.graphics.Color
import androidx.glance.unit.ColorProvider

/*
 * Widget colour palette.
 */

/**
 * Colours are ARGB. In the dim white below, alpha 0xCC gives about 80% opaque white.
 */
internal val yellow = ColorProvider(Color(0xFFFFD92B))
/**
 * navy alone is a plain Compose Color rather than a ColorProvider.
 */
internal val navy = Color(0xFF0D3348)
internal val white = ColorProvider(Color.White)
internal val dimWhite = ColorProvider(Color(0xCCFFFFFF))
