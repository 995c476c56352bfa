/*
 * Tests SettingsViewModel as the app's object graph creates it, with no screen, against the
 * DriveServer store. A helper builds the ViewModel and collects its orbit container's state.
 * settle runs the main looper until a condition holds. The one test loads user data and quota
 * first, then checks the used size and the mobile-data preference written back.
 */
package settings2

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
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
import java.io.File

/**
 * The settings root's ViewModel as the graph builds it, against the drive stand-in: My Drive's use
 * and the data-usage choice it keeps (the screens themselves: SettingsFromTheStartTest).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Before
    fun reset() {
        // The store is reset for each test, so the 300-byte file is the only content counted.
        DriveServer.store().reset()
    }

    /** Built by the graph and observed, as the screen's collectAsState does. */
    private inline fun <reified VM : ViewModel> viewModel() =
        (app.graph.createViewModel(VM::class.java, SavedStateHandle()) as VM).also { vm ->
            vm.viewModelScope.launch { (vm as org.orbitmvi.orbit.ContainerHost<*, *>).container.stateFlow.collect {} }
        }

    /**
     * It polls for at most 15 s, idling the main looper and sleeping 20 ms each pass. It returns
     * quietly on timeout, so the assertions after it report the failure.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theRootScreenShowsMyDrivesUseAndKeepsTheDataUsageChoice() {
        DriveServer.store().addFile(DriveServer.ROOT, "a.txt", ByteArray(300))
        runBlocking {
            // Both requests finish before the ViewModel is created; the test then expects
            // usedStorageSize to become 300, the store's only file.
            app.graph.get<UserDataRepository>().requestUserData()
            app.graph.get<UserDataRepository>().requestQuota()
        }
        val vm = viewModel<SettingsViewModel>()
        settle { vm.container.stateFlow.value.usedStorageSize != null }
        assertEquals(300L, vm.container.stateFlow.value.usedStorageSize)
        assertTrue(vm.container.stateFlow.value.usePrivateFolder)

        // settle waits until the preference flow reads false. Then both the stored value and the
        // state are checked.
        vm.setUseMobileDataForFileTransfer(false)
        val prefs = app.graph.get<SettingsPreferencesRepository>()
        settle { !runBlocking { prefs.useMobileDataForFileTransferFlow.first() } }
        assertFalse(runBlocking { prefs.useMobileDataForFileTransferFlow.first() })
        assertFalse(vm.container.stateFlow.value.useMobileDataForFileTransfer)
    }
}
