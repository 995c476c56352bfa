/*
 * Runs the upload flow end to end through the Screens helper. It signs in, writes a local file and
 * turns it into a content Uri with FileProvider, then opens the My tab and taps + and then File.
 * It answers the started picker through the activity's Robolectric shadow, and polls DriveServer's
 * store until that file, with content, sits under ROOT. Finally it compares the stored bytes with
 * the words written.
 */
package app.transfer

import android.app.Activity
import android.content.Intent
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.content.FileProvider
import drive.action.Screens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import java.io.File

/**
 * The My tab's + menu, File: the system file picker answers with a content:// Uri, and the file goes
 * to My Drive's root on the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class UploadPickerJobTest {
    /**
     * An empty compose rule launches no activity of its own; Screens drives the app through it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun aPickedFileIsUploadedFromTheMyTab() {
        screens.signedIn()
        val local = File(Environment.getExternalStorageDirectory(), "picked.txt").apply { writeText("picked words") }
        // getUriForFile needs the authority of a provider declared for the app and a file under
        // one of that provider's configured paths, otherwise it throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(screens.app, "com.rennedex.works.drive.line.file.provider", local)
        val main = screens.openMyTab()

        screens.tap(main, "+")
        screens.tap(main, "File")
        val picker = screens.started(main, "the file picker")
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // receiveResult hands the picker intent back as if the picker had finished with RESULT_OK
        // and the Uri as its data.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))

        // The content != null check keeps the wait going until bytes are stored, not just until
        // the entry exists.
        screens.waitFor("the upload on the drive") { DriveServer.store().files.values.any { it.name == "picked.txt" && it.parentId == DriveServer.ROOT && it.content != null } }
        assertEquals("picked words", String(DriveServer.store().files.values.first { it.name == "picked.txt" }.content!!))
    }
}
