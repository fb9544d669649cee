package uk.co.zensalor.ppmaps.ui.admin;

import java.util.List;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.text.TextMeasurer;
import kotlin.jvm.functions.Function1;

/**
 * One class serves two chart kinds. variant decides how first and second are read.
 */
public final class ChartCallback implements Function1 {
   // 0 draws the stacked series, 1 the line series
   public final int variant;
   public final List points;
   public final Object first;
   public final Object second;
   public final TextMeasurer textMeasurer;
   public final Ink ink;
   public final Function1 xLabel;

   public ChartCallback(List points, TextMeasurer textMeasurer, Ink ink, Function1 xLabel, List series, List palette) {
      this.variant = 0;
      this.points = points;
      this.textMeasurer = textMeasurer;
      this.ink = ink;
      this.xLabel = xLabel;
      this.first = series;
      this.second = palette;
   }

   @Override
   public final Object invoke(Object scope) {
      switch (this.variant) {
         case 0:
            // In variant 0, first and second hold the series and palette. The casts rely on the
            // matching constructor.
            return AdminChartsKt.drawStackedSeries(this.points, this.textMeasurer, this.ink, this.xLabel, (List) this.first, (List) this.second, (DrawScope) scope);
         default:
            // In variant 1, first and second hold yMin and yMax, either of which may be
            // null.
            return AdminChartsKt.drawLineSeries(this.points, (Double) this.first, (Double) this.second, this.textMeasurer, this.ink, this.xLabel, (DrawScope) scope);
      }
   }

   public ChartCallback(List points, Double yMin, Double yMax, TextMeasurer textMeasurer, Ink ink, Function1 xLabel) {
      this.variant = 1;
      this.points = points;
      this.first = yMin;
      this.second = yMax;
      this.textMeasurer = textMeasurer;
      this.ink = ink;
      this.xLabel = xLabel;
   }
}
