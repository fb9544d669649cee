package uk.co.zensalor.ppmaps.ui;

import kotlin.jvm.functions.Function0;

public final class WorkerMoveAction implements Function0<Object> {
    // Selects which service action the instance runs.
    public final int kind;
    public final WService service;
    public final ServiceSource source;

    public WorkerMoveAction(WService service, ServiceSource source, int kind) {
        this.kind = kind;
        this.service = service;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 confirms coming off; any other value confirms coming on, using the same service
        // and source.
        switch (this.kind) {
            case 0:
                return WorkersKt.confirmComeOff(this.service, this.source);
            default:
                return WorkersKt.confirmComeOn(this.service, this.source);
        }
    }
}
