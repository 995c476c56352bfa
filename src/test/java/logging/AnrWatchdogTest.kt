/*
 * Checks that AnrWatchdog reports a main thread that stops running, and reports nothing more once
 * that thread runs again. The listener keeps only saved reports, in a thread-safe list, because
 * the watchdog calls it from its own thread.
 */
package logging

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import anrwatchdog.AnrException
import anrwatchdog.AnrWatchdog
import app.utils.NeloSdkUtils
import java.util.concurrent.CopyOnWriteArrayList
import nelo.log.LogRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnrWatchdogTest {

    @Test
    fun blockedMainThreadIsReportedAndARunningOneIsNot() {
        val saved = CopyOnWriteArrayList<AnrException>()
        val listener = object : AnrWatchdog.AnrListener {
            override fun onSuspiciousAnr(suspiciousAnr: LogRecord) {}
            override fun onAnrSaved(error: AnrException) { saved.add(error) }
            override fun onAnrRaised(error: AnrException) {}
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        val watchdog = AnrWatchdog(100, true, listener, NeloSdkUtils.getLogger(), context)
        watchdog.start()
        try {
            // The main thread runs nothing for a while: the watchdog's check never runs.
            Thread.sleep(600)
            assertTrue(saved.isNotEmpty())
            // The report carries the blocked main thread's stack, which is sleeping here.
            assertTrue(saved[0].stackTrace.any { it.methodName == "sleep" })

            // The main thread runs again: no more reports.
            val end = System.currentTimeMillis() + 600
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // Reports noticed during the 600 ms of pumping are allowed; from this snapshot on, the
            // count must not grow over 30 more rounds of idling with about 10 ms of sleep each.
            val count = saved.size
            repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            assertEquals(count, saved.size)
        } finally {
            // Interrupted in finally so that the watchdog's thread ends even when an assertion
            // fails.
            watchdog.interrupt()
        }
    }
}
