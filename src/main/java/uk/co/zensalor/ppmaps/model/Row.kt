/*
 * Immutable label and value string pair with no logic.
 */
package uk.co.zensalor.ppmaps.model

data class Row(val label: String, val value: String)
