package drive.action

import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * A new folder made in the picker that the more sheet's Copy opens: it is made on the drive in the
 * folder shown, and listed there.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class NewFolderJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() = screens.signedIn()

    @Test
    fun thePickerMakesANewFolderInTheFolderShown() {
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "a.txt")
        screens.tap(main, "Copy")
        val picker = screens.open(FilePickerActivity::class.java, screens.started(main, "the picker"))
        screens.tap(picker, "My Drive")
        screens.tap(picker, "docs")
        screens.waitForText(picker, "No folders")
        screens.tap(picker, "Create folder")
        screens.waitFor("the dialog") { screens.texts(picker).count { it == "Create folder" } > 1 }
        screens.type(picker, "Plans")
        screens.tap(picker, "OK")

        screens.waitFor("the new folder on the drive") { store.files.values.any { it.folder && it.name == "Plans" && it.parentId == docs.id } }
        screens.waitForText(picker, "Plans")
    }
}
