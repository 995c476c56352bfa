package logging

import com.rennedex.works.drive.TestDevice
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.applogger.AppLogger
import android.content.Context
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.CollectorStub
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
class AppLoggerFlowTest {
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    @Test
    fun logWrittenThroughAppLoggerIsBufferedThenFlushedToTheCollector() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The device is online: its active network has internet.
        TestDevice.online()
        // The logger that the app built at its start.
        AppLogger.requireLogger.info("upload finished")

        val events = Uri.parse("content://${context.packageName}.NeloDataContentProvider/events")
        val buffered = { context.contentResolver.query(events, null, null, null, null)!!.use { it.count } }
        waitFor("the buffer") { buffered() > 0 }

        AppLogger.flush()
        waitFor("the collector") { CollectorStub.LOGS.posts.any { "upload finished" in it } }
        assertTrue(CollectorStub.LOGS.posts.first { "upload finished" in it }.contains("\"txtToken\":\"${context.packageName}\""))
        waitFor("the buffer to empty") { buffered() == 0 }
    }
}
