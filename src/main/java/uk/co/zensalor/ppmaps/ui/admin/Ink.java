/*
 * Bundles the two settings the chart drawing receives: a long named grid and the TextStyle used
 * for label text.
 */
package uk.co.zensalor.ppmaps.ui.admin;

import androidx.compose.ui.text.TextStyle;

public final class Ink {
   private final long grid;
   private final TextStyle label;

   public Ink(long grid, TextStyle label) {
      this.grid = grid;
      this.label = label;
   }

   public final long getGrid() {
      return this.grid;
   }

   public final TextStyle getLabel() {
      return this.label;
   }
}
