package drive.ui.more

import android.os.Looper
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.drive.list.ListData
import app.drive.list.SortOrder
import com.google.gson.JsonObject
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.After
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.syvato.SyvaToRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import sharedfolder.SharedFolderRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The lists reached from the More tab, as the graph's repositories page them from the drive
 * stand-in into the database: protected files (through the ProtectedViewModel the graph creates) and
 * the files shared by link.
 */
@RunWith(RobolectricTestRunner::class)
class MoreListsTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val scope = CoroutineScope(Dispatchers.Main)

    private val viewModels = mutableListOf<ViewModel>()

    // The view models' pagers stop with the test, as they would when the screen is left.
    @After
    fun tearDown() {
        scope.cancel()
        viewModels.forEach { it.viewModelScope.cancel() }
    }

    private fun <T : ViewModel> create(type: Class<T>): T =
        type.cast(app.graph.createViewModel(type, SavedStateHandle()))!!.also { viewModels.add(it) }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!what()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun names(flow: Flow<PagingData<ListData>>): List<String?> {
        val presenter = object : PagingDataPresenter<ListData>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ListData>) {}
        }
        scope.launch { flow.collectLatest { presenter.collectFrom(it) } }
        // The mediator writes the server's page into the database; the list shows once Room hands it on.
        waitFor { presenter.size > 0 }
        return presenter.snapshot().items.map { it.fileName }
    }

    @Test
    fun protectedFilesListsOnlyTheProtectedFilesAndSelectsThemAll() {
        val store = DriveServer.store().apply { reset() }
        store.addFile(DriveServer.ROOT, "plain.txt", "a".toByteArray())
        store.addFile(DriveServer.ROOT, "secret.txt", "b".toByteArray()).statuses.add("PROTECTED")
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
        val viewModel = create(ProtectedViewModel::class.java)

        val effects = mutableListOf<DriveAction>()
        scope.launch { viewModel.container.sideEffectFlow.collect { effects.add(it) } }

        assertEquals(listOf("secret.txt"), names(viewModel.listPagingData))
        // Select-all reads every protected file from the database the pager filled.
        viewModel.onAction(ListEvent.GetAllListData)
        waitFor { effects.isNotEmpty() }
        assertEquals(listOf("secret.txt"), (effects.single() as DriveAction.GetAllListDataResult).listDataList.map { it.fileName })
    }

    @Test
    fun sharedLinksListsTheFilesSharedByLinkAndSelectsThemAll() {
        val store = DriveServer.store().apply { reset() }
        store.addFile(DriveServer.ROOT, "plain.txt", "a".toByteArray())
        store.addFile(DriveServer.ROOT, "shared.txt", "b".toByteArray()).link = JsonObject()
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
        val repository = app.graph.get<ShareLinkRepository>()

        assertEquals(listOf("shared.txt"), names(repository.pagerShared(SortOrder(null, null))))
        // Select-all reads every link of the tab from the database the pager filled.
        assertEquals(listOf("shared.txt"), runBlocking { repository.fetchShareLinkAll() }.map { it.fileName })
    }

    @Test
    fun theSharedLinksDrivePickerListsTheShareDrives() {
        DriveServer.store().reset()
        runBlocking {
            app.graph.get<SyvaToRepository>().create("Team", null, true, AccessibleRange.MEMBER, null, null, null, null, true)
        }
        val viewModel = create(DriveListViewModel::class.java)
        val presenter = object : PagingDataPresenter<FolderByDrive>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<FolderByDrive>) {}
        }
        scope.launch { viewModel.syvaToList.collectLatest { presenter.collectFrom(it) } }
        waitFor { presenter.size > 0 }
        assertEquals(listOf("SHARE_DRIVE" to "Team"), presenter.snapshot().items.map { it.driveType to it.driveName })
        // A refresh reloads the list from a new paging source.
        runBlocking {
            app.graph.get<SyvaToRepository>().create("Two", null, true, AccessibleRange.MEMBER, null, null, null, null, true)
        }
        presenter.refresh()
        waitFor { presenter.size == 2 }
    }

    @Test
    fun clearingTheSharedFoldersDropsTheirNextPageCursor() {
        val cursors = app.graph.get<DriveDatabase>().remoteCursorDao()
        runBlocking {
            // The row the shared-folder mediator keeps after a page with more to come.
            cursors.insertCursor(RemoteCursorEntity("shared_folder_root", "60"))
            app.graph.get<SharedFolderRepository>().clearDatabase()
            assertNull(cursors.getCursor("shared_folder_root"))
        }
    }
}
