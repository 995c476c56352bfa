package com.rennedex.works.drive.ui.more

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import drive.ui.more.FolderByDrive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The shared-by-me link list: ShareLinkViewModel (as the object graph builds it) picks the first
 * drive the user can write to from the drive stand-in's list as the folder whose links it pages.
 */
@RunWith(RobolectricTestRunner::class)
class ShareLinkViewModelTest {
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
    fun picksTheFirstDriveTheUserCanWriteTo() {
        val store = DriveServer.store()
        store.reset()
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }

        val viewModel = app.graph.createViewModel(ShareLinkViewModel::class.java, SavedStateHandle()) as ShareLinkViewModel
        // The screen collects the state, which starts the container's loaders
        val state = CoroutineScope(Dispatchers.Main).launch { viewModel.container.refCountStateFlow.collect { } }

        waitFor("the drive list") { !viewModel.container.stateFlow.value.isFolderByDriveLoading }
        val folder = viewModel.container.stateFlow.value.currentFolder
        assertEquals(FolderByDrive("MY_DRIVE", DriveServer.ROOT, folder?.driveName, DriveServer.RL), folder)
        state.cancel()
    }
}
