package uk.co.zensalor.ppmaps.ui.admin

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import uk.co.zensalor.ppmaps.ui.Pal

/*
 * Chart primitives drawn on a Canvas. A Frame maps an x/y window onto the plot
 * rectangle; line charts may have dashed or filled series, and the stacked chart
 * draws cumulative areas.
 */

/**
 * Twelve colours in packed ARGB form, exposed through getChartPalette.
 */
val chartPalette = listOf(
    Color(0xFFFFD92B), Color(0xFF1C8FE3), Color(0xFFE43B2F), Color(0xFF34C759), Color(0xFFFF9500), Color(0xFFAF52DE),
    Color(0xFF30B0C7), Color(0xFFFF2D55), Color(0xFF00C7BE), Color(0xFF5856D6), Color(0xFFA2845E), Color(0xFF8E8E93),
)

@Composable
fun LineChart(
    series: List<ChartSeries>,
    xLabel: (Double) -> String,
    modifier: Modifier = Modifier,
    // The default height is 150, and default y bounds are null, which means fit to the data.
    height: Dp = 150.dp,
    yMin: Double? = null,
    yMax: Double? = null,
) {
    val textMeasurer = rememberTextMeasurer()
    val ink = chartInk()
    // The drawer is rebuilt when the list, yMin, yMax, measurer, colours or xLabel change.
    // Otherwise the remembered drawer is reused across recompositions.
    val onDraw = remember(series, yMin, yMax, textMeasurer, ink, xLabel) {
        ChartCallback(series, yMin, yMax, textMeasurer, ink, xLabel)
    }
    @Suppress("UNCHECKED_CAST")
    Canvas(modifier.fillMaxWidth().height(height), onDraw as DrawScope.() -> Unit)
}

@Composable
fun StackedChart(
    periods: List<Double>,
    series: List<List<Double>>,
    palette: List<Color>,
    xLabel: (Double) -> String,
    modifier: Modifier = Modifier,
    // Stacked charts default to 170 tall.
    height: Dp = 170.dp,
) {
    val textMeasurer = rememberTextMeasurer()
    val ink = chartInk()
    // The drawer is rebuilt when periods, series, palette, xLabel, measurer or colours
    // change.
    val onDraw = remember(periods, series, palette, xLabel, textMeasurer, ink) {
        ChartCallback(periods, textMeasurer, ink, xLabel, series, palette)
    }
    @Suppress("UNCHECKED_CAST")
    Canvas(modifier.fillMaxWidth().height(height), onDraw as DrawScope.() -> Unit)
}

@Composable
fun Legend(items: List<Pair<String, Color>>) {
    // Entries wrap onto new lines with 12 units between them, below 6 units of top
    // padding.
    FlowRow(Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        for ((name, color) in items) {
            Row(Modifier.padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                // Each entry is an 8-unit circular dot in its colour, a 4-unit gap, and the name
                // in 11sp at 60% ink.
                Box(Modifier.size(8.dp).background(color, CircleShape))
                Spacer(Modifier.width(4.dp))
                Text(name, color = Pal.ink.copy(alpha = 0.6f), fontSize = 11.sp)
            }
        }
    }
}

