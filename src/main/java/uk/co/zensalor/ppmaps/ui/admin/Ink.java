package uk.co.zensalor.ppmaps.ui.admin;

import unnamed.na0;
import unnamed.y33;

final class Ink {
   private final long grid;
   private final y33 label;

   private Ink(long grid, y33 label) {
      this.grid = grid;
      this.label = label;
   }

   public final long getGrid_0d7_KjU() {
      return this.grid;
   }

   public final y33 getLabel() {
      return this.label;
   }

   /**
    * The na0 argument is ignored; only grid and label are stored.
    */
   public Ink(long grid, y33 label, na0 marker) {
      this(grid, label);
   }
}
