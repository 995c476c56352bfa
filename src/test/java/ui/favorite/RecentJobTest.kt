package ui.favorite

import android.os.Environment
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.rennedex.works.drive.TestDevice
import drive.action.Screens
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import stubs.drive.DriveServer
import java.io.File

/**
 * Recent files from the Favorites tab: a file downloaded from the My tab is listed there (the drive
 * counts the download's content fetch as an access), and the recent section's more button opens all
 * recent files. One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class RecentJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun theRecentSectionOpensAllRecentFiles() {
        screens.signedIn()
        // The device: a data partition with 1 GB free (downloads need 200 MB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 18, 1 shl 18)
        DriveServer.store().addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
        val main = screens.openMyTab()
        // A download fetches the file's content, which the drive counts as an access
        screens.tapMoreOf(main, "report.txt")
        screens.tap(main, "Download")
        screens.waitFor("the download") { File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.txt").exists() }
        screens.tap(main, "Favorites")
        screens.waitFor("the tab's recent file") { screens.shows(main, "report.txt") && screens.shows(main, "Recent files") }

        compose.onAllNodes(hasContentDescription("") and hasClickAction() and hasAnySibling(hasText("Recent files"))).onFirst().performClick()
        // All recent files in place of the tab's sections
        screens.waitFor("the recent list") { screens.shows(main, "report.txt") && !screens.shows(main, "Quick access") }
    }
}
