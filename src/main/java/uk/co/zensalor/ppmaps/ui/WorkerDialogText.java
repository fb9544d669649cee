/*
 * Renders one of two worker prompts: kind 0 treats target as a WArea for the move prompt, any
 * other kind as a WService for the come-off warning.
 */
package uk.co.zensalor.ppmaps.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WorkerDialogText implements Function2<Object, Object, Object> {
    // Selects which worker prompt the instance renders.
    public final int kind;
    /**
     * Its runtime type must match kind, or the cast in invoke throws ClassCastException.
     */
    public final Object target;

    public WorkerDialogText(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                WorkersKt.showMoveWorkerPrompt((WArea) this.target, (Composer) composer, (Integer) changed);
                return Unit.INSTANCE;
            default:
                WorkersKt.showComeOffWarning((WService) this.target, (Composer) composer, (Integer) changed);
                return Unit.INSTANCE;
        }
    }
}
