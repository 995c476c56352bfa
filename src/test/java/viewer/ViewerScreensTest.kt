/*
 * Hosts OriginalViewerScreen in TabHostActivity through a compose rule and checks the close
 * gesture by whether the activity is finishing. The host activity must be registered with the
 * shadow package manager before the compose rule launches it, and the rule orders make sure of
 * that. The picture URL points at the content path of the file added to DriveServer.
 */
package viewer

import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import app.userdata.ShowOncePreferencesRepository
import com.rennedex.works.drive.WorksDriveApplication
import filelist.TabHostActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import stubs.server.StubServers
import viewer.compose.OriginalViewerScreen

/**
 * The original viewer's screen over the graph's ViewerViewModel (hosted as the app's activities host
 * screens): a drag up leaves it open, a drag down closes it.
 */
@RunWith(RobolectricTestRunner::class)
class ViewerScreensTest {
    /**
     * Order 0 runs before the compose rule at order 1, so the activity is already known to the
     * package manager when it launches.
     */
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            // addActivityIfNotPresent leaves an existing entry alone, so an activity that is
            // already registered is not replaced.
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, TabHostActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<TabHostActivity>()

    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph

    @Test
    fun theOriginalViewerClosesOnADragDownOnly() {
        StubServers.start()
        DriveServer.store().reset()
        val photo = DriveServer.store().addFile(DriveServer.ROOT, "photo.jpg", byteArrayOf(1, 2, 3))
        // The one-time hint has been seen, so nothing lies over the picture.
        runBlocking { graph.get<ShowOncePreferencesRepository>().setShowOriginalViewerCoachMark(false) }

        // The URL is built from the server base, the RL and the file id, ending in the file's
        // content path.
        rule.setContent { OriginalViewerScreen(url = "${StubServers.start()}/rl/${DriveServer.RL}/v1/files/${photo.id}/content", fileName = "photo.jpg") }
        rule.waitForIdle()

        rule.onRoot().performTouchInput { swipeUp() }
        rule.waitForIdle()
        // An upward swipe must leave the activity running.
        assertFalse(rule.activity.isFinishing)

        rule.onRoot().performTouchInput { swipeDown() }
        // Finishing can follow the gesture only after more frames, so the test waits up to 5
        // seconds for it.
        rule.waitUntil(5_000) { rule.activity.isFinishing }
        assertTrue(rule.activity.isFinishing)
    }
}
