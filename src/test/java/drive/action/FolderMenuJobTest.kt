package drive.action

import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * The menu of the folder shown in the My tab (the toolbar's Other): rename, carried out on the drive stand-in.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class FolderMenuJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() = screens.signedIn()

    @Test
    fun theMenuOfTheFolderShownRenamesIt() {
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        store.addFile(docs.id, "a.txt", "a".toByteArray())
        val main = screens.openMyTab()

        screens.tap(main, "docs")
        screens.waitForText(main, "a.txt")
        screens.tap(main, "Other")
        screens.tap(main, "Rename")
        screens.waitFor("the name field") { screens.texts(main).count { it == "docs" } > 1 }
        screens.type(main, "papers")
        screens.tap(main, "OK")

        screens.waitFor("the new name on the drive") { docs.name == "papers" }
    }
}
