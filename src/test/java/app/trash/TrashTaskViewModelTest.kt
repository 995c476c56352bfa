/*
 * Checks how TrashTaskViewModel reports restores, using the view model and TrashFoldersRepository
 * that the application's graph builds over a freshly started server. Each test seeds DriveServer's
 * store with a trashed file and reads it back through the repository, so the item is the one the
 * app would list. It then calls restoreMyDrive and waits on the view model's LiveData with await.
 * The store is reset before every test so no file from another test is listed.
 */
package app.trash

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import api.wrappers.ApiServices
import app.drive.net.Result
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.ui.trash.TrashOrderByType
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import stubs.server.StubServers
import ui.trash.folders.TrashFoldersRepository

/**
 * The rule of TrashTaskViewModel's restores (as the object graph builds it) against the drive
 * stand-in's trash: a failed restore is an error, a name conflict only when the server says so.
 */
@RunWith(RobolectricTestRunner::class)
class TrashTaskViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private lateinit var viewModel: TrashTaskViewModel
    private lateinit var repository: TrashFoldersRepository

    @Before
    fun setUp() {
        DriveServer.store().reset()
        // The graph's ApiServices over the stand-in (net binds createApiServices() the same way)
        val server = StubServers.start()
        // The binding is made before createViewModel and get below, which take their objects from
        // the graph.
        app.graph.single {
            ApiServices(OkHttpClient(), "$server/drive/", "$server/servicenoti/", "$server/docviewer/",
                "$server/authapi/", "$server/", "$server/", { "$server/" })
        }
        viewModel = app.graph.createViewModel(TrashTaskViewModel::class.java, SavedStateHandle()) as TrashTaskViewModel
        repository = app.graph.get()
    }

    /**
     * Pumps the main looper every 10 ms until the LiveData holds a non-null value or 10 seconds
     * pass, then fails with AssertionError; a value already set before the call is returned at
     * once, so an old value cannot be told from a new one.
     */
    private fun <T> await(data: LiveData<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value ?: throw AssertionError("no value")
    }

    /**
     * Lists My Drive trash, newest deletion first; the cast to Result.Success throws
     * ClassCastException if the listing failed, and a null list becomes empty.
     */
    private fun myTrash(): List<TrashFile> = runBlocking {
        val result = repository.listMyDriveTrash(null, TrashOrderBy(TrashOrderByType.DELETE_TIME, AscDesc.DESC))
        (result as Result.Success).result.trashFiles.orEmpty()
    }

    @Test
    fun aFailedRestoreIsReportedWithItsStatusAndNotAsANameConflict() {
        val store = DriveServer.store()
        store.addFile(DriveServer.ROOT, "old.txt", "a".toByteArray()).trashed = true
        val item = myTrash().single()
        // Removing the entry after listing leaves the view model with an item the server no longer
        // has, so the restore gets a 404.
        store.files.values.removeIf { it.name == "old.txt" }

        viewModel.restoreMyDrive(item, RestoreRequestBody())
        // onError carries the HTTP status and the parsed error body as a pair.
        val (code, error) = await(viewModel.onError)
        assertEquals(404, code)
        assertEquals("NOT_FOUND", error.code)
        // duplicateOnRestore stays null, so the 404 is not taken as a name conflict.
        assertEquals(null, viewModel.duplicateOnRestore.value)
    }

    @Test
    fun aRestoreThatSucceedsHidesTheProgress() {
        val file = DriveServer.store().addFile(DriveServer.ROOT, "old.txt", "a".toByteArray()).apply { trashed = true }
        val item = myTrash().single()

        viewModel.restoreMyDrive(item, RestoreRequestBody())
        // A value on notifyDataSetChanged means the restore has finished; the store's own file
        // object has its trashed flag cleared, which the next line reads.
        await(viewModel.notifyDataSetChanged)
        assertEquals(false, file.trashed)
        assertEquals(false, viewModel.showProgress.value)
    }
}
