/*
 * Maps data coordinates onto a drawing rectangle, with x running from x0 to x1 across left to
 * left+w and y running from lo to hi up the height h.
 */
package uk.co.zensalor.ppmaps.ui.admin;

final class Frame {
   private final float left;
   private final float top;
   private final float w;
   private final float h;
   private final double x0;
   private final double x1;
   private final double lo;
   private final double hi;

   public Frame(float left, float top, float w, float h, double x0, double x1, double lo, double hi) {
      this.left = left;
      this.top = top;
      this.w = w;
      this.h = h;
      this.x0 = x0;
      this.x1 = x1;
      this.lo = lo;
      this.hi = hi;
   }

   public final float getH() {
      return this.h;
   }

   public final double getHi() {
      return this.hi;
   }

   public final float getLeft() {
      return this.left;
   }

   public final double getLo() {
      return this.lo;
   }

   public final float getTop() {
      return this.top;
   }

   public final float getW() {
      return this.w;
   }

   public final double getX0() {
      return this.x0;
   }

   public final double getX1() {
      return this.x1;
   }

   public final float px(double x) {
      // Needs x1 different from x0; otherwise the double division gives an infinite or NaN
      // position rather than throwing.
      return this.left + (float)((x - this.x0) / (this.x1 - this.x0) * this.w);
   }

   public final float py(double y) {
      // Flipped because screen y grows downward, so lo lands at top+h and hi at top; e.g. top 10,
      // h 200, lo 0, hi 100 puts y 25 at 10+200-50 = 160.
      return this.top + this.h - (float)((y - this.lo) / (this.hi - this.lo) * this.h);
   }
}
