package uk.co.zensalor.ppmaps

import uk.co.zensalor.ppmaps.net.Diadem

// Revokes the token that was in use before signing out.
internal class SignOutJob(
    private val old: String,
) {
    suspend fun run() {
        // Failures propagate to the caller, since nothing here catches them.
        Diadem.revoke(old)
    }
}
