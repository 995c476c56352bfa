/*
 * Drives DetailInfoViewModel directly against the server from StubServers and the real
 * repositories, without any interface. setUp puts a locked five-byte file in a Docs folder. Each
 * test builds the view model, which starts loading once its state is collected. It then polls that
 * state with await while idling the main looper. The lock tests call setLock and check both the
 * state and the file node's statuses and activities.
 */
package detailinfo

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import api.wrappers.ApiServices
import app.userdata.UserDataRepository
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import detail.DetailRepository
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import provider.DatabaseModule
import stubs.drive.DriveServer
import stubs.server.StubServers
import java.lang.reflect.Proxy

/**
 * The detail page's info tab through its ViewModel, with the real repositories and the drive stand-in:
 * the file, its lock and path, and the lock switch (the history and its filter are walked from the start
 * in DetailFromTheStartTest).
 */
@RunWith(RobolectricTestRunner::class)
class DetailJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every service URL points at this one started server, under separate path prefixes.
     */
    private val server = StubServers.start()
    private val api = ApiServices(
        client = OkHttpClient(),
        driveUrl = "$server/drive/",
        notificationUrl = "$server/servicenoti/",
        docViewerUrl = "$server/docviewer/",
        authApiUrl = "$server/authapi/",
        authUrl = "$server/",
        statsUrl = "$server/",
        auditUrl = { "$server/" },
    )

    /** My Drive files never consult user data (only share and team drives do); any call fails the test. */
    private val noUserData = Proxy.newProxyInstance(
        UserDataRepository::class.java.classLoader, arrayOf(UserDataRepository::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as UserDataRepository
    private lateinit var file: DriveServer.Node

    @Before
    fun setUp() {
        val store = DriveServer.store()
        store.reset()
        val folder = store.addFolder(DriveServer.ROOT, "Docs")
        file = store.addFile(folder.id, "report.txt", "hello".toByteArray())
        // Starting locked gives the info tab a lock user and time to show, and makes the first
        // setLock call an unlock.
        file.statuses.add("LOCKED")
    }

    /**
     * Keys mirror the extras the detail screen is started with; MY_DRIVE keeps the user-data
     * repository out of the path, so noUserData is never called.
     */
    private fun handle() = SavedStateHandle(
        mapOf(
            "extra_file_id" to file.id,
            "extra_resLocation" to DriveServer.RL,
            "extra_drive_type" to DriveType.MY_DRIVE,
        ),
    )

    /** Built and observed as the info tab does (collectAsState starts the container's loading). */
    private fun detailInfoViewModel() = DetailInfoViewModel(
        handle(),
        DetailRepository(
            api.fileApi, api.shareFolderApi, api.syvaToApi, api.sharedFolderApi, api.solrezaDriveApi,
            DatabaseModule.provideDriveDatabase(app),
        ),
        noUserData,
        api.userApi,
        app,
    ).also { vm -> vm.viewModelScope.launch { vm.container.stateFlow.collect {} } }

    /**
     * Idles the main looper on each pass so posted work runs, then rechecks. Polling every 20 ms,
     * it gives up after ten seconds, about 500 passes, with the last value in the error.
     */
    private fun <T> await(what: String, value: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = value()
            if (done(v)) return v
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what: $v")
            Thread.sleep(20)
        }
    }

    @Test
    fun infoTabShowsTheFileItsLockAndLocation() {
        val vm = detailInfoViewModel()
        val state = await("file info", { vm.container.stateFlow.value }) {
            // All three fields set with showProgress false means loading has finished, not just
            // started.
            it.fileName != null && it.location != null && it.lockUser != null && it.showProgress == false
        }
        assertEquals("report.txt", state.fileName)
        assertEquals(FileType.DOC, state.fileType)
        // 5L is the byte count of hello.
        assertEquals(5L, state.fileSize)
        assertTrue(state.isLock)
        assertEquals("Test User", state.lockUser)
        // The path joins My Drive, the Docs folder and the file name.
        assertEquals("My Drive/Docs/report.txt", state.location)
        assertEquals("file", vm.getItemTypeName())
    }

    @Test
    fun lockSwitchUnlocksAndLocksOnTheServer() {
        val vm = detailInfoViewModel()
        // Waiting for the loaded, locked state first makes setLock(false) act on a known starting
        // point.
        await("file info", { vm.container.stateFlow.value }) { it.isLock && it.showProgress == false }

        vm.setLock(false)
        await("unlocked", { vm.container.stateFlow.value }) { !it.isLock }
        assertFalse(file.statuses.contains("LOCKED"))

        vm.setLock(true)
        await("locked", { vm.container.stateFlow.value }) { it.isLock && it.lockUser != null }
        assertTrue(file.statuses.contains("LOCKED"))
        // The relock must leave a LOCK entry at the head of the file's activity list.
        assertEquals("LOCK", file.activities[0].get("activityType").asString)
    }

    @Test
    fun unlockingClearsTheLocksTimeAndUser() {
        val vm = detailInfoViewModel()
        // Waits for the lock time itself, so its clearing can be checked below.
        await("file info", { vm.container.stateFlow.value }) { it.lockCreateTime != null && it.showProgress == false }

        vm.setLock(false)
        val state = await("unlocked", { vm.container.stateFlow.value }) { !it.isLock && it.lockUser == null }
        // Unlocking must clear the lock time along with the user, not only the flag.
        assertNull(state.lockCreateTime)
    }
}
