/*
 * Sends share intents into SchemeActivity through the Screens helper. The first test writes a file
 * to external storage, wraps it in a FileProvider content URI and opens SchemeActivity with
 * ACTION_SEND. It follows the intent it started into SchemeUploadListActivity, taps the upload
 * button and waits until DriveServer's store holds the file with content. The second test keeps
 * one SchemeActivity alive across a second ACTION_SEND_MULTIPLE delivered through newIntent, and
 * checks that the upload list started for it carries only the newly shared URI.
 */
package app.transfer

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.content.FileProvider
import com.rennedex.works.drive.ui.scheme.SchemeActivity
import com.rennedex.works.drive.ui.scheme.upload.SchemeUploadListActivity
import drive.action.Screens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import java.io.File

/**
 * A file shared into the app: the share sheet's SEND reaches SchemeActivity, which opens the upload
 * list; its upload button sends the file to My Drive's root on the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SchemeUploadJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun aSharedFileIsUploadedFromTheUploadList() {
        screens.signedIn()
        val local = File(Environment.getExternalStorageDirectory(), "shared.txt").apply { writeText("shared words") }
        // FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
        // authority covers the file's path.
        val uri = FileProvider.getUriForFile(screens.app, "com.rennedex.works.drive.line.file.provider", local)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
        val scheme = screens.open(SchemeActivity::class.java, send)
        val list = screens.open(SchemeUploadListActivity::class.java, screens.started(scheme, "the upload list"))

        screens.waitForText(list, "shared.txt")
        screens.tap(list, "Drive upload name")

        // Requiring content excludes a file record that exists on the server before its bytes have
        // arrived.
        screens.waitFor("the upload on the drive") { DriveServer.store().files.values.any { it.name == "shared.txt" && it.content != null } }
        assertEquals("shared words", String(DriveServer.store().files.values.first { it.name == "shared.txt" }.content!!))
    }

    @Test
    fun aSecondShareToTheOpenScreenListsItsOwnFiles() {
        screens.signedIn()
        // Each file's content is its own name. These are plain file URIs, not FileProvider ones.
        val (a, b, c) = listOf("first.txt", "second.txt", "third.txt").map { name ->
            Uri.fromFile(File(Environment.getExternalStorageDirectory(), name).apply { writeText(name) })
        }
        fun share(vararg uris: Uri) = Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(*uris))
        // The activity is built directly with Robolectric so that the controller can deliver
        // newIntent to this same instance.
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, share(a, b)).setup()
        screens.started(scheme.get(), "the first upload list")

        // Another app shares again while the screen is open
        scheme.newIntent(share(c))
        val list = screens.started(scheme.get(), "the second upload list")
        // The second list's EXTRA_URIS must hold only `c`, not the `a` and `b` from the first
        // share.
        assertEquals(listOf(c), list.getParcelableArrayListExtra(SchemeUploadListActivity.EXTRA_URIS, Uri::class.java))
    }
}
