/*
 * Holds the app's fixed brand colours as Compose Color constants for use across the UI.
 */
package uk.co.zensalor.ppmaps.model

import androidx.compose.ui.graphics.Color

/**
 * Brand palette, held as packed colour values built from ARGB longs.
 */
object Brand {
    /**
     * Each value is an ARGB long with alpha FF in the top byte, e.g. 4294957355 = 0xFFFFD92B, the
     * same colour as the hex note beside it.
     */
    val yellow = Color(0xFFFFD92B) // #FFD92B
    /**
     * Same ARGB layout as yellow: FF alpha, then the six hex digits noted beside it.
     */
    val red = Color(0xFFE43B2F) // #E43B2F
    val cream = Color(0xFFF8F1DE) // #F8F1DE
    val navy = Color(0xFF0D3348) // #0D3348
    val blue = Color(0xFF1C8FE3) // #1C8FE3
}
