/*
 * Exercises the Retrofit services from ApiServices against DriveServer's store and checks how each
 * outcome maps to a Result. Answers become Result.Success, error replies become Result.Failure
 * with the HTTP code and the server's code, and an address with nothing listening becomes a
 * network failure. The policy test also watches AccessPolicyHandler.events to confirm that a
 * refused upload check emits no event.
 */
package app.drive.net

import api.wrappers.ApiServices
import com.rennedex.works.drive.common.api.model.request.UpdateLinkRequestBody
import com.rennedex.works.drive.common.api.model.request.CheckUploadRequestBody
import handler.AccessPolicyHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import stubs.server.StubServers

/**
 * The Retrofit services as ApiServices builds them (RetrofitFactory, Gson, ResultCallAdapterFactory)
 * against the drive-server stand-in: answers map to Result.Success, server errors to Result.Failure
 * (IP_ADDRESS_RESTRICTED raises the policy dialog, see NetJobsTest, except on transfer calls), and a dead address to a network failure.
 */
@RunWith(RobolectricTestRunner::class)
class DriveApiResultTest {
    private lateinit var api: ApiServices

    @Before
    fun setUp() {
        // DriveServer is installed before the servers start.
        DriveServer.install()
        val server = StubServers.start()
        DriveServer.store().reset()
        api = services(server)
    }

    /**
     * A helper rather than inline code, so the last test can build services against a dead
     * address.
     */
    private fun services(server: String) = ApiServices(
        client = OkHttpClient(),
        driveUrl = "$server/drive/",
        notificationUrl = "$server/servicenoti/",
        docViewerUrl = "$server/docviewer/",
        authApiUrl = "$server/authapi/",
        authUrl = "$server/",
        statsUrl = "$server/",
        auditUrl = { "$server/" },
    )

    @Test
    fun userAndLinkCallsReachTheStoreAndComeBackAsSuccess() = runBlocking {
        val user = api.userApi.getUser(null) as Result.Success
        assertEquals("Test User", user.result.userName)

        val file = DriveServer.store().addFile(DriveServer.ROOT, "a.txt", "hello".toByteArray())
        val quota = api.userApi.getDriveQuota(null) as Result.Success
        // After the reset, the store's only file is the 5-byte "hello", and the quota's file
        // figure is asserted as 5.
        assertEquals(5L, quota.result.file)

        val body = UpdateLinkRequestBody("PUBLIC", "READ", null, null, null, null)
        val link = api.linkApi.updateLink(DriveServer.RL, file.id, body) as Result.Success
        assertEquals("a.txt", link.result.fileName)
        // The link is checked in the store as well as in the reply.
        assertTrue(DriveServer.store().files[file.id]!!.link != null)

        // An empty 200 body is a success only for Unit.
        val deleted = api.linkApi.deleteLink(DriveServer.RL, file.id)
        // The whole Result is compared, so the delete must come back as Success carrying Unit.
        assertEquals(Result.Success(Unit), deleted)
        assertEquals(null, DriveServer.store().files[file.id]!!.link)
    }

    @Test
    fun serverErrorsMapToFailureWithTheirCode() = runBlocking {
        val missing = api.linkApi.getLink(DriveServer.RL, "nope") as Result.Failure
        assertEquals(404, missing.code)
        assertEquals("NOT_FOUND", missing.errorResponse.code)
        // toApiException carries the server's error code as its message.
        assertEquals("NOT_FOUND", missing.toApiException().message)
    }

    @Test
    fun aTransferCallRefusedByTheAccessPolicyRaisesNoPolicyEvent() = runBlocking {
        // The restriction is switched on just before the call, after setUp's reset.
        DriveServer.store().ipRestriction = "Blocked from this network"
        // UNDISPATCHED starts collecting events at once, before the upload check runs, so an event
        // raised by the call cannot be missed. If no event arrives within 1500 ms, the result is
        // null.
        val event = async(start = CoroutineStart.UNDISPATCHED) { withTimeoutOrNull(1500) { AccessPolicyHandler.events.first() } }
        val check = api.fileApi.requestCheckUploadFile(
            null, DriveServer.RL, DriveServer.ROOT, CheckUploadRequestBody("a.txt", 5, null, false, false)
        ) as Result.Failure
        assertEquals("IP_ADDRESS_RESTRICTED", check.errorResponse.code)
        // A null here means no policy event came within the 1500 ms window.
        assertEquals(null, event.await())
    }

    @Test
    fun unreachableServerIsANetworkFailure() = runBlocking {
        // Port 1 on the local host is expected to have no server, so the call fails before any
        // HTTP reply.
        val result = services("http://127.0.0.1:1").userApi.getUser(null) as Result.Failure
        // The network failure carries -100 as its code, paired with the NETWORK_ERROR error code.
        assertEquals(-100, result.code)
        assertEquals("NETWORK_ERROR", result.errorResponse.code)
        assertTrue(result.toApiException().isNetworkError())
    }
}
