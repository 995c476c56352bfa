package ui.trash.folders

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.api.model.response.toDriveModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The trash of the other drives as its tab shows it: TrashFoldersViewModel (from the graph) lists
 * My Drive and the share drives of the drive stand-in, and pages the trash of the folder picked.
 */
@RunWith(RobolectricTestRunner::class)
class TrashFoldersViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun shareDrive(name: String): String {
        val root = DriveServer.store().addFolder(null, name)
        val id = "s-$name"
        DriveServer.store().shareDrives[id] = JsonObject().apply {
            addProperty("syvaToId", id)
            addProperty("syvaToName", name)
            addProperty("rootFileId", root.id)
            addProperty("resourceLocation", DriveServer.RL)
            addProperty("status", "ACTIVE")
            addProperty("myRole", "ADMIN")
        }
        DriveServer.store().addFile(root.id, "plan.txt", "t".toByteArray()).trashed = true
        return id
    }

    @Test
    fun listsTheDrivesAndThePickedDrivesTrash() {
        val store = DriveServer.store().apply { reset() }
        store.addFile(DriveServer.ROOT, "mine.txt", "a".toByteArray()).trashed = true
        shareDrive("Team")
        val viewModel = app.graph.createViewModel(TrashFoldersViewModel::class.java, SavedStateHandle()) as TrashFoldersViewModel
        val presenter = object : PagingDataPresenter<TrashFile>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<TrashFile>) {}
        }
        viewModel.viewModelScope.launch { viewModel.getFolderPagingItems().collectLatest { presenter.collectFrom(it) } }
        fun names() = presenter.snapshot().items.map { it.fileName }

        viewModel.refreshFolders()
        waitFor { viewModel.container.stateFlow.value.myDriveItem != null }
        assertEquals(listOf("Team"), viewModel.container.stateFlow.value.shareItems.map { it.driveName })
        // My Drive is picked first.
        waitFor { names().isNotEmpty() }
        assertEquals(listOf("mine.txt"), names())

        viewModel.selectFolder(viewModel.container.stateFlow.value.shareItems.single().toDriveModel())
        waitFor { names() == listOf("plan.txt") }
    }
}
