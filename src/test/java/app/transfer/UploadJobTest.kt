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
 * An upload as a user starts it from another app: the file shared into the app is uploaded from the upload list by the real WorkManager to the drive stand-in.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class UploadJobTest {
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
    fun aFileSharedIntoTheAppIsUploadedFromTheUploadList() {
        val local = File(screens.app.cacheDir, "report.txt").apply { writeText("quarterly numbers") }
        val send = Intent(Intent.ACTION_SEND).setClass(screens.app, SchemeActivity::class.java)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(local))
        val scheme = screens.open(SchemeActivity::class.java, send)
        val list = screens.open(SchemeUploadListActivity::class.java, screens.started(scheme, "the upload list"))

        screens.tap(list, "Drive upload name")

        fun uploaded() = store.files.values.firstOrNull { it.parentId == DriveServer.ROOT && it.name == "report.txt" }?.content
        screens.waitFor("the upload on the drive") { uploaded() != null }
        assertEquals("quarterly numbers", String(uploaded()!!))
    }
}
