package logging

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import app.applogger.AppLogger
import app.crash.BrokenInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.rennedex.works.drive.TestDevice
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.CollectorStub
import timber.log.Timber
import kotlin.concurrent.thread

/**
 * App logs and crash reports as the Application sets them up at its start: the app's logs (Timber)
 * and an uncaught crash go through the event store's content provider to the log collector stand-in;
 * the crash-report dialog sends its report only when the user agrees.
 */
@RunWith(RobolectricTestRunner::class)
class AppLoggerFlowTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun online() = TestDevice.online()

    /**
     * Polls check every 50 ms while idling the main looper, and throws an AssertionError after 10
     * seconds.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun sent(text: String) = CollectorStub.LOGS.posts.any { text in it }

    @Test
    fun theAppsLogsAndAnUncaughtCrashAreBufferedThenSentToTheCollector() {
        Timber.w("upload finished with a warning")

        val events = Uri.parse("content://${context.packageName}.NeloDataContentProvider/events")
        // Queries the provider again on each call, so it gives the row count at that moment; use
        // closes each cursor.
        val buffered = { context.contentResolver.query(events, null, null, null, null)!!.use { it.count } }
        waitFor("the buffer") { buffered() > 0 }
        AppLogger.flush()
        waitFor("the collector") { sent("upload finished with a warning") }
        assertTrue(CollectorStub.LOGS.posts.first { "upload finished" in it }.contains("\"txtToken\":\"${context.packageName}\""))
        // Zero rows after delivery shows that sent records are removed from the store, not kept.
        waitFor("the buffer to empty") { buffered() == 0 }

        // A crash on one of the app's threads reaches the crash handler the logger installed.
        thread { throw IllegalStateException("disk cache broken") }.join()
        // join only waits for the thread to end; the report leaves asynchronously, so its arrival
        // is polled.
        waitFor("the crash report") { sent("disk cache broken") }
    }

    @Test
    fun theCrashReportDialogSendsTheReportOnlyWhenTheUserAgrees() {
        // Creates a fresh exception and packs it, with the installed logger's crash log, into a
        // BrokenInfo. It then starts the dialog activity named in the intent and returns the
        // newest dialog Robolectric recorded.
        fun show(message: String): AlertDialog {
            val crash = IllegalStateException(message)
            val info = BrokenInfo().apply {
                setThrowable(crash)
                setCrashLog(AppLogger.requireLogger.handleGenerateCrashLog(message, crash))
                setTitle("App has crashed.")
                setText("Send crash to us?")
            }
            // The cast to Parcelable selects putExtra's Parcelable overload.
            val intent = Intent().setClassName(context, "com.naver.nelo.sdk.android.crash.CrashReportDialog")
                .putExtra("BROKEN_INFO", info as Parcelable)
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup()
            return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        }

        val declined = show("declined crash")
        assertEquals("App has crashed.", shadowOf(declined).title)
        declined.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        show("reported crash").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the report") { sent("reported crash") }
        // Checked only after the accepted report arrived, so the declined one had at least as long
        // to be sent.
        assertFalse(sent("declined crash"))
    }
}
