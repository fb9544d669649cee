package uk.co.zensalor.ppmaps.ui.admin

/**
 * Example: version "2.1 (305)" gives build 305; no parenthesis gives null.
 */
data class MemberApp(val kind: String, val version: String?, val model: String?) {
    /** Build number in parentheses at the end of the version, or null if there is none. */
    val build: Int?
        get() = version?.substringAfter("(", "")?.removeSuffix(")")?.toIntOrNull()
}
