package app.transfer

import android.os.Environment
import app.base.FileRepository
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import drive.action.Screens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import stubs.drive.DriveServer
import java.io.File

/**
 * A download from a file's more sheet on the My tab: the sheet's Download queues the file with the
 * transfer manager and FileDownloadWorker fetches it from the drive stand-in into Downloads.
 */
@RunWith(RobolectricTestRunner::class)
class MoreSheetDownloadJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun theMoreSheetDownloadsTheFileIntoDownloads() {
        screens.signedIn()
        // The device: a data partition with 1 GB free (downloads need 200 MB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 18, 1 shl 18)
        DriveServer.store().addFile(DriveServer.ROOT, "minutes.txt", "agreed on friday".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "minutes.txt")
        screens.tap(main, "Download")

        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "minutes.txt")
        screens.waitFor("the downloaded file") { target.length() == 16L }
        assertEquals("agreed on friday", target.readText())
    }

    @Test
    fun aFolderThatCannotBeListedLeavesNoPartialDownload() {
        screens.signedIn()
        val store = DriveServer.store()
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        store.addFile(docs.id, "minutes.txt", "agreed on friday".toByteArray())
        val gone = store.addFolder(DriveServer.ROOT, "gone")
        val folders = runBlocking { listOf(docs, gone).map { screens.app.graph.get<FileRepository>().requestFileEntryFromServer(it.id, DriveServer.RL)!! } }
        // Another device removes the second folder before its listing is asked for.
        gone.trashed = true

        val converted = runBlocking { screens.app.graph.get<ConvertTransferFiles>().convertFileEntities("s1", folders) { false } }
        assertEquals(emptyList<String>(), converted.map { it.fileName })
    }
}
