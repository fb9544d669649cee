/*
 * Adapts a Kotlin one-argument function to OnSuccessListener from Play services, so a task's
 * success result goes straight to that function; onSuccess discards the function's return value.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.functions.Function1;

final class SuccessListenerAdapter implements OnSuccessListener {
   private final Function1 function;

   public SuccessListenerAdapter(Function1 function) {
      this.function = function;
   }

   @Override
   public final void onSuccess(Object result) {
      this.function.invoke(result);
   }
}
