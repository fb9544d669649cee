/*
 * Checks the PKCE pair from Diadem.pkce against the S256 rule: the challenge is the URL-safe
 * Base64 of the SHA-256 of the verifier, without padding. It also checks that verifiers differ
 * between calls and that the login URL carries the challenge.
 */
package uk.co.zensalor.ppmaps

import android.util.Base64
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.zensalor.ppmaps.net.Diadem

@RunWith(RobolectricTestRunner::class)
class DiademTest : OnStandIns() {
    @Test
    fun pkceChallengeIsS256OfVerifier() {
        val p = Diadem.pkce()
        // 43 characters is the shortest verifier length PKCE permits.
        assertEquals(43, p.verifier.length)
        // The challenge is worked out again from the verifier's bytes: SHA-256, then URL-safe
        // Base64 on one line without = padding.
        val s256 = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(p.verifier.toByteArray()),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        assertEquals(s256, p.challenge)
        // A second call gives another verifier, so the verifier is not fixed.
        assertNotEquals(p.verifier, Diadem.pkce().verifier)
        // The login URL carries the challenge in its challenge query parameter.
        assertEquals(p.challenge, Diadem.loginUrl(p.challenge).getQueryParameter("challenge"))
    }
}
