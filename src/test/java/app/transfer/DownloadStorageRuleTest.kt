package app.transfer

import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import drive.action.Screens
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import stubs.drive.DriveServer
import java.io.File

/**
 * The storage rule of downloads: with less than 200 MB free on the data partition, the more sheet's
 * Download says so and queues nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadStorageRuleTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun aDownloadIsRefusedWhenTheDeviceIsNearlyFull() {
        screens.signedIn()
        // The device: a data partition with 100 MB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 25_600, 25_600)
        DriveServer.store().addFile(DriveServer.ROOT, "minutes.txt", "agreed on friday".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "minutes.txt")
        screens.tap(main, "Download")

        val refusal = screens.app.getString(2132017709)
        screens.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == refusal }
        assertFalse(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "minutes.txt").exists())
    }
}
