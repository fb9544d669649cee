/*
 * Holds good and bad counts with a list of bad names; nothing checks that the list size matches
 * either count.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class ProxyProvider(val good: Int, val bad: Int, val badNames: List<String>)
