/*
 * A Route that carries one AlertForm, read back through getForm.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

public final class AreasRoute implements Route {
   private final AlertForm form;

   public AreasRoute(AlertForm form) {
      this.form = form;
   }

   public final AlertForm getForm() {
      return this.form;
   }
}
