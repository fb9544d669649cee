/*
 * Function object that pops the alerts sheet's route stack through alertsSheetPop, passing
 * onDismiss along with it.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Holds the stack and dismiss callback so one instance can serve as a handler.
 */
internal class SheetPopAction(
    private val stack: SnapshotStateList<Route>,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        alertsSheetPop(stack, onDismiss)
    }
}
