package myscreen

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.drive.list.SortOrder
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.data.model.list.ViewType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The My tab's MyScreenViewModel as the graph builds it: opening a folder (location still unknown)
 * resolves the user's location and shows the folder's name and parent from the drive stand-in; a
 * new order and the grid view are saved and come back in its state.
 */
@RunWith(RobolectricTestRunner::class)
class MyScreenViewModelTest {
    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aFolderIsOpenedAndItsOrderAndViewTypeAreSaved() {
        val store = DriveServer.store()
        store.reset()
        val folder = store.addFolder(DriveServer.ROOT, "Projects")
        runBlocking { graph.get<UserDataRepository>().requestUserData() }
        val viewModel = graph.createViewModel(MyScreenViewModel::class.java, SavedStateHandle()) as MyScreenViewModel
        val state = viewModel.container.stateFlow
        // Collected as the screen collects it, which starts the container's intents.
        val screen = CoroutineScope(Dispatchers.Default).launch { viewModel.container.refCountStateFlow.collect {} }

        viewModel.onAction(MyScreenEvent.OnFolderChanged(-1, folder.id))
        waitFor("the folder's name") { state.value.folderName == "Projects" && state.value.parentFileId == DriveServer.ROOT }

        val byName = SortOrder(OrderByType.FILE_NAME, AscDesc.ASC)
        viewModel.onAction(MyScreenEvent.OrderChanged(byName))
        waitFor("the saved order") { state.value.order == byName }

        viewModel.onAction(MyScreenEvent.ViewTypeChange(ViewType.GRID))
        waitFor("the grid view") { state.value.viewType == ViewType.GRID }
        screen.cancel()
    }
}
