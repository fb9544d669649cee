package uk.co.zensalor.ppmaps

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/** The stand-in servers for the tests: one per JVM, with the app's base URLs pointed at it. */
object TestHost {
    val server: StandInServer by lazy { StandInServer.start().installSystemProperties() }

    /** Runs the main looper (and its delayed tasks) until [done] holds or [seconds] pass. */
    fun waitFor(seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
