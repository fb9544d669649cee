/*
 * Toggles the id's membership in the picked set by assigning a new set that either adds or removes
 * it.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.MutableState

internal class ToggleItemAction(
	private val id: Comparable<*>,
	private val picked: MutableState<Set<Comparable<*>>>,
) : (() -> Unit) {
	override fun invoke() {
		picked.value = if (id in picked.value) picked.value - id else picked.value + id
	}
}
