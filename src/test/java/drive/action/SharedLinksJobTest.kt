package drive.action

import com.google.gson.JsonObject
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.file.task.FileTaskFailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The More tab's shared-by-me links list the files shared by link on the drive stand-in.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class SharedLinksJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() = screens.signedIn()

    @Test
    fun theMoreTabListsTheFilesSharedByLink() {
        store.addFile(DriveServer.ROOT, "shared.txt", "b".toByteArray()).link = JsonObject()
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "More")
        screens.tap(main, "Shared links")

        screens.waitForText(main, "shared.txt")
    }
}
