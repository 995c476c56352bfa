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
 * The settings screens' jobs through the ViewModels the graph builds for them, against the drive
 * stand-in: the root screen's rows, version management, offline access and the cache
 * (storage and notifications: their screen tests).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Before
    fun reset() {
        DriveServer.store().reset()
    }

    /** Built by the graph and observed, as the screen's collectAsState does. */
    private inline fun <reified VM : ViewModel> viewModel() =
        (app.graph.createViewModel(VM::class.java, SavedStateHandle()) as VM).also { vm ->
            vm.viewModelScope.launch { (vm as org.orbitmvi.orbit.ContainerHost<*, *>).container.stateFlow.collect {} }
        }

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
            app.graph.get<UserDataRepository>().requestUserData()
            app.graph.get<UserDataRepository>().requestQuota()
        }
        val vm = viewModel<SettingsViewModel>()
        settle { vm.container.stateFlow.value.usedStorageSize != null }
        assertEquals(300L, vm.container.stateFlow.value.usedStorageSize)
        assertTrue(vm.container.stateFlow.value.usePrivateFolder)

        vm.setUseMobileDataForFileTransfer(false)
        val prefs = app.graph.get<SettingsPreferencesRepository>()
        settle { !runBlocking { prefs.useMobileDataForFileTransferFlow.first() } }
        assertFalse(runBlocking { prefs.useMobileDataForFileTransferFlow.first() })
        assertFalse(vm.container.stateFlow.value.useMobileDataForFileTransfer)
    }

    @Test
    fun turningVersionsOffReachesTheServerAndReportsTheDeletion() {
        val vm = viewModel<SettingsRevisionViewModel>()
        val effects = mutableListOf<RevisionDeleteResult>()
        vm.viewModelScope.launch { vm.container.sideEffectFlow.collect { effects.add(it) } }
        settle { vm.container.stateFlow.value.useRevision }

        vm.requestSetUseRevision(false)
        settle { effects.isNotEmpty() }
        assertEquals(listOf<RevisionDeleteResult>(RevisionDeleteResult.RevisionDeleted), effects)
        assertFalse(DriveServer.store().user.getAsJsonObject("drive").get("useRevision").asBoolean)
        settle { !vm.container.stateFlow.value.useRevision }
        assertFalse(vm.container.stateFlow.value.useRevision)
    }

    @Test
    fun offlineAccessShowsFreeStorageAndKeepsItsMobileDataChoice() {
        // The device: a data partition with 400 free blocks.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 500, 400)
        val vm = viewModel<SettingsOfflineAccessViewModel>()
        settle { vm.container.stateFlow.value.unusedDeviceStorage != null }
        assertEquals(400L * org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE, vm.container.stateFlow.value.unusedDeviceStorage)

        vm.setUseMobileDataForOfflineFileAccess(true)
        val prefs = app.graph.get<SettingsPreferencesRepository>()
        settle { runBlocking { prefs.useMobileDataForOfflineFileAccessFlow.first() } }
        assertTrue(runBlocking { prefs.useMobileDataForOfflineFileAccessFlow.first() })
    }

    @Test
    fun clearingTheCacheEmptiesTheCacheFolder() {
        File(app.cacheDir, "thumb.bin").writeBytes(ByteArray(2048))
        val vm = viewModel<SettingsCacheViewModel>()
        settle { (vm.container.stateFlow.value.cacheSize ?: 0L) >= 2048L }

        vm.deleteCache()
        settle { vm.container.stateFlow.value.cacheSize == 0L && !vm.container.stateFlow.value.showProgress }
        assertEquals(0L, vm.container.stateFlow.value.cacheSize)
        assertFalse(File(app.cacheDir, "thumb.bin").exists())
    }
}
