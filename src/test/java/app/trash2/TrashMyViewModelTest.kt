package app.trash2

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.trash.TrashTaskViewModel
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * My trash as the screen shows it: TrashMyViewModel's pager over the drive stand-in's trash, and
 * a restore (TrashTaskViewModel, as the screen's sheet calls it) followed by the screen's refresh.
 */
@RunWith(RobolectricTestRunner::class)
class TrashMyViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun listsTheTrashAndARestoredFileLeavesTheList() {
        val store = DriveServer.store().apply { reset() }
        store.addFile(DriveServer.ROOT, "a.txt", "a".toByteArray()).trashed = true
        val b = store.addFile(DriveServer.ROOT, "b.txt", "b".toByteArray()).apply { trashed = true }
        val viewModel = app.graph.createViewModel(TrashMyViewModel::class.java, SavedStateHandle()) as TrashMyViewModel
        val tasks = app.graph.createViewModel(TrashTaskViewModel::class.java, SavedStateHandle()) as TrashTaskViewModel

        val presenter = object : PagingDataPresenter<TrashFile>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<TrashFile>) {}
        }
        viewModel.viewModelScope.launch { viewModel.trashPagerItems.collectLatest { presenter.collectFrom(it) } }
        fun names() = presenter.snapshot().items.map { it.fileName }
        waitFor { presenter.loadStateFlow.value?.refresh is LoadState.NotLoading && presenter.size == 2 }
        assertEquals(setOf("a.txt", "b.txt"), names().toSet())

        tasks.restoreMyDrive(presenter.snapshot().items.first { it.fileName == "b.txt" }, RestoreRequestBody())
        waitFor { !b.trashed }
        presenter.refresh()
        waitFor { presenter.loadStateFlow.value?.refresh is LoadState.NotLoading && presenter.size == 1 }
        assertEquals(listOf("a.txt"), names())
    }
}
