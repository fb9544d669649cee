/*
 * Holds AR, no-AR and total counts; unlike QuestProgress, the constructor takes ar before noAr.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class QuestStatus(val ar: Int, val noAr: Int, val total: Int)
