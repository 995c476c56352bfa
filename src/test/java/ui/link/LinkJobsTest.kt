package ui.link

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.base.FileRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.data.model.DriveType
import drive.linksettings.LinkAction
import drive.linksettings.LinkUiEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.rennedex.works.drive.database.model.LinkHistoryEntity
import kotlinx.coroutines.flow.collectLatest
import ui.link.viewmodel.LinkCreationViewModel
import ui.link.viewmodel.LinkHistoryViewModel
import ui.link.viewmodel.LinkManageViewModel
import ui.link.viewmodel.LinkNavigationEffect
import ui.link.viewmodel.LinkScreenAction

/**
 * Share links through the view models the object graph creates, against the drive stand-in: a link
 * is created for a file, its history lists the creation, and the link is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class LinkJobsTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aLinkIsCreatedShownInItsHistoryAndDeleted() {
        val store = DriveServer.store()
        store.reset()
        val file = store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
        val files = app.graph.get<FileRepository>()
        runBlocking { files.getFileOrRequest(file.id, DriveServer.RL) }
        val args = mapOf("argumentFileId" to file.id, "argumentResourceLocation" to DriveServer.RL, "argumentDriveType" to DriveType.MY_DRIVE.name)

        val creation = app.graph.createViewModel(LinkCreationViewModel::class.java, SavedStateHandle(args)) as LinkCreationViewModel
        val created = mutableListOf<LinkNavigationEffect>()
        val screen = CoroutineScope(Dispatchers.Main).launch { creation.container.sideEffectFlow.collect { created += it } }
        waitFor("the arguments") { creation.container.stateFlow.value.fileId == file.id }
        creation.onAction(LinkScreenAction.CreateLink(LinkType.PUBLIC))
        waitFor("the link") { created.isNotEmpty() }
        assertEquals(LinkNavigationEffect.NavigateToInfoScreen(LinkType.PUBLIC), created.single())
        assertEquals("PUBLIC", store.files[file.id]!!.link.get("linkType").asString)
        assertEquals(true, runBlocking { files.getFileFromDatabase(file.id) }!!.hasLink)

        val history = app.graph.createViewModel(LinkHistoryViewModel::class.java, SavedStateHandle(args)) as LinkHistoryViewModel
        val rows = object : PagingDataPresenter<LinkHistoryEntity>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<LinkHistoryEntity>) {}
        }
        val historyScreen = CoroutineScope(Dispatchers.Main).launch { history.pagingData.collectLatest { rows.collectFrom(it) } }
        // The server's page is stored by the mediator while the first local page loads; once stored,
        // a refresh (as the screen's pull does) lists it
        val cursors = app.graph.get<com.rennedex.works.drive.database.DriveDatabase>().remoteCursorDao()
        waitFor("the history's page to be stored") { runBlocking { cursors.getCursor("HISTORY" + file.id) } != null }
        rows.refresh()
        waitFor("the link's history") { rows.snapshot().items.isNotEmpty() }
        assertEquals(listOf("CREATE" to "Test User"), rows.snapshot().items.map { it.action to it.actorName })
        historyScreen.cancel()

        val manage = app.graph.createViewModel(LinkManageViewModel::class.java, SavedStateHandle(args)) as LinkManageViewModel
        val managed = mutableListOf<LinkUiEffect>()
        val screen2 = CoroutineScope(Dispatchers.Main).launch { manage.container.sideEffectFlow.collect { managed += it } }
        waitFor("the link's address") { manage.container.stateFlow.value.linkUrl.isNotBlank() }
        manage.onAction(LinkAction.DeleteLink)
        waitFor("the screen to close") { managed.any { it == LinkUiEffect.FinishActivity } }
        assertNull(store.files[file.id]!!.link)
        assertTrue(runBlocking { files.getFileFromDatabase(file.id) }!!.hasLink == false)
        screen.cancel()
        screen2.cancel()
    }
}
