package ui.offline

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.compose.MoreBottomSheetViewModel
import app.drive.list.ListData
import app.drive.offline.OfflineFileRepository
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.drive.DriveServer
import ui.offline.viewmodel.OfflineAccessViewModel

/**
 * Offline access: OfflineAccessViewModel (as the object graph builds it) lists the files kept from the
 * more sheet, brought up to date with the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineAccessViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun listsTheKeptFilesWithTheServersCurrentNames() {
        val store = DriveServer.store()
        store.reset()
        val report = store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
        store.addFile(DriveServer.ROOT, "other.txt", "o".toByteArray())
        // report.txt was kept for offline use from its more sheet under its name of then
        val sheet = app.graph.createViewModel(MoreBottomSheetViewModel::class.java, SavedStateHandle()) as MoreBottomSheetViewModel
        runBlocking { sheet.onOfflineAccess(DriveServer.RL, report.id) }
        val offline = app.graph.get<OfflineFileRepository>()
        waitFor("the kept file's row") { runBlocking { offline.existOfflineFile(report.id) } }
        report.name = "report-final.txt"
        // The device is on Wi-Fi, so the list asks the server about the kept files
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)

        val viewModel = app.graph.createViewModel(OfflineAccessViewModel::class.java, SavedStateHandle()) as OfflineAccessViewModel
        val list = object : PagingDataPresenter<ListData>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ListData>) {}
        }
        val screen = CoroutineScope(Dispatchers.Main).launch { viewModel.getPage().collectLatest { list.collectFrom(it) } }
        // The list's first load or a refresh (the screen's pull) checks the kept files with the server;
        // which comes first depends on when the user's resource location is read, so only the end is
        // waited for; the pull is repeated while the list is still rebuilt for the stored order
        var pulled = 0L
        waitFor("the kept file under its new name") {
            if (System.currentTimeMillis() - pulled > 1_000) { list.refresh(); pulled = System.currentTimeMillis() }
            list.snapshot().items.map { it.fileName } == listOf("report-final.txt")
        }
        screen.cancel()
    }
}
