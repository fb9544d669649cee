/*
 * Adds drag tracking and release velocity to a pointer gesture detector. beginTracking marks a
 * drag and obtains a VelocityTracker, and onTouchEvent feeds the tracker each event and ends the
 * drag on actions 1, 6 or 3. endTracking turns the samples into per-second velocities, then
 * recycles the tracker and resets state.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.HashSet;
import java.util.Set;

public abstract class VelocityGestureDetector extends PointerGestureDetector {
    public final Set activePointers;
    public boolean dragging;
    public boolean pendingCancel;
    public VelocityTracker velocityTracker;
    public float xVelocity;
    public float yVelocity;

    public VelocityGestureDetector(Context context, GestureCallbacks gestureListener) {
        super(context, gestureListener);
        this.activePointers = createPointerSet();
    }

    public abstract HashSet createPointerSet();

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean super_onTouchEvent;
        int actionMasked = motionEvent.getActionMasked();
        // Actions 0, 5, 6 and 3 reset state before the event is passed on.
        if (actionMasked == 0 || actionMasked == 5 || actionMasked == 6 || actionMasked == 3) {
            resetState();
        }
        // A cancel flagged earlier takes effect at the start of the next event, before that event
        // reaches the tracker.
        if (this.pendingCancel) {
            this.pendingCancel = false;
            resetState();
            endTracking();
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(currentEvent);
        }
        super_onTouchEvent = super.onTouchEvent(motionEvent);
        if (actionMasked == 1 || actionMasked == 6) {
            // The drag ends here only once fewer than requiredPointers() ids remain; e.g. needing
            // 2 with one left ends it and returns true.
            if (pointerIds.size() >= requiredPointers() || !this.dragging) {
                return super_onTouchEvent;
            }
            super_onTouchEvent = true;
            endTracking();
            return true;
        }
        if (actionMasked == 3 && this.dragging) {
            super_onTouchEvent = true;
            endTracking();
        }
        return super_onTouchEvent;
    }

    public final void beginTracking() {
        this.dragging = true;
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    public void endTracking() {
        this.dragging = false;
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            // 1000 gives velocity in pixels per second; the values stay in the fields after the
            // tracker is recycled.
            velocityTracker.computeCurrentVelocity(1000);
            this.xVelocity = this.velocityTracker.getXVelocity();
            this.yVelocity = this.velocityTracker.getYVelocity();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
        resetState();
    }
}
