package uk.co.zensalor.ppmaps.ui.alerts

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Behaves the same as SheetPopAction2, calling alertsSheetPop with the same arguments.
 */
internal class SheetPopAction5(
    private val stack: SnapshotStateList<Route>,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        alertsSheetPop(stack, onDismiss)
    }
}