/** The line chart's drawing, run by ChartCallback on the Canvas. */
fun drawLineSeries(
    series: List<ChartSeries>, yMin: Double?, yMax: Double?, textMeasurer: TextMeasurer, ink: Ink,
    xLabel: (Double) -> String, canvas: DrawScope,
): Any = with(canvas) {
    val all = series.flatMap { it.points }
    // If no series has any points, nothing is drawn, not even the grid.
    if (all.isEmpty()) return@with Unit
    // Without yMin the axis always includes zero and goes below it only for negative
    // data. The top follows the data maximum unless yMax is given.
    val lo = yMin ?: minOf(0.0, all.minOf { it.second })
    val hi = yMax ?: all.maxOf { it.second }
    // The x window spans the points of every series together, so all series share one
    // frame.
    val f = frame(textMeasurer, ink, all.map { it.first }, lo, hi, xLabel)
    for (ser in series) {
        if (ser.points.isEmpty()) continue
        val curve = Path()
        ser.points.forEachIndexed { i, (x, v) ->
            // The first point starts the path, and every later point extends it with a
            // straight segment.
            if (i == 0) curve.moveTo(f.px(x), f.py(v)) else curve.lineTo(f.px(x), f.py(v))
        }
        if (!ser.fill) {
            // Dashed series are 1 unit wide with 4 units on and 3 off; solid series
            // are 2 units wide.
            val effect = if (ser.dashed) PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 3.dp.toPx()), 0f) else null
            drawPath(curve, ser.color, style = Stroke(width = (if (ser.dashed) 1 else 2).dp.toPx(), pathEffect = effect))
        } else {
            val fill = Path()
            fill.addPath(curve)
            // The fill runs down from the curve's last point to the frame's low y,
            // back along that line to the first point's x, then closes onto the
            // curve's start.
            fill.lineTo(f.px(ser.points.last().first), f.py(f.lo))
            fill.lineTo(f.px(ser.points.first().first), f.py(f.lo))
            fill.close()
            drawPath(fill, ser.color)
        }
    }
    Unit
}

/** The stacked chart's drawing, run by ChartCallback on the Canvas. */
fun drawStackedSeries(
    periods: List<Double>, textMeasurer: TextMeasurer, ink: Ink, xLabel: (Double) -> String,
    series: List<List<Double>>, palette: List<Color>, canvas: DrawScope,
): Any = with(canvas) {
    if (periods.isEmpty()) return@with Unit
    // The y axis is fixed at 0 to 100 whatever the values, so period totals above 100 are
    // drawn above the top grid line.
    val f = frame(textMeasurer, ink, periods, 0.0, 100.0, xLabel)
    // cum holds each period's running total over the series drawn so far. It starts at
    // zero, so the first band sits on the baseline.
    val cum = DoubleArray(periods.size)
    series.forEachIndexed { i, vals ->
        // Each series must have at least one value per period, because values are read
        // by period index.
        val batch = DoubleArray(periods.size) { vals[it] + cum[it] }
        val g = Path()
        // Upper edge from left to right, then back along the previous total.
        for (k in periods.indices) {
            if (k == 0) g.moveTo(f.px(periods[k]), f.py(batch[k])) else g.lineTo(f.px(periods[k]), f.py(batch[k]))
        }
        // Walks the period indices from last to first along the previous totals, so the
        // path encloses the band between the old and new totals.
        for (k in periods.indices.reversed()) g.lineTo(f.px(periods[k]), f.py(cum[k]))
        g.close()
        // Colours cycle through the palette by series index, so with 12 colours
        // the 13th series reuses the first. An empty palette makes the int modulo
        // throw ArithmeticException.
        drawPath(g, palette[i % palette.size])
        // The totals are copied only after drawing, so the next band's lower edge
        // is this band's upper edge.
        batch.copyInto(cum)
    }
    Unit
}

@Composable
private fun chartInk(): Ink {
    // Grid lines use ink at 8% alpha; axis labels use ink at 50% alpha and 10sp.
    val ink = Pal.ink
    return remember(ink) {
        Ink(ink.copy(alpha = 0.08f).value.toLong(), TextStyle(color = ink.copy(alpha = 0.5f), fontSize = 10.sp))
    }
}

/**
 * Throws NoSuchElement on an empty xs. Both callers return before this when they have no
 * points.
 */
