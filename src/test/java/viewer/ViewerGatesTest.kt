/*
 * Writes an "exe" restriction into the DriveServer user's domain setting, fetches user data, and
 * then builds PolicyViewModel from the graph. It polls the view model's state for up to five
 * seconds, until the restricted list fills. isBlockedExtension is then checked against that state
 * for a matching extension, an upper-case one, an unrelated one and a null.
 */
package viewer

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.userdata.UserDataRepository
import com.google.gson.JsonArray
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.common.PolicyViewModel
import com.rennedex.works.drive.ui.common.isBlockedExtension
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.drive.DriveServer
import stubs.server.StubServers

/**
 * The RESTRICTED_EXTENSIONS gate the viewers rest on: the domain setting's extensions, requested as
 * the splash does, reach the viewers' policy state and block those files whatever their case.
 */
@RunWith(RobolectricTestRunner::class)
class ViewerGatesTest {
    /**
     * Read through a getter, so each use gets the current application's graph.
     */
    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph

    @Test
    fun theDomainsRestrictedExtensionsBlockThoseFilesOnly() {
        StubServers.start()
        DriveServer.store().reset()
        DriveServer.store().user.getAsJsonObject("domainSetting")
            .add("restrictedExtensions", JsonArray().apply { add("exe") })
        // runBlocking waits for the user-data request to finish before the view model is made.
        runBlocking { graph.get<UserDataRepository>().requestUserData() }

        val viewModel = graph.createViewModel(PolicyViewModel::class.java, SavedStateHandle()) as PolicyViewModel
        val until = System.currentTimeMillis() + 5_000
        // Each round runs pending main-looper work and sleeps 10 ms. The loop ends once the list
        // is non-empty or after 5,000 ms, and the asserts below fail if it never filled.
        while (viewModel.container.stateFlow.value.restrictedExtensions.isEmpty() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        val state = viewModel.container.stateFlow.value
        assertTrue(isBlockedExtension(state, "exe"))
        assertTrue(isBlockedExtension(state, "EXE"))
        assertFalse(isBlockedExtension(state, "jpg"))
        assertFalse(isBlockedExtension(state, null))
    }
}
