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
 * The more sheet of a file in the My tab, from its more button: rename, carried out on the drive stand-in.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class MoreSheetJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() = screens.signedIn()

    @Test
    fun theMoreSheetOfAFileRenamesItOnTheDrive() {
        val file = store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "a.txt")
        screens.tap(main, "Rename")
        screens.waitForText(main, "a")
        screens.type(main, "minutes")
        screens.tap(main, "OK")

        screens.waitFor("the new name on the drive") { file.name == "minutes.txt" }
    }
}
