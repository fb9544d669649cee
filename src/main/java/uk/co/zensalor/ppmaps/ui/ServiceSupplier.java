package uk.co.zensalor.ppmaps.ui;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0<Object> {
    // Selects which service action the instance runs.
    public final int kind;
    public final WService service;
    public final ServiceSource source;

    public ServiceSupplier(WService wService, ServiceSource serviceSource, int i) {
        this.kind = i;
        this.service = wService;
        this.source = serviceSource;
    }

    @Override // unnamed.Lambda0
    public final Object invoke() {
        // Only kind 0 processes stops; any other value confirms coming on, using the same service
        // and source.
        switch (this.kind) {
            case 0:
                return WorkersKt.processServiceStops(this.service, this.source);
            default:
                return WorkersKt.confirmComeOn(this.service, this.source);
        }
    }
}
