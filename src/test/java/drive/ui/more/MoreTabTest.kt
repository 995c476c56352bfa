package drive.ui.more

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.MainTabActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The More tab as the main tabs open it, over the drive stand-in: the account, and the lists it leads
 * to (protected files, files shared by link, the trash with its sort, restore and emptying).
 */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val store = DriveServer.store()

    @Before
    fun device() {
        TestDevice.online(app)
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
        store.reset()
    }

    private fun waitForText(text: String) {
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun open(entry: String, shows: String) {
        // The screen left last slides out for 300 ms first.
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText(entry).performScrollTo().performClick()
        waitForText(shows)
    }

    @Test
    fun theMoreTabShowsTheAccountAndOpensItsLists() {
        store.addFile(DriveServer.ROOT, "secret.txt", "b".toByteArray()).statuses.add("PROTECTED")
        store.addFile(DriveServer.ROOT, "shared.txt", "c".toByteArray()).link = JsonObject()
        val old = store.addFile(DriveServer.ROOT, "old.txt", "d".toByteArray()).apply { trashed = true }
        val older = store.addFile(DriveServer.ROOT, "older.txt", "e".toByteArray()).apply { trashed = true }
        val tabs = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        waitForText("More")
        compose.onNodeWithText("More").performClick()
        waitForText("user@example.com")

        open("Protected files", "secret.txt")
        tabs.onBackPressedDispatcher.onBackPressed()
        open("Shared links", "shared.txt")
        tabs.onBackPressedDispatcher.onBackPressed()
        open("Trash", "old.txt")
        // The trash sorts by name, then the other way round.
        fun top(name: String) = compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top
        compose.onNodeWithText("Deleted time").performClick()
        compose.onNodeWithText("Name").performClick()
        compose.waitUntil(20_000) { top("older.txt") < top("old.txt") }
        compose.onNodeWithText("Descending").performClick()
        compose.waitUntil(20_000) { top("old.txt") < top("older.txt") }
        // The trash restores a file to the drive.
        compose.onAllNodesWithText("Restore")[0].performClick()
        compose.waitUntil(20_000) { !old.trashed || !older.trashed }
        // Emptying the trash deletes the rest for good.
        compose.onNodeWithText(app.getString(com.rennedex.works.drive.R.string.drive_trash_label_empty_trash)).performClick()
        val (restored, emptied) = if (old.trashed) older to old else old to older
        compose.waitUntil(20_000) { !store.files.containsKey(emptied.id) }
        assertTrue(store.files.containsKey(restored.id))
    }
}
