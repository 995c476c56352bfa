/*
 * Copies a file into a folder reached through the picker's folder search, driving the screens with
 * Screens and passing results back by hand through Robolectric shadows. Each child activity (the
 * picker, then the search) is built from the intent its parent started, and the child's result
 * code and intent reach the parent only after the child is finishing.
 */
package drive.action

import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.searchfolder.SearchFolderActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The destination picker that copy opens from the more sheet: its search finds a folder, which opens in
 * the picker, and that folder is where the copy lands.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class PickerJobTest {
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
    fun copyTakesTheFolderFoundInThePickersSearch() {
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "a.txt")
        screens.tap(main, "Copy")
        // Catches the picker whether it was started for a result or not; the same intent is needed
        // later to deliver the picker's result.
        val intent = screens.started(main, "the picker")
        val picker = screens.open(FilePickerActivity::class.java, intent)
        screens.tap(picker, "Search")
        val searchIntent = screens.started(picker, "the folder search")
        assertEquals(SearchFolderActivity::class.java.name, searchIntent.component?.className)
        val search = screens.open(SearchFolderActivity::class.java, searchIntent)
        // The last node with a SetText action is taken as the search field; SetText then
        // OnImeAction enter "doc" and submit it as the keyboard's action would.
        val field = compose.onAllNodes(hasSetTextAction()).onLast()
        field.performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("doc")) }
        field.performSemanticsAction(SemanticsActions.OnImeAction)
        // The found folder goes back to the picker, which opens it
        screens.tap(search, "docs")
        screens.waitFor("the search to close") { search.isFinishing }
        // Robolectric passes no result between these activities on its own, so the search's result
        // is handed to the picker here.
        shadowOf(picker).receiveResult(searchIntent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        // docs has no subfolders, so "No folders" shows that the picker has opened it.
        screens.waitForText(picker, "No folders")
        screens.tap(picker, "Copy here")
        screens.waitFor("the picker to close") { picker.isFinishing }
        shadowOf(main).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The copy keeps the name a.txt and has docs as its parent.
        screens.waitFor("the copy in docs") { store.files.values.any { it.parentId == docs.id && it.name == "a.txt" } }
    }
}
