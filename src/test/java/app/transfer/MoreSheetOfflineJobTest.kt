package app.transfer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import drive.action.Screens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import java.io.File

/**
 * Offline access from a file's more sheet on the My tab: the sheet's Offline access queues
 * OfflineDownloadWorker, which keeps the file's content in the app's offline_access folder under its id.
 */
@RunWith(RobolectricTestRunner::class)
class MoreSheetOfflineJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun theMoreSheetKeepsAnOfflineCopy() {
        screens.signedIn()
        val node = DriveServer.store().addFile(DriveServer.ROOT, "plan.txt", "offline plan".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "plan.txt")
        screens.tap(main, "Offline access")

        val copy = File(screens.app.filesDir, "offline_access/${node.id}")
        screens.waitFor("the offline copy") { copy.length() == 12L }
        assertEquals("offline plan", copy.readText())
    }
}
