/*
 * One chart line: (x, y) points in a color, optionally dashed or filled.
 */
package uk.co.zensalor.ppmaps.ui.admin

import androidx.compose.ui.graphics.Color

data class ChartSeries(
    val points: List<Pair<Double, Double>>,
    val color: Color,
    val dashed: Boolean = false,
    val fill: Boolean = false,
)
