/*
 * Checks ApiServices, built with the app's HTTP client and the base URLs from AliceServerBaseUrl
 * and AuthServerBaseUrl, against the servers StubServers starts. It also checks that those base
 * URLs follow StubServers.SERVER_PROPERTY. DriveServer's store is reset before each test, so each
 * test starts from an empty drive.
 */
package api.wrappers

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.request.CheckUploadRequestBody
import com.rennedex.works.drive.common.api.url.AliceAlias
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.baseurl.AliceServerBaseUrl
import server.baseurl.AuthServerBaseUrl
import stubs.drive.DriveServer
import stubs.server.StubServers

/**
 * The services built on the base URLs of server/baseurl and the app's OkHttp client, as the object
 * graph builds them, against the stand-in servers that works.server points at.
 */
@RunWith(RobolectricTestRunner::class)
class DriveServicesTest {
    private lateinit var server: String
    private lateinit var api: ApiServices

    @Before
    fun setUp() {
        // Started before any base URL is built. The first test shows AliceServerBaseUrl reading
        // SERVER_PROPERTY whenever baseUrl is asked for.
        server = StubServers.start()
        // The reset makes the counts below exact; for example, the share-drive listing must hold
        // only the one id created in that test.
        DriveServer.store().reset()
        api = ApiServices(
            client = HttpClientProvider.createClient(),
            driveUrl = AliceServerBaseUrl(AliceAlias.DRIVE).baseUrl,
            notificationUrl = AliceServerBaseUrl(AliceAlias.NOTIFICATION).baseUrl,
            docViewerUrl = AliceServerBaseUrl(AliceAlias.DOCVIEWER).baseUrl,
            authApiUrl = AliceServerBaseUrl(AliceAlias.AUTHAPI).baseUrl,
            authUrl = AuthServerBaseUrl().baseUrl,
            statsUrl = server,
            auditUrl = { server },
        )
    }

    /**
     * Verifies that the base URLs point at the returned address while SERVER_PROPERTY is set, and
     * fall back to an https address when it is cleared.
     */
    @Test
    fun worksServerPointsTheBaseUrlsAtTheStandIn() = runBlocking {
        assertEquals("$server/drive/", AliceServerBaseUrl(AliceAlias.DRIVE).baseUrl)
        // The cast makes a Result.Failure fail the test with a ClassCastException.
        val user = api.userApiService.getUserExpanded(null) as Result.Success
        assertEquals("Test User", user.result.userName)

        // Cleared only around the assertion; the finally block puts the address back so later
        // tests still reach the stub servers.
        System.clearProperty(StubServers.SERVER_PROPERTY)
        try {
            assertTrue(AliceServerBaseUrl(AliceAlias.DRIVE).baseUrl.startsWith("https://"))
        } finally {
            System.setProperty(StubServers.SERVER_PROPERTY, server)
        }
    }

    @Test
    fun shareDriveIsCreatedListedRenamedAndDeactivated() = runBlocking {
        val service = api.syvaToApiService
        val created = service.createSyvaTo("Team", "docs", true, AccessibleRange.MEMBER, null, null, null, null, true)
            as Result.Success
        val id = created.result!!.syvaToId
        assertEquals(listOf(id), (service.listSyvaToIds() as Result.Success).result!!.result!!.map { it.syvaToId })

        // The same name "Team" is refused with DUPLICATE_NAME even though every other field is
        // null.
        val twice = service.createSyvaTo("Team", null, null, null, null, null, null, null, null) as Result.Failure
        assertEquals("DUPLICATE_NAME", twice.errorResponse.code)

        service.updateSyvaTo(DriveServer.RL, id, "Team 2", null, null, null, null, null, null, null, null)
        // The rename is read back with getSyvaTo, so the test checks the stored name, not just the
        // update call's answer.
        assertEquals("Team 2", (service.getSyvaTo(DriveServer.RL, id) as Result.Success).result!!.syvaToName)

        service.deleteSyvaTo(DriveServer.RL, id)
        // After the delete, the listing holds no share drives, because the reset left only the one
        // this test made.
        assertTrue((service.listSyvaToIds() as Result.Success).result!!.result!!.isEmpty())
    }

    @Test
    fun uploadCheckGivesTheAddressThePartGoesToAndTheFileDownloads() = runBlocking {
        val check = api.fileApi.requestCheckUploadFile(
            null, DriveServer.RL, DriveServer.ROOT, CheckUploadRequestBody("a.txt", 5, null, false, false)
        ) as Result.Success
        val url = check.result.uploadUrl!!
        // The form field is named fileData, and "hello" is 5 bytes, matching the size 5 declared
        // in the check request.
        val part = MultipartBody.Part.createFormData("fileData", "a.txt", "hello".toRequestBody("text/plain".toMediaType()))
        // "bytes=0-4/5" covers offsets 0 through 4 of 5 bytes, so this single part carries the
        // whole file.
        assertTrue(api.fileApi.uploadFilePart("bytes=0-4/5", url, part) is Result.Success)

        // The file is looked up by the id the check returned, to confirm the part landed under
        // that id.
        val file = DriveServer.store().files[check.result.fileId]!!
        assertEquals("hello", String(file.content))
        // The same name in the same folder is now refused, because the upload above created the
        // file.
        val again = api.fileApi.requestCheckUploadFile(
            null, DriveServer.RL, DriveServer.ROOT, CheckUploadRequestBody("a.txt", 5, null, false, false)
        ) as Result.Failure
        assertEquals("DUPLICATE_NAME", again.errorResponse.code)
    }
}
