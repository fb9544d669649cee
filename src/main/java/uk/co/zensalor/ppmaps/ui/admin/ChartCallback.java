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
   public final TextMeasurer scale;
   public final Ink ink;
   public final Function1 color;

   public ChartCallback(List points, TextMeasurer scale, Ink ink, Function1 color, List bot, List tot) {
      this.variant = 0;
      this.points = points;
      this.scale = scale;
      this.ink = ink;
      this.color = color;
      this.first = bot;
      this.second = tot;
   }

   @Override
   public final Object invoke(Object scope) {
      switch (this.variant) {
         case 0:
            // In variant 0, first and second hold the bot and tot lists. The casts rely on the
            // matching constructor.
            return AdminChartsKt.drawStackedSeries(this.points, this.scale, this.ink, this.color, (List) this.first, (List) this.second, (DrawScope) scope);
         default:
            // In variant 1, first and second hold the ceiling and floor, either of which may be
            // null.
            return AdminChartsKt.drawLineSeries(this.points, (Double) this.first, (Double) this.second, this.scale, this.ink, this.color, (DrawScope) scope);
      }
   }

   public ChartCallback(List points, Double ceiling, Double floor, TextMeasurer scale, Ink ink, Function1 color) {
      this.variant = 1;
      this.points = points;
      this.first = ceiling;
      this.second = floor;
      this.scale = scale;
      this.ink = ink;
      this.color = color;
   }
}
