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
 * A file task on a selection (move from the edit menu to a picked folder): what it failed on is listed by FileTaskFailActivity.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class FileTaskFailJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() = screens.signedIn(account = false)

    @Test
    fun aMoveListsTheFileItFailedOn() {
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        val free = store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray())
        val gone = store.addFile(DriveServer.ROOT, "gone.txt", "b".toByteArray())
        val main = screens.openMyTab()
        screens.waitForText(main, "gone.txt")

        screens.tapCheck(main)
        screens.tap(main, "a.txt")
        screens.tap(main, "gone.txt")
        screens.tap(main, "Move to")
        // Meanwhile another device deletes one of them.
        store.files.remove(gone.id)
        val intent = screens.started(main, "the picker")
        val picker = screens.open(FilePickerActivity::class.java, intent)
        screens.waitFor("the picker's folders") { screens.shows(picker, "docs") || screens.shows(picker, "Home") }
        if (!screens.shows(picker, "docs")) screens.tap(picker, "My Drive")
        screens.tap(picker, "docs")
        screens.tap(picker, "Move here")
        screens.waitFor("the picker to close") { picker.isFinishing }
        shadowOf(main).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        val failed = screens.started(main, "the failures")
        assertEquals(FileTaskFailActivity::class.java.name, failed.component?.className)
        assertEquals(docs.id, free.parentId)
        screens.waitForText(screens.open(FileTaskFailActivity::class.java, failed), "gone.txt")
    }
}
