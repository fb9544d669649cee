/*
 * Keeps one StandInServer per JVM, started lazily, and holds helpers for Robolectric tests: a loop
 * that drives the main looper until a condition holds, and a WorkManager reset. OnStandIns makes
 * each test class start the server before its first application and empty it before each test.
 */
package uk.co.zensalor.ppmaps

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration
import org.junit.Before
import org.junit.BeforeClass

/** The stand-in servers for the tests: one per JVM, with the app's base URLs pointed at it. */
object TestHost {
    /**
     * installSystemProperties runs together with the start, so the base URLs point at this server
     * before anything reads them.
     */
    val server: StandInServer by lazy { StandInServer.start().installSystemProperties() }

    /** Runs the main looper (and its delayed tasks) until [done] holds or [seconds] pass. */
    fun waitFor(seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advancing the paused main looper by 100 ms runs posted and delayed tasks. The short
            // real sleep gives background threads time between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** A WorkManager on this test's application: Robolectric makes one per test, WorkManager keeps the first it saw. */
    fun startWorkManager(app: Context) {
        // Clears both static instances by reflection, so initialize accepts this test's
        // application instead of keeping the first one.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance"))
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        WorkManager.initialize(app, Configuration.Builder().build())
    }
}

/**
 * Base of the Robolectric tests: the stand-in servers start, and the app's base URLs point at
 * them, before the first application of the run is created (Robolectric runs @BeforeClass first).
 */
abstract class OnStandIns {
    companion object {
        @BeforeClass @JvmStatic
        fun startStandIns() {
            // Reading the lazy property is enough to start the server.
            TestHost.server
        }
    }

    @Before
    fun emptyStandIns() = TestHost.server.reset()
}
