package drive.action

import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.searchfolder.SearchFolderActivity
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
 * The destination picker that copy opens from the more sheet: its search opens the folder search, and the
 * folder picked in My Drive is where the copy lands.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class PickerJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() = screens.signedIn()

    @Test
    fun copyTakesTheFolderPickedInThePicker() {
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "a.txt")
        screens.tap(main, "Copy")
        val intent = screens.started(main, "the picker")
        val picker = screens.open(FilePickerActivity::class.java, intent)
        screens.tap(picker, "Search")
        assertEquals(SearchFolderActivity::class.java.name, screens.started(picker, "the folder search").component?.className)
        screens.tap(picker, "My Drive")
        screens.tap(picker, "docs")
        screens.tap(picker, "Copy here")
        screens.waitFor("the picker to close") { picker.isFinishing }
        shadowOf(main).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        screens.waitFor("the copy in docs") { store.files.values.any { it.parentId == docs.id && it.name == "a.txt" } }
    }
}
