package uk.co.zensalor.ppmaps.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WorkerDialogText implements Function2<Object, Object, Object> {
    // Selects which worker prompt the instance renders.
    public final int kind;
    /**
     * Cast to WArea when kind is 0 and to WService for any other kind.
     */
    public final Object target;

    public WorkerDialogText(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // unnamed.Lambda2
    public final Object invoke(Object p0, Object p1) {
        int i = this.kind;
        Object obj = this.target;
        // Every kind other than 0 shows the come-off warning, so a mismatched target fails the
        // cast.
        switch (i) {
            case 0:
                Composer p = (Composer) p0;
                int intValue = (Integer) p1;
                WorkersKt.showMoveWorkerPrompt((WArea) obj, p, intValue);
                return Unit.INSTANCE;
            default:
                Composer p2 = (Composer) p0;
                int intValue2 = (Integer) p1;
                WorkersKt.showComeOffWarning((WService) obj, p2, intValue2);
                return Unit.INSTANCE;
        }
    }
}
