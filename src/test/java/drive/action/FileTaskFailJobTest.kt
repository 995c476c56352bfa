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
 * Move of a selection of four (a long press on a row of the My tab starts it) from the edit menu to a folder picked
 * in the picker: the files that can move land there, the selection ends, and FileTaskFailActivity lists the two the
 * move failed on (one deleted meanwhile, one locked) with the server's reason.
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
        val free = listOf("a.txt", "b.txt").map { store.addFile(DriveServer.ROOT, it, it.toByteArray()) }
        val gone = store.addFile(DriveServer.ROOT, "gone.txt", "b".toByteArray())
        val locked = store.addFile(DriveServer.ROOT, "locked.txt", "c".toByteArray()).apply { statuses.add("LOCKED") }
        val main = screens.openMyTab()
        screens.waitForText(main, "gone.txt")

        // A long press on a row starts the selection with that row selected; a tap on another row then joins it.
        screens.press(main, free[0].name)
        screens.waitForText(main, "Whole all choice")
        (free.drop(1) + gone + locked).forEach { screens.tap(main, it.name) }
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

        // Each move's result comes back to the selection's handler, which runs the next.
        screens.waitFor("the moves of the two") { free.all { it.parentId == docs.id } }
        // The move ended the selection, as a delete does: the edit menu has made way for the tabs.
        screens.waitFor("the selection ended") { !screens.shows(main, "Move to") && screens.shows(main, "Favorites") }
        // The failures' screen, among what the app started meanwhile (the splash of its relaunch with no account).
        var failed: Intent? = null
        screens.waitFor("the failures") {
            failed = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == FileTaskFailActivity::class.java.name }
            failed != null
        }
        // The deleted file is gone from the lists too: only the locked one has a row, with the server's reason
        // (its code LOCKED_FILE).
        val fails = screens.open(FileTaskFailActivity::class.java, failed)
        screens.waitForText(fails, "Items that could not be moved (2)")
        screens.waitForText(fails, "Failed. Error msg block file")
    }
}
