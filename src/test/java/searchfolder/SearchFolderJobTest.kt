package searchfolder

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.searchfolder.SearchFolderActivity
import drive.action.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * Folder search from the destination picker (a file's more sheet, Copy, the picker's Search): a keyword
 * sent from the keyboard finds the drive stand-in's folders whose name holds it. One test a class: each
 * starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFolderJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun thePickersSearchFindsFoldersByName() {
        // The test account signed in on the login screens (its token is extended on each screen's resume)
        screens.signedIn()
        val store = DriveServer.store()
        val budget = store.addFolder(DriveServer.ROOT, "Budget 2024")
        store.addFolder(budget.id, "Old budget")
        store.addFolder(DriveServer.ROOT, "Photos")
        store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray())
        val main = screens.openMyTab()
        screens.tapMoreOf(main, "a.txt")
        screens.tap(main, "Copy")
        val picker = screens.open(FilePickerActivity::class.java, screens.started(main, "the picker"))
        screens.tap(picker, "Search")
        val intent = screens.started(picker, "the folder search")
        assertEquals(SearchFolderActivity::class.java.name, intent.component?.className)
        val search = screens.open(SearchFolderActivity::class.java, intent)

        val field = compose.onAllNodes(hasSetTextAction()).onLast()
        field.performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("budget")) }
        field.performSemanticsAction(SemanticsActions.OnImeAction)
        screens.waitFor("the folders found") {
            screens.shows(search, "Budget 2024") && screens.shows(search, "Old budget") && !screens.shows(search, "Photos")
        }
    }
}
