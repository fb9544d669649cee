/*
 * Holds the resumed result and the saved locals between suspensions, and invokeSuspend re-enters
 * db.process with this object.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

// Continuation state for the suspending call in db.process.
public final class SuspendStateMachine extends ContinuationBase {
   public Object result;
   public int label;
   public AtomicBoolean flag;
   public WorkItem item;
   public WorkContext context;
   public WorkBuffer buffer;

   public SuspendStateMachine(ResumeTarget completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label, which db.process reads from this object when it is re-entered.
      label |= Integer.MIN_VALUE;
      return db.process(this);
   }
}
