package app.transfer

import android.app.Activity
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import drive.action.Screens
import org.junit.Assert.assertArrayEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubs.drive.DriveServer

/**
 * The My tab's + menu, Camera: the camera app writes the photo to the file the app names (under DCIM,
 * through its FileProvider), and the photo goes to My Drive's root on the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class UploadCameraJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun aPhotoTakenNowIsUploadedFromTheMyTab() {
        screens.signedIn()
        // A device's DCIM folder lies in its external storage (Robolectric gives each its own root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs()
        val main = screens.openMyTab()

        screens.tap(main, "+")
        screens.tap(main, "Camera")
        val camera = screens.started(main, "the camera")
        val photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        val bytes = byteArrayOf(-1, -40, -1, -32, 1, 2, 3)
        screens.app.contentResolver.openOutputStream(photo)!!.use { it.write(bytes) }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null)

        val name = photo.lastPathSegment!!.substringAfterLast('/')
        screens.waitFor("the photo on the drive") { DriveServer.store().files.values.any { it.name == name && it.parentId == DriveServer.ROOT && it.content != null } }
        assertArrayEquals(bytes, DriveServer.store().files.values.first { it.name == name }.content)
    }
}
