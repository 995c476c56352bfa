/*
 * Exercises UserDataRepository from the application's graph against DriveServer's store. The test
 * edits the store's user JSON, calls requestUserData or requestQuota, and reads the stored values
 * back through the repository's flows with first(). The flows give what was last stored, not what
 * the server holds now, so a change on the server shows only after the next request. The store is
 * reset before each test.
 */
package app.userdata

import androidx.test.core.app.ApplicationProvider
import app.drive.net.Result
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/** The user data the graph hands out, requested from the drive stand-in (v1/users/me) and stored for the gates. */
@RunWith(RobolectricTestRunner::class)
class DefaultUserDataRepositoryTest {

    /**
     * A getter, so each read takes the repository from the graph again; each test copies it into a
     * local once.
     */
    private val repository
        get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph.get<UserDataRepository>()

    /**
     * A live view into the store's user JSON: properties added here change what the next user
     * request returns.
     */
    private val functions: JsonObject get() = DriveServer.store().user.getAsJsonObject("serviceFunction")

    /**
     * Builds a JSON array of strings; with no arguments it gives an empty array, which clears the
     * list it replaces.
     */
    private fun strings(vararg values: String) = JsonArray().apply { values.forEach { add(it) } }

    @Before
    fun reset() {
        DriveServer.store().reset()
    }

    @Test
    fun requestUserDataStoresTheDomainFlagsAndFollowsTheServer() = runBlocking {
        // The assertions below expect F015_THIRD_PARTY to come back as the MDM type THIRD_PARTY,
        // F052_BLOCK as the capture restriction BLOCK, and F070_Y as an enabled access policy.
        functions.add("onFunctionCodes", strings("F015", "F052"))
        functions.add("functionValues", strings("F015_THIRD_PARTY", "F052_BLOCK", "F070_Y"))
        val repository = repository

        val result = repository.requestUserData()
        assertTrue(result is Result.Success)
        assertEquals("1001", repository.getId().first())
        assertEquals("Example Co", repository.getCompany().first())
        assertEquals(DriveServer.RL, repository.getResourceLocation().first())
        assertTrue(repository.getUseUpload().first())
        assertTrue(repository.getUseDownload().first())
        assertEquals("THIRD_PARTY", repository.getMdmType().first())
        assertEquals("BLOCK", repository.getRestrictScreenCaptureType().first())
        assertTrue(repository.getUseAccessPolicy().first())

        // The administrator turns upload, download, capture blocking and the access policy off.
        functions.addProperty("useMobileUpload", false)
        functions.addProperty("useMobileDownload", false)
        functions.add("onFunctionCodes", strings())
        functions.add("functionValues", strings())
        // Still true: editing the store alone does not change what the repository holds until
        // requestUserData runs again.
        assertTrue(repository.getUseUpload().first())

        repository.requestUserData()
        assertFalse(repository.getUseUpload().first())
        assertFalse(repository.getUseDownload().first())
        // With no function values, both types come back as empty strings, not null.
        assertEquals("", repository.getMdmType().first())
        assertEquals("", repository.getRestrictScreenCaptureType().first())
        assertFalse(repository.getUseAccessPolicy().first())
    }

    @Test
    fun requestQuotaStoresTheServersQuota() = runBlocking {
        // One file of 100 bytes, so the used quota read back is 100.
        DriveServer.store().addFile(DriveServer.ROOT, "a.txt", ByteArray(100))
        val repository = repository

        assertTrue(repository.requestQuota() is Result.Success)
        assertEquals(DriveServer.store().quotaTotal, repository.getTotalQuota().first())
        assertEquals(100L, repository.getUsedQuota().first())
    }

    @Test
    fun readingTheCadViewerFlagBringsStaleUserDataUpToDate() = runBlocking {
        // The flag is set on the server only; the repository has stored no user data yet.
        DriveServer.store().user.getAsJsonObject("domainSetting").addProperty("useCadViewer", true)
        // Below, first { it } waits for a true value, and withTimeout ends the wait with
        // TimeoutCancellationException after 10 seconds.
        val repository = repository

        // No user data is stored yet, so reading the flag requests it and the flag follows.
        assertTrue(withTimeout(10_000) { repository.getUseCadViewer().first { it } })
    }
}
