/*
 * Comparator that puts picked items before unpicked ones, reading the picked set at each
 * comparison.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.runtime.MutableState

internal class PickedFirstComparator(
	private val picked: MutableState<Set<Comparable<*>>>,
) : Comparator<PickerItem> {
	/**
	 * a and b are swapped so that true (picked) sorts before false; two picked or two unpicked
	 * items compare as 0.
	 */
	override fun compare(a: PickerItem, b: PickerItem): Int =
		// Picked items first.
		compareValues(b.id in picked.value, a.id in picked.value)
}
