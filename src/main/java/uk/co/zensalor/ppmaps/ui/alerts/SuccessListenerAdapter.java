package uk.co.zensalor.ppmaps.ui.alerts;

import unnamed.oz1;
import unnamed.xv0;

/**
 * Passes each success result straight to the wrapped function.
 */
final class SuccessListenerAdapter implements oz1 {
   private final xv0 function;

   public SuccessListenerAdapter(xv0 function) {
      this.function = function;
   }

   @Override
   public final void onSuccess(Object result) {
      this.function.invoke(result);
   }
}
