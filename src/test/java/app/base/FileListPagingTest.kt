package app.base

import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import api.wrappers.ApiServices
import app.drive.list.ListData
import app.drive.list.SortOrder
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import stubs.server.StubServers

/**
 * A folder of my drive listed the way the My tab's file list pages it: FileRepository (as the object
 * graph builds it) reads the saved order, and its pager syncs the drive stand-in's folder through
 * ListForFileRemoteMediator into the files table and pages it from there.
 */
@RunWith(RobolectricTestRunner::class)
class FileListPagingTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private lateinit var repository: FileRepository

    @Before
    fun setUp() {
        DriveServer.store().reset()
        // The graph's ApiServices over the stand-in (net binds createApiServices() the same way)
        val server = StubServers.start()
        app.graph.single {
            ApiServices(OkHttpClient(), "$server/drive/", "$server/servicenoti/", "$server/docviewer/",
                "$server/authapi/", "$server/", "$server/", { "$server/" })
        }
        repository = app.graph.get()
    }

    /** The names the folder's pager shows once its refresh from the server has landed. */
    private fun listed(folderId: String): List<String> = runBlocking {
        val presenter = object : PagingDataPresenter<ListData>(Dispatchers.Default) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ListData>) = Unit
        }
        val order = repository.getListOrder().first()
        val job = launch(Dispatchers.Default) {
            repository.createSyvaToPager(DriveServer.RL, folderId, order).collect { presenter.collectFrom(it) }
        }
        withTimeout(20_000) {
            presenter.loadStateFlow.first { it?.mediator?.refresh is LoadState.NotLoading && it.source.refresh is LoadState.NotLoading && presenter.size > 0 }
            delay(200) // the page that the table's invalidation reloads
        }
        job.cancel()
        presenter.snapshot().items.map { it.fileName }
    }

    @Test
    fun aFolderIsListedFromTheServerInTheSavedOrderAndReorderedWhenTheOrderChanges() {
        val store = DriveServer.store()
        val folder = store.addFolder(DriveServer.ROOT, "docs")
        store.addFile(folder.id, "b.txt", ByteArray(3))
        store.addFile(folder.id, "a.txt", ByteArray(1))
        store.addFile(folder.id, "c.txt", ByteArray(2))

        runBlocking { repository.updateListOrder(SortOrder(OrderByType.FILE_NAME, AscDesc.ASC), DriveServer.RL, folder.id) }
        assertEquals(listOf("a.txt", "b.txt", "c.txt"), listed(folder.id))

        runBlocking { repository.updateListOrder(SortOrder(OrderByType.FILE_SIZE, AscDesc.DESC), DriveServer.RL, folder.id) }
        assertEquals(SortOrder(OrderByType.FILE_SIZE, AscDesc.DESC), runBlocking { repository.getListOrder().first() })
        assertEquals(listOf("b.txt", "c.txt", "a.txt"), listed(folder.id))
    }
}
