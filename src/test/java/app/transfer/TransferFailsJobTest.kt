package app.transfer

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.transfer.fail.TransferFailsActivity
import drive.action.Screens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import java.io.File

/**
 * An upload that fails (its file is gone by the time the worker reads it), started while the main tabs
 * show: the tabs' transfer bar counts it, its "Show reason" opens the failures screen with the file and
 * the reason, and the upload notification ends as finished with one failure.
 */
@RunWith(RobolectricTestRunner::class)
class TransferFailsJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    private fun notificationTexts() = shadowOf(screens.app.getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    @Test
    fun aFailedUploadIsCountedOnTheTabsListedWithItsReasonAndNotified() {
        screens.signedIn()
        val gone = File(screens.app.cacheDir, "gone.txt")

        val main = screens.open(MainTabActivity::class.java)
        screens.waitForText(main, "My")
        screens.app.graph.get<TransferManager>().startUpload(folderId = DriveServer.ROOT, uris = listOf(Uri.fromFile(gone).toString()))

        screens.waitForText(main, "1 uploads failed")
        screens.tap(main, "Show reason")
        val fails = screens.open(TransferFailsActivity::class.java, screens.started(main, "the failures screen"))
        screens.waitForText(fails, "gone.txt")
        screens.waitForText(fails, "Failed The file was not found.")
        screens.waitFor("the finished notification") { notificationTexts() == listOf("Upload finished: 0 done, 1 failed") }
    }
}
