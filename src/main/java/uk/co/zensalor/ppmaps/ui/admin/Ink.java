package uk.co.zensalor.ppmaps.ui.admin;

import androidx.compose.ui.text.TextStyle;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Ink {
   private final long grid;
   private final TextStyle label;

   private Ink(long grid, TextStyle label) {
      this.grid = grid;
      this.label = label;
   }

   public final long getGrid_0d7_KjU() {
      return this.grid;
   }

   public final TextStyle getLabel() {
      return this.label;
   }

   /**
    * The na0 argument is ignored; only grid and label are stored.
    */
   public Ink(long grid, TextStyle label, DefaultConstructorMarker marker) {
      this(grid, label);
   }
}
