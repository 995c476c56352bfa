package drive.ui.more

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.R
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.file.task.FileTaskFailActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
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
 * to (protected files, files shared by link, the trash with its sort, delete for good and its failure,
 * restore and emptying).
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

    // The trash's task callbacks set its LiveData where Compose's test dispatcher resumes them.
    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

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
        val zy = store.addFile(DriveServer.ROOT, "zy.txt", "f".toByteArray()).apply { trashed = true }
        val zz = store.addFile(DriveServer.ROOT, "zz.txt", "g".toByteArray()).apply { trashed = true }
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
        // A file's more sheet deletes it for good once the dialog is confirmed.
        fun gone(name: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(name).fetchSemanticsNodes().isEmpty() }
        fun more(name: String, action: String) {
            compose.onNode(hasClickAction() and hasParent(hasText(name))).performClick()
            waitForText(action)
            compose.onNodeWithText(action).performClick()
        }
        more("zz.txt", app.getString(R.string.perma_delete))
        waitForText("OK")
        compose.onNodeWithText("OK").performClick()
        gone("zz.txt")
        assertFalse(store.files.containsKey(zz.id))
        // A file the drive no longer holds fails; the snackbar's action opens the failure screen.
        store.files.remove(older.id)
        more("older.txt", app.getString(R.string.perma_delete))
        waitForText("OK")
        compose.onNodeWithText("OK").performClick()
        waitForText(app.getString(2132018830))
        compose.onNodeWithText(app.getString(2132018830)).performClick()
        compose.waitUntil(20_000) { shadowOf(app).peekNextStartedActivity()?.component?.className == FileTaskFailActivity::class.java.name }
        gone("older.txt")
        // Restoring brings a file back to the drive.
        more("old.txt", app.getString(R.string.restore))
        compose.waitUntil(20_000) { !old.trashed }
        gone("old.txt")
        // Emptying the trash asks first, then deletes the rest for good.
        compose.onNodeWithText(app.getString(R.string.drive_trash_label_empty_trash)).performClick()
        waitForText("OK")
        compose.onNodeWithText("OK").performClick()
        compose.waitUntil(20_000) { !store.files.containsKey(zy.id) }
        assertTrue(store.files.containsKey(old.id))
    }
}
