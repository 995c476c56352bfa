package drive.action

import com.google.gson.JsonObject
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.file.task.FileTaskFailActivity
import org.junit.Assert.assertEquals
import com.rennedex.works.drive.TestDevice
import org.junit.After
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The edit menu of a selection in the My tab (the toolbar's check, then the bottom menu): delete moves the file to the drive's trash.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class EditMenuJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() {
        TestDevice.effectsOnTheMainThread()
        screens.signedIn()
    }

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun theEditMenuOfASelectionMovesItToTheTrash() {
        val file = store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray())
        val main = screens.openMyTab()
        screens.waitForText(main, "a.txt")

        screens.tapCheck(main)
        // A tap on a row selects it once the list is in selection mode (it opens the file before).
        screens.waitForText(main, "Whole all choice")
        screens.tap(main, "a.txt")
        screens.tap(main, "Delete")
        screens.tap(main, "OK")

        screens.waitFor("the file in the trash") { file.trashed }
    }
}
