/*
 * Each callback checks its own numeric flag on the shared GestureGate at every event, so gestures
 * can be switched on or off one by one. A disabled boolean callback returns false, and a disabled
 * void callback does nothing.
 */
package unnamed;

import android.view.MotionEvent;

// Forwards each gesture callback to the gate's delegate only while its flag is enabled.
public final class GestureDelegate implements GestureCallbacks {
   /**
    * Holds both the flag set and the delegate. The delegate is cast to GestureCallbacks on every
    * call, so it must implement that interface.
    */
   public final GestureGate gate;

   public GestureDelegate(GestureGate gate) {
      this.gate = gate;
   }

   @Override
   public boolean onDoubleTap(MotionEvent event) {
      return this.gate.isEnabled(10) ? ((GestureCallbacks)this.gate.delegate).onDoubleTap(event) : false;
   }

   @Override
   public boolean onDoubleTapEvent(MotionEvent event) {
      return this.gate.isEnabled(11) ? ((GestureCallbacks)this.gate.delegate).onDoubleTapEvent(event) : false;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      return this.gate.isEnabled(9) ? ((GestureCallbacks)this.gate.delegate).onDown(event) : false;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return this.gate.isEnabled(7) ? ((GestureCallbacks)this.gate.delegate).onFling(e1, e2, velocityX, velocityY) : false;
   }

   @Override
   public void onLongPress(MotionEvent e) {
      // A void callback has no result to report, so a disabled flag just skips the call.
      if (this.gate.isEnabled(6)) {
         ((GestureCallbacks)this.gate.delegate).onLongPress(e);
      }

   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // Scroll uses flag 0, while the other callbacks use flags 5 through 12.
      return this.gate.isEnabled(0) ? ((GestureCallbacks)this.gate.delegate).onScroll(e1, e2, distanceX, distanceY) : false;
   }

   @Override
   public void onShowPress(MotionEvent e) {
      if (this.gate.isEnabled(8)) {
         ((GestureCallbacks)this.gate.delegate).onShowPress(e);
      }

   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent event) {
      return this.gate.isEnabled(12) ? ((GestureCallbacks)this.gate.delegate).onSingleTapConfirmed(event) : false;
   }

   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      return this.gate.isEnabled(5) ? ((GestureCallbacks)this.gate.delegate).onSingleTapUp(event) : false;
   }
}
