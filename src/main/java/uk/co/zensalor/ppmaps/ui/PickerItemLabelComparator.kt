/*
 * Orders picker items by label in ascending natural order.
 */
package uk.co.zensalor.ppmaps.ui

internal class PickerItemLabelComparator : Comparator<PickerItem> {
	override fun compare(a: PickerItem, b: PickerItem): Int = compareValues(a.label, b.label)
}
