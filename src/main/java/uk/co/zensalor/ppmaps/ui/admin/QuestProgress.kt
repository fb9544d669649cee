package uk.co.zensalor.ppmaps.ui.admin

/** Quest counts without AR, with AR, and in total. */
data class QuestProgress(val noAr: Int, val ar: Int, val total: Int)
