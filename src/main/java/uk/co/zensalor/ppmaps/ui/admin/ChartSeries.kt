package uk.co.zensalor.ppmaps.ui.admin

import androidx.compose.ui.graphics.Color
import unnamed.v22

/**
 * With the defaults, a series is drawn solid and unfilled.
 */
data class ChartSeries(
    val points: List<v22>,
    val color: Color,
    val dashed: Boolean = false,
    val fill: Boolean = false,
)
