package drive.ui.more

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.userdata.NotificationRemoteSource
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The More tab's header and notification badge as its screen reads them: the MoreScreenViewModel
 * that the graph builds, over the user data and the notification store of the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MoreScreenViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    /**
     * Polls the condition and idles the main looper between 10 ms sleeps so that posted state
     * updates get applied. It throws AssertionError once 10 seconds pass.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun showsTheAccountAndTheBadgeUntilTheNotificationsAreRead() {
        val store = DriveServer.store().apply { reset() }
        store.user.addProperty("userName", "Mina Kim")
        store.user.getAsJsonObject("drive").addProperty("isDriveAdministrator", true)
        store.addNotification("""{"cardMessage":"{}"}""")
        val viewModel = app.graph.createViewModel(MoreScreenViewModel::class.java, SavedStateHandle()) as MoreScreenViewModel

        viewModel.requestUserData()
        // The name is the value set above, so seeing it shows this request's data has arrived
        // before the other fields are read.
        waitFor { viewModel.container.stateFlow.value.name == "Mina Kim" }
        val state = viewModel.container.stateFlow.value
        // The test does not set the email or company; they come from the store's user after reset.
        assertEquals("user@example.com", state.email)
        assertEquals("Example Co", state.company)
        assertTrue(state.driveAdmin)

        viewModel.requestNewNotificationExist()
        waitFor { viewModel.container.stateFlow.value.newNotification }

        // Opening the list reads the notifications; the badge then goes off at the next check.
        runBlocking { app.graph.get<NotificationRemoteSource>().getNotifications(20, null, null, false) }
        // This second check runs after the fetch, so the flag can only go off through it.
        viewModel.requestNewNotificationExist()
        waitFor { !viewModel.container.stateFlow.value.newNotification }
        assertFalse(viewModel.container.stateFlow.value.newNotification)
    }
}
