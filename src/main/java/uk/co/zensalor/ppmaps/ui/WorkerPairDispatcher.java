package uk.co.zensalor.ppmaps.ui;

import unnamed.Lambda2;
import unnamed.RenderContext;

public final class WorkerPairDispatcher implements Lambda2 {
    // Selects which worker prompt the instance renders.
    public final int kind;
    /**
     * Cast to WArea when kind is 0 and to WService for any other kind.
     */
    public final Object target;

    public WorkerPairDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.Lambda2
    public final Object invoke(Object p0, Object p1) {
        int i = this.kind;
        Object obj = this.target;
        // Every kind other than 0 shows the come-off warning, so a mismatched target fails the
        // cast.
        switch (i) {
            case 0:
                RenderContext p = (RenderContext) p0;
                int intValue = (Integer) p1;
                return WorkersKt.showMoveWorkerPrompt((WArea) obj, p, intValue);
            default:
                RenderContext p2 = (RenderContext) p0;
                int intValue2 = (Integer) p1;
                return WorkersKt.showComeOffWarning((WService) obj, p2, intValue2);
        }
    }
}
