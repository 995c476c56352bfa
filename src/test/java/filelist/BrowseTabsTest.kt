package filelist

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.Lifecycle
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.IntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import app.drive.list2.setDragSelect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.drive.filelist.FileList
import app.drive.filelist.SelectionEvent
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import app.drive.filelist.SelectionViewModel
import app.syvato.SyvaToRepository
import app.userdata.UserDataRepository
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
import stubs.drive.DriveServer

/**
 * The tabs' file list as the entries draw it, in a plain host (no session checks on resume):
 * FilesNavHost from my drive's root lists, opens and selects; the Share tab leaves a share drive's
 * folder on resume once the drive is gone; a search keyword given to the paged list is highlighted; a drag over
 * the paged grid selects the items under the finger. (The tabs from MainTabActivity: MainTabBrowseTest.)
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
    fun aKeywordGivenToThePagedListIsHighlightedInItsRows() {
        val plan = ListData("f1", "plan.txt", 1, FileType.ETC, resourceLocation = DriveServer.RL, driveType = DriveType.MY_DRIVE)
        rule.setContent {
            FileList(items = remember { flowOf(PagingData.from(listOf(plan))) }.collectAsLazyPagingItems(), highlightKeyword = "plan", onItemClick = {})
        }
        waitForText("plan.txt")
        val name = rule.onNodeWithText("plan.txt", useUnmergedTree = true).fetchSemanticsNode().config[SemanticsProperties.Text].single()
        assertEquals(listOf(0 until 4), name.spanStyles.map { it.start until it.end })
    }

    /** Lays out paged items "a".."d" in a one-column grid of 60 dp cells, `header` cells first, selection in [selected]. */
    private fun showGrid(selected: MutableSet<Any>, header: IntState) {
        rule.setContent {
            val items = remember { flowOf(PagingData.from(listOf("a", "b", "c", "d"))) }.collectAsLazyPagingItems()
            val state = rememberLazyGridState()
            val modifier = setDragSelect(Modifier.testTag("grid"), state, items, { it in selected }, { item, on -> if (on) selected += item else selected -= item }, offset = header.intValue)
            // The grid's own scrolling would take the vertical drag first.
            LazyVerticalGrid(GridCells.Fixed(1), modifier, state, userScrollEnabled = false) {
                items(header.intValue) { Text("header", Modifier.height(60.dp)) }
                items(items.itemCount) { Text(items[it].toString(), Modifier.height(60.dp)) }
            }
        }
        waitForText("a")
    }

    private fun dragFromCell(from: Int, to: Int) {
        rule.onNodeWithTag("grid").performTouchInput {
            val cell = 60.dp.toPx()
            down(Offset(centerX, cell * from + cell / 2))
            // Past the touch slop inside the first cell, so that the drag starts on it.
            moveBy(Offset(0f, viewConfiguration.touchSlop + 1))
            moveTo(Offset(centerX, cell * to + cell / 2))
            up()
        }
        rule.waitForIdle()
    }

    @Test
    fun aDragStartedOnAnUnselectedItemSelectsTheItemsItPasses() {
        val selected = mutableSetOf<Any>()
        showGrid(selected, mutableIntStateOf(0))
        dragFromCell(0, 2)
        assertEquals(setOf("a", "b", "c"), selected)
    }

    @Test
    fun aDragAfterAHeaderAppearsSelectsTheItemsUnderTheFinger() {
        val selected = mutableSetOf<Any>()
        val header = mutableIntStateOf(0)
        showGrid(selected, header)
        // A first drag (selecting "a") starts the grid's gesture handler before the header appears.
        dragFromCell(0, 0)
        header.intValue = 1
        waitForText("header")
        dragFromCell(2, 3)
        assertEquals(setOf("a", "b", "c"), selected)
    }
}
