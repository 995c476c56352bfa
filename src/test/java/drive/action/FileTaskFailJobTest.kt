package drive.action

import android.content.Intent
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.file.task.FileTaskFailActivity
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * Move of a selection from the edit menu to a folder picked in the picker: the file that can move lands
 * there, and FileTaskFailActivity lists the one the move failed on (deleted meanwhile).
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class FileTaskFailJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() {
        TestDevice.effectsOnTheMainThread()
        screens.signedIn()
    }

    @Test
    fun aMoveListsTheFileItFailedOn() {
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        val free = store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray())
        val gone = store.addFile(DriveServer.ROOT, "gone.txt", "b".toByteArray())
        val main = screens.openMyTab()
        screens.waitForText(main, "gone.txt")

        screens.tapCheck(main)
        // A tap on a row selects it once the list is in selection mode (it opens the file before).
        screens.waitForText(main, "Whole all choice")
        screens.tap(main, "a.txt")
        screens.tap(main, "gone.txt")
        screens.tap(main, "Move to")
        // Meanwhile another device deletes one of them.
        store.files.remove(gone.id)
        val intent = screens.started(main, "the picker")
        val picker = screens.open(FilePickerActivity::class.java, intent)
        screens.waitFor("the picker's folders") { screens.shows(picker, "docs") || screens.shows(picker, "My Drive") }
        if (!screens.shows(picker, "docs")) screens.tap(picker, "My Drive")
        screens.tap(picker, "docs")
        screens.tap(picker, "Move here")
        screens.waitFor("the picker to close") { picker.isFinishing }
        shadowOf(main).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        screens.waitFor("the move of a.txt") { free.parentId == docs.id }
        // The failures' screen, among what the app started meanwhile (the splash of its relaunch with no account).
        var failed: Intent? = null
        screens.waitFor("the failures") {
            failed = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == FileTaskFailActivity::class.java.name }
            failed != null
        }
        // The file is gone from the lists too: its row has no name, only why it failed.
        screens.waitForText(screens.open(FileTaskFailActivity::class.java, failed), "Items that could not be moved (1)")
    }
}
