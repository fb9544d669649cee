/*
 * Member value holder: name may be null, while online, signedIn, where and apps default to false
 * or empty lists.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class AdminMember(
    val name: String?,
    val last: Double,
    val devices: Int,
    val admin: Boolean,
    val online: Boolean = false,
    val where: List<String> = emptyList(),
    val signedIn: Boolean = false,
    val apps: List<MemberApp> = emptyList(),
)
