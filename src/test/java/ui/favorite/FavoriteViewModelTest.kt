package ui.favorite

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.drive.net.Result
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The Favorite tab's FavoriteViewModel (as the object graph builds it) loads the stand-in's quick
 * access into the database; pinning and unpinning through its QuickAccessRepository change the
 * server's quick access and the tab's lists.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val store = DriveServer.store()

    @Before
    fun setUp() {
        store.reset()
    }

    private fun names(flow: Flow<List<FavoriteListData>>) =
        runBlocking { flow.first() }.map { it.listData.fileName }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun loadsQuickAccessAndPinAndUnpinChangeTheServer() {
        val work = store.addFolder(DriveServer.ROOT, "Work")
        val photos = store.addFolder(DriveServer.ROOT, "Photos")
        val report = store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
        store.quickAccess["qa1"] = arrayOf<Any>(work.id, true)
        store.quickAccess["qa2"] = arrayOf<Any>(photos.id, false)
        store.quickAccess["qa3"] = arrayOf<Any>(report.id, false)

        val viewModel = app.graph.createViewModel(FavoriteViewModel::class.java, SavedStateHandle()) as FavoriteViewModel
        // The tab's screen subscribes to the state, which starts the container's first refresh
        val screen = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.container.refCountStateFlow.collect {} }
        waitFor("the three lists") {
            names(viewModel.pinnedFolders) == listOf("Work") &&
                names(viewModel.recommendedFolders) == listOf("Photos") &&
                names(viewModel.recentItems) == listOf("report.txt") &&
                !viewModel.container.stateFlow.value.isRefreshing
        }
        assertFalse(viewModel.container.stateFlow.value.pinnedNetworkError)

        val repository = app.graph.get<QuickAccessRepository>()
        assertTrue(runBlocking { repository.pinFolder("qa2") } is Result.Success)
        assertEquals(true, store.quickAccess["qa2"]!![1])
        assertEquals(setOf("Work", "Photos"), names(viewModel.pinnedFolders).toSet())
        assertEquals(emptyList<String>(), names(viewModel.recommendedFolders))

        assertTrue(runBlocking { repository.removeAndUnpinFolder("qa1") } is Result.Success)
        assertFalse(store.quickAccess.containsKey("qa1"))
        assertEquals(listOf("Photos"), names(viewModel.pinnedFolders))

        // An id the server does not know fails and leaves the local list as it was
        val failed = runBlocking { repository.removeAndUnpinFolder("qa9") }
        assertEquals(404, (failed as Result.Failure).code)
        assertEquals(listOf("Photos"), names(viewModel.pinnedFolders))
        screen.cancel()
    }
}