private fun DrawScope.frame(textMeasurer: TextMeasurer, ink: Ink, xs: List<Double>, lo: Double, hi: Double, xLabel: (Double) -> String): Frame {
    val maxX = xs.max()
    val minX = xs.min()
    // Equal x values would give a zero-width window, so the right edge is widened by
    // one. hi gets the same treatment before the axis is rounded.
    val xHi = if (maxX <= minX) minX + 1.0 else maxX
    val (niceLo, axisHi, step) = niceAxis(lo, if (hi <= lo) lo + 1.0 else hi)
    val padLeft = 38.dp.toPx()
    val padBottom = 18.dp.toPx()
    val padTop = 6.dp.toPx()
    // The y window is the rounded axis, not the raw lo and hi, so the data sits inside
    // the grid. The plot keeps 38 units on the left for y labels, 4 on the right, 6 on
    // top and 18 at the bottom for x labels, all converted with toPx.
    val frame = Frame(padLeft, padTop, size.width - padLeft - 4.dp.toPx(), size.height - padBottom - padTop, minX, xHi, niceLo, axisHi)
    val grid = Color(ink.grid.toULong())
    // Horizontal grid lines with their y labels
    var tick = niceLo
    while (tick <= step / 1000.0 + axisHi) {
        // tick starts at the rounded low bound and grows by step on each pass. The
        // loop bound allows step/1000 of slack, so the top grid line survives when
        // repeated addition drifts just past axisHi.
        val py = frame.py(tick)
        drawLine(grid, Offset(padLeft, py), Offset(size.width, py), 1f)
        val label = textMeasurer.measure(yText(tick, step), ink.label)
        // The label is right-aligned 5 units left of the plot and centred on its grid
        // line.
        drawText(label, topLeft = Offset(padLeft - label.size.width - 5.dp.toPx(), py - label.size.height / 2))
        tick += step
    }
    // Four evenly spaced x labels below the plot
    for (i in 0 until 4) {
        // Labels sit at 0, 1/3, 2/3 and all of the x range. For example, minX 0 and
        // xHi 90 give 0, 30, 60 and 90.
        val x = (xHi - minX) * i / 3.0 + minX
        val label = textMeasurer.measure(xLabel(x), ink.label)
        val w = label.size.width
        // Each label is centred on its x, then shifted to stay between the left
        // padding and the canvas's right edge.
        val left = (frame.px(x) - w / 2).coerceIn(padLeft, maxOf(padLeft, size.width - w))
        drawText(label, topLeft = Offset(left, 3.dp.toPx() + padTop + frame.h))
    }
    return frame
}

/** Rounds the range outwards to steps of 1, 2, 5 or 10 times a power of ten, aiming at three intervals. */
private fun niceAxis(lo: Double, hi: Double): Triple<Double, Double, Double> {
    // Aims at three intervals across the range and needs hi > lo, which frame ensures; an
    // empty or negative span takes the log of zero or less and yields no usable step. Example:
    // lo 0 and hi 47 give raw 15.67, magnitude 10, r 1.567, step 20, and an axis from 0 to 60
    // with ticks 0, 20, 40 and 60.
    val raw = (hi - lo) / 3.0
    val magnitude = 10.0.pow(floor(log10(raw)))
    val r = raw / magnitude
    val nice = if (r <= 1.0) 1.0 else if (r <= 2.0) 2.0 else if (r <= 5.0) 5.0 else 10.0
    val step = nice * magnitude
    // Rounding outward keeps every data value inside the axis. The stacked chart's 0 to 100
    // gives raw 33.3, r 3.33, step 50 and ticks 0, 50 and 100.
    return Triple(floor(lo / step) * step, ceil(hi / step) * step, step)
}

fun timeLabel(pattern: String): (Double) -> String {
    // The UK locale fixes month and day names regardless of the device locale. One formatter
    // serves every call of the returned function.
    val sdf = SimpleDateFormat(pattern, Locale.UK)
    // x values are seconds since the epoch. Any fraction of a millisecond is dropped, and
    // formatting uses the formatter's time zone, which is the JVM default.
    return { sdf.format(Date((it * 1000).toLong())) }
}

private fun yText(v: Double, step: Double): String {
    // Values from 10000 in magnitude upward are shown in thousands, truncated toward zero:
    // 12500 shows as "12k" and -15900 as "-15k".
    if (abs(v) >= 10000.0) return "${(v / 1000).toInt()}k"
    // Whole-number steps show the value as an integer with any fraction truncated. Finer steps
    // show one decimal, so 1.5 with step 0.5 shows "1.5".
    return if (step >= 1.0) grouped(v.toInt()) else String.format(Locale.UK, "%.1f", v)
}
