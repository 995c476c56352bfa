package filelist

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import app.base.FileRepository
import app.drive.list.SortOrder
import app.syvato.SyvaToRepository
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import app.userdata.UserDataRepository
import com.google.gson.JsonObject
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.AccessibleRange
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import share.screen.ShareScreen
import solreza.SolrezaScreen
import stubs.drive.DriveServer

/**
 * The Share and Solreza tabs as their entries draw them, over the object graph and the drive
 * stand-in: the tab's root lists the drives synced from the server, and a tap opens a drive's root
 * folder, listed from the server through FilesNavHost's FilesViewModel. The My tab's list is
 * FilesNavHost from my drive's root.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseTabsTest {
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, TabHostActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<TabHostActivity>()

    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph
    private val store = DriveServer.store()

    @Before
    fun setUp() {
        store.reset()
    }

    private fun waitForText(text: String) {
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theSolrezaTabListsTheDrivesAndOpensADrivesFolder() {
        val root = store.addFolder(DriveServer.ROOT, "Design root")
        store.addFile(root.id, "sketch.png", ByteArray(4))
        store.solrezaDrives.add(JsonObject().apply {
            addProperty("solrezaDriveId", "c1")
            addProperty("solrezaSpaceId", "sp1")
            addProperty("type", "GROUP")
            addProperty("tenantId", 1)
            addProperty("domainId", 1)
            addProperty("createdTime", root.createdTime)
            addProperty("rootFileId", root.id)
            addProperty("resourceLocation", DriveServer.RL)
            addProperty("solrezaDriveName", "Design")
            addProperty("sendUploadNotification", false)
            addProperty("useLink", true)
            addProperty("myRole", "MEMBER")
        })

        rule.setContent { SolrezaScreen(fileTarget = null, isRoot = true) }
        waitForText("Design")
        rule.onNodeWithText("Design").performClick()
        waitForText("sketch.png")
    }

    @Test
    fun myDrivesRootIsListedAFolderOpensAndItsFilesCanBeSelected() {
        // The user's data, as the splash requests it, holds my drive's resource location.
        runBlocking { graph.get<UserDataRepository>().requestUserData() }
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        store.addFile(docs.id, "a.txt", "a".toByteArray())
        lateinit var selection: SelectionViewModel

        rule.setContent {
            selection = hiltViewModel(viewModelStoreOwner = rule.activity)
            FilesNavHost("Tab_mydrive", rememberNavController(), null, selection)
        }
        waitForText("docs")
        rule.onNodeWithText("docs").performClick()
        waitForText("a.txt")

        selection.onAction(SelectionEvent.SelectionModeChange(true))
        rule.waitUntil(10_000) { selection.container.stateFlow.value.isSelectionMode }
        rule.waitForIdle()
        rule.onNodeWithText("a.txt").performClick()
        // The selection reaches its state from a background intent; the main looper is run meanwhile.
        val end = System.currentTimeMillis() + 10_000
        while (selection.container.stateFlow.value.selectedCount != 1) {
            check(System.currentTimeMillis() < end) { "the file was not selected" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theShareTabListsTheShareDrivesAndOpensADrivesFolder() {
        runBlocking {
            graph.get<SyvaToRepository>().create("Team", null, true, AccessibleRange.MEMBER, null, null, null, null, true)
        }
        val rootId = store.shareDrives.values.single().get("rootFileId").asString
        store.addFile(rootId, "plan.txt", "p".toByteArray())

        rule.setContent { ShareScreen(fileTarget = null, isRootScreen = true) }
        waitForText("Team")
        rule.onNodeWithText("Team").performClick()
        waitForText("plan.txt")
    }

    @Test
    fun aShareDrivesFolderIsLeftOnResumeOnceTheDriveIsGone() {
        val repo = graph.get<SyvaToRepository>()
        runBlocking { repo.create("Team", null, true, AccessibleRange.MEMBER, null, null, null, null, true) }
        val drive = store.shareDrives.values.single()
        store.addFile(drive.get("rootFileId").asString, "plan.txt", "p".toByteArray())

        rule.setContent { ShareScreen(fileTarget = null, isRootScreen = true) }
        waitForText("Team")
        rule.onNodeWithText("Team").performClick()
        waitForText("plan.txt")

        // While the drive stands, coming back keeps its folder open.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        // The check reads the database off the main thread; the main looper is run meanwhile.
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        rule.onNodeWithText("plan.txt").assertExists()

        runBlocking { repo.deactivate(DriveServer.RL, drive.get("syvaToId").asString) }
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        rule.waitUntil(20_000) { rule.onAllNodesWithText("plan.txt").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aShareDrivesFolderIsSortedByTheOrderChosenInTheSortSheet() {
        runBlocking {
            graph.get<SyvaToRepository>().create("Team", null, true, AccessibleRange.MEMBER, null, null, null, null, true)
            graph.get<FileRepository>().updateListOrder(SortOrder(OrderByType.MODIFIED_TIME, AscDesc.DESC))
        }
        val rootId = store.shareDrives.values.single().get("rootFileId").asString
        store.addFile(rootId, "a.txt", "a".toByteArray()).modifiedTime = "2024-01-01T00:00:00Z"
        store.addFile(rootId, "b.txt", "b".toByteArray()).modifiedTime = "2025-01-01T00:00:00Z"
        // Reading order, so it holds in the list and in the grid (the view type is stored too).
        fun before(x: String, y: String): Boolean {
            val a = rule.onNodeWithText(x).fetchSemanticsNode().boundsInRoot
            val b = rule.onNodeWithText(y).fetchSemanticsNode().boundsInRoot
            return a.top < b.top || (a.top == b.top && a.left < b.left)
        }

        rule.setContent { ShareScreen(fileTarget = null, isRootScreen = true) }
        waitForText("Team")
        rule.onNodeWithText("Team").performClick()
        // Newest first until the name order is picked.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("a.txt").fetchSemanticsNodes().isNotEmpty() && before("b.txt", "a.txt") }
        rule.onNodeWithText("Modified time").performClick()
        waitForText("Sort by")
        rule.onNodeWithText("Name").performClick()
        rule.waitUntil(20_000) { rule.onAllNodesWithText("a.txt").fetchSemanticsNodes().isNotEmpty() && before("a.txt", "b.txt") }
    }
}
