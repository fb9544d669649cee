/*
 * Resumption state for SuspendingWorker.process, holding spilled locals, the last result and a
 * label; each resume stores the result, sets the label's sign bit and re-enters process with this
 * object.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationBase {
    public SuspendingWorker spilledWorker;
    public PendingValue spilledValue;
    public boolean spilledFlag;
    public Object result;
    public int label;
    public final SuspendingWorker worker;

    public SuspendingContinuation(SuspendingWorker worker, ContinuationHandle completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendingWorker.process(this.worker, false, this);
    }
}
