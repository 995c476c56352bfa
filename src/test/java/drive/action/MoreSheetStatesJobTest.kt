package drive.action

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.database.DriveDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * The more sheet of a file in the My tab, from its more button: lock and unlock, and marking it as an
 * important (protected) file; carried out on the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MoreSheetStatesJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    private fun statuses(fileId: String) =
        runBlocking { screens.app.graph.get<DriveDatabase>().fileDao().getFile(fileId)?.statuses.orEmpty() }

    /** Lets the list read the changed row back from the database (Room tells the paging source off the main thread). */
    private fun settle() {
        val end = System.currentTimeMillis() + 3_000
        screens.waitFor("the list") { System.currentTimeMillis() > end }
    }

    @Before
    fun setUp() = screens.signedIn()

    @Test
    fun theMoreSheetLocksAFileThenUnlocksItAndMarksItImportant() {
        val file = store.addFile(DriveServer.ROOT, "a.docx", "a".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "a.docx")
        screens.tap(main, "Lock")
        screens.tap(main, "OK")
        screens.waitFor("the lock on the drive") { "LOCKED" in file.statuses }
        screens.waitFor("the file locked in the app") { Status.LOCKED in statuses(file.id) }
        settle()

        screens.tapMoreOf(main, "a.docx")
        screens.tap(main, "Unlock")
        screens.tap(main, "OK")
        screens.waitFor("the lock gone from the drive") { "LOCKED" !in file.statuses }
        screens.waitFor("the file unlocked in the app") { Status.LOCKED !in statuses(file.id) }
        settle()

        screens.tapMoreOf(main, "a.docx")
        screens.tap(main, "Important file")
        screens.tap(main, "OK")
        screens.waitFor("the mark on the drive") { "PROTECTED" in file.statuses }
    }
}
