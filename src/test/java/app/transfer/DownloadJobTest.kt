package app.transfer

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.scheme.SchemeActivity
import com.rennedex.works.drive.ui.scheme.upload.SchemeUploadListActivity
import com.rennedex.works.drive.ui.transfer.TransferListActivity
import drive.action.Screens
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import stubs.drive.DriveServer
import java.io.File

/**
 * A download from the more sheet of a file in the My tab, run by the real WorkManager from the drive stand-in into Downloads.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() {
        screens.signedIn()
        // The device: a data partition with 1 GB free (downloads need 200 MB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 18, 1 shl 18)
    }

    @Test
    fun theMoreSheetOfAFileDownloadsItToDownloads() {
        store.addFile(DriveServer.ROOT, "minutes.txt", "agreed on friday".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "minutes.txt")
        screens.tap(main, "Download")

        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "minutes.txt")
        screens.waitFor("the file in Downloads") { target.exists() && target.length() == 16L }
        assertEquals("agreed on friday", target.readText())
    }
}
