package app.transfer

import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.transfer.fail.TransferFailsActivity
import drive.action.Screens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import java.io.File

/**
 * An upload that fails (its file is gone by the time the worker reads it): the main tabs' transfer bar
 * counts it, and its "Show reason" opens the failures screen with the file and the reason.
 */
@RunWith(RobolectricTestRunner::class)
class TransferFailsJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun aFailedUploadIsCountedOnTheTabsAndListedWithItsReason() {
        screens.signedIn()
        val gone = File(screens.app.cacheDir, "gone.txt")

        screens.app.graph.get<TransferManager>().startUpload(folderId = DriveServer.ROOT, uris = listOf(Uri.fromFile(gone).toString()))

        val main = screens.open(MainTabActivity::class.java)
        screens.waitForText(main, "1 uploads failed")
        screens.tap(main, "Show reason")
        val fails = screens.open(TransferFailsActivity::class.java, screens.started(main, "the failures screen"))
        screens.waitForText(fails, "gone.txt")
        screens.waitForText(fails, "Failed The file was not found.")
    }
}
