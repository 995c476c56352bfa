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
 * The transfer list, opened from the More tab, shows the uploads the transfer manager ran.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class TransferListJobTest {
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
    fun theMoreTabOpensTheTransferListWithTheUploads() {
        val local = File(screens.app.cacheDir, "plan.txt").apply { writeText("plan") }
        screens.app.graph.get<TransferManager>().startUpload(folderId = DriveServer.ROOT, uris = listOf(Uri.fromFile(local).toString()))
        screens.waitFor("the upload on the drive") { store.files.values.any { it.name == "plan.txt" && it.content != null } }
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "More")
        screens.tap(main, "Uploads and downloads")
        val list = screens.open(TransferListActivity::class.java, screens.started(main, "the transfer list"))

        screens.waitForText(list, "plan.txt")
    }
}
