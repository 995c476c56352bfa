package filelist

import android.content.RestrictionsManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.base.FileRepository
import app.drive.list.SortOrder
import app.drive.net.Result
import app.syvato.SyvaToRepository
import app.userdata.FirstScreenPreferencesRepository
import app.userdata.UserDataRepository
import com.google.gson.JsonObject
import com.rennedex.works.drive.ComposeSteps
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.ui.MainTabActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.drive.DriveServer

/**
 * The Shared and Solreza tabs as the app reaches them: MainTabActivity (the splash's next screen,
 * once the user's data is in) and a tap on the tab's title, over the object graph and the drive
 * stand-in. Each tab lists its root from the server and a tap opens a folder; the sort sheet
 * reorders a folder.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MainTabBrowseTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val steps = ComposeSteps(compose)

    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val graph get() = app.graph
    private val store = DriveServer.store()

    @Before
    fun setUp() {
        TestDevice.online(app)
        store.reset()
        // The tab shown last is kept on the device; each test starts on Favorites and taps its tab.
        steps.await("the first tab") { graph.get<FirstScreenPreferencesRepository>().setFirstScreen("Favorite") }
    }


    /** The main tabs as the splash opens them, the user's data requested first as the splash does; then the tab [tab]. */
    private fun openTab(tab: String): ActivityController<MainTabActivity> {
        val data = steps.await("the user's data") { graph.get<UserDataRepository>().requestUserData() }
        check(data is Result.Success) { "the user's data: $data" }
        val tabs = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        steps.waitUntil("the tabs") { steps.shown("More") }
        steps.tap(tab)
        return tabs
    }

    private fun addShareDrive(name: String): JsonObject {
        runBlocking {
            graph.get<SyvaToRepository>().create(name, null, true, AccessibleRange.MEMBER, null, null, null, null, true)
        }
        return store.shareDrives.values.single()
    }

    @Test
    fun theSharedTabListsTheShareDrivesAndOpensADrivesFolder() {
        store.addFile(addShareDrive("Team").get("rootFileId").asString, "plan.txt", "p".toByteArray())

        openTab("Shared")
        steps.tap("Team")
        steps.waitUntil("the drive's file") { steps.shown("plan.txt") }
    }

    @Test
    fun theSolrezaTabListsTheDrivesAndOpensADrivesFolder() {
        // The domain uses messages, so the user's data allows the Solreza tab.
        store.user.getAsJsonObject("domainSetting").addProperty("useMessage", true)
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

        openTab("Solreza")
        steps.tap("Design")
        steps.waitUntil("the drive's file") { steps.shown("sketch.png") }
    }

    @Test
    fun aShareDrivesFolderIsSortedByTheOrderChosenInTheSortSheet() {
        runBlocking { graph.get<FileRepository>().updateListOrder(SortOrder(OrderByType.MODIFIED_TIME, AscDesc.DESC)) }
        val rootId = addShareDrive("Team").get("rootFileId").asString
        store.addFile(rootId, "a.txt", "a".toByteArray()).modifiedTime = "2024-01-01T00:00:00Z"
        store.addFile(rootId, "b.txt", "b".toByteArray()).modifiedTime = "2025-01-01T00:00:00Z"
        // Reading order, so it holds in the list and in the grid (the view type is stored too).
        fun before(x: String, y: String): Boolean {
            val a = compose.onNodeWithText(x).fetchSemanticsNode().boundsInRoot
            val b = compose.onNodeWithText(y).fetchSemanticsNode().boundsInRoot
            return a.top < b.top || (a.top == b.top && a.left < b.left)
        }

        openTab("Shared")
        steps.tap("Team")
        // Newest first until the name order is picked.
        steps.waitUntil("newest first") { steps.shown("a.txt") && before("b.txt", "a.txt") }
        steps.tap("Modified time")
        steps.tap("Name")
        steps.waitUntil("by name") { steps.shown("a.txt") && before("a.txt", "b.txt") }
    }
}
