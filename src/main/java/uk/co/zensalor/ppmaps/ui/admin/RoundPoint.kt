package uk.co.zensalor.ppmaps.ui.admin

/** A timestamp with its duration in seconds. */
data class RoundPoint(val ts: Double, val seconds: Int)
