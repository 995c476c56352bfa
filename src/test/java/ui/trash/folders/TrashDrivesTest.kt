package ui.trash.folders

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ApplicationProvider
import app.syvato.SyvaToRepository
import com.google.gson.JsonObject
import com.rennedex.works.drive.R
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.file.task.FileTaskFailActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.drive.DriveServer

/**
 * The trash of the user's other drives, as the More tab's trash opens it on its drives tab: a share
 * drive's and a co-editing drive's trash, each listed from the drive stand-in, a file restored and one
 * deleted for good from its more sheet, a checked one restored from the main tabs' bottom menu, and the
 * rest emptied after the dialog; a restore that fails opens the failure screen from its snackbar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class TrashDrivesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val store = DriveServer.store()

    @Before
    fun device() {
        TestDevice.online(app)
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
        store.reset()
        TestDevice.effectsOnTheMainThread()
    }

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    private fun waitForText(text: String) {
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun tap(text: String) {
        waitForText(text)
        compose.onAllNodesWithText(text).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
    }

    // Runs the main looper and the frames until [check] holds: the stand-in answers on its own threads.
    private fun settle(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(android.os.Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    private fun gone(name: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(name).fetchSemanticsNodes().isEmpty() }

    private fun more(name: String, action: String) {
        waitForText(name)
        compose.onNode(hasClickAction() and hasParent(hasText(name))).performClick()
        tap(action)
    }

    private fun trashed(root: String, name: String) = store.addFile(root, name, name.toByteArray()).apply { trashed = true }

    @Test
    fun aShareDrivesAndACoEditingDrivesTrashRestoreDeleteAndEmpty() {
        runBlocking { app.graph.get<SyvaToRepository>().create("Team", null, true, AccessibleRange.MEMBER, null, null, null, null, true) }
        val team = store.shareDrives.values.single().get("rootFileId").asString
        val kept = trashed(team, "kept.txt")
        val dropped = trashed(team, "dropped.txt")
        val lost = trashed(team, "lost.txt")
        val left = trashed(team, "left.txt")
        val picked = trashed(team, "picked.txt")
        val design = store.addFolder(null, "Design root").id
        store.solrezaDrives.add(JsonObject().apply {
            addProperty("solrezaDriveId", "c1")
            addProperty("type", "GROUP")
            addProperty("rootFileId", design)
            addProperty("resourceLocation", DriveServer.RL)
            addProperty("solrezaDriveName", "Design")
            addProperty("myRole", "ADMIN")
        })
        val sketch = trashed(design, "sketch.png")
        val draft = trashed(design, "draft.png")
        val plan = trashed(design, "plan.png")
        val mine = trashed(DriveServer.ROOT, "mine.txt")

        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        tap("More")
        waitForText("user@example.com")
        compose.onNodeWithText("Trash").performScrollTo().performClick()
        waitForText("mine.txt")
        // The drives tab starts on My Drive; its name opens the list of drives.
        tap(app.getString(R.string.trash_tab_folders))
        tap("Test User")
        tap("Team")
        waitForText("kept.txt")
        // Each row tells who deleted the file.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("\u00b7 Test User", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(compose.onAllNodesWithText("mine.txt").fetchSemanticsNodes().isNotEmpty())

        more("kept.txt", app.getString(R.string.restore))
        settle { !kept.trashed }
        gone("kept.txt")
        more("dropped.txt", app.getString(R.string.perma_delete))
        tap("OK")
        gone("dropped.txt")
        assertFalse(store.files.containsKey(dropped.id))
        // A file the drive no longer holds is not restored; the snackbar's action opens the failure screen.
        store.files.remove(lost.id)
        more("lost.txt", app.getString(R.string.restore))
        tap(app.getString(2132018830))
        settle { shadowOf(app).peekNextStartedActivity()?.component?.className == FileTaskFailActivity::class.java.name }
        gone("lost.txt")
        // A long press checks one file; the main tabs' bottom menu then restores the checked file only.
        compose.onNodeWithText("picked.txt").performTouchInput { longClick() }
        tap(app.getString(R.string.drive_whole_label_restore))
        settle { !picked.trashed }
        gone("picked.txt")
        assertTrue(left.trashed)
        // Emptying asks first, then empties this drive's trash only.
        tap(app.getString(R.string.drive_trash_label_empty_trash))
        tap(app.getString(R.string.perma_delete))
        settle { !store.files.containsKey(left.id) }
        gone("left.txt")
        assertTrue(store.files.containsKey(mine.id))

        tap("Team")
        tap("Design")
        more("sketch.png", app.getString(R.string.restore))
        settle { !sketch.trashed }
        more("draft.png", app.getString(R.string.perma_delete))
        tap("OK")
        settle { !store.files.containsKey(draft.id) }
        tap(app.getString(R.string.drive_trash_label_empty_trash))
        tap(app.getString(R.string.perma_delete))
        settle { !store.files.containsKey(plan.id) }
        assertTrue(store.files.containsKey(mine.id) && store.files.containsKey(sketch.id))
    }
}
