package drive.action

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.drive.DriveServer

/**
 * The My tab's + menu making a Word document on the drive stand-in: it is listed in the folder shown, and a
 * second one of its name is refused with the server's reason.
 * One test a class: each starts in a fresh process, as the app does (a second test's list misses the
 * database's changes).
 */
@RunWith(RobolectricTestRunner::class)
class NewDocumentJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() = screens.signedIn()

    @Test
    fun theMyTabsNewMenuMakesAWordDocument() {
        val main = screens.openMyTab()

        screens.tap(main, "+")
        screens.tap(main, "Word")
        screens.waitForText(main, "New document")
        screens.type(main, "notes")
        screens.tap(main, "OK")

        screens.waitFor("the new document on the drive") { store.files.values.any { it.name == "notes.docx" && it.parentId == DriveServer.ROOT } }
        screens.waitForText(main, "notes.docx")

        screens.tap(main, "+")
        screens.tap(main, "Word")
        screens.waitForText(main, "New document")
        screens.type(main, "notes")
        screens.tap(main, "OK")
        screens.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "The name notes.docx is already in use." }
        assertEquals(1, store.files.values.count { it.name.startsWith("notes") })
    }
}
