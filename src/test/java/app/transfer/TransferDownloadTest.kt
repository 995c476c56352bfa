package app.transfer

import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import api.wrappers.ApiServices
import app.base.FileRepository
import app.userdata.SettingsPreferencesRepository
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import stubs.drive.DriveServer
import stubs.server.StubServers
import java.io.File

/**
 * A download as the more sheet and the viewer start it: the graph's TransferManager queues the
 * drive's file and WorkManager runs FileDownloadWorker, which fetches it from the drive stand-in into
 * the device's Downloads folder.
 */
@RunWith(RobolectricTestRunner::class)
class TransferDownloadTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Test
    fun aDownloadThroughTransferManagerLandsTheFileInDownloads() {
        DriveServer.store().reset()
        val server = StubServers.start()
        app.graph.single {
            ApiServices(OkHttpClient(), "$server/drive/", "$server/servicenoti/", "$server/docviewer/",
                "$server/authapi/", "$server/", "$server/", { "$server/" })
        }
        WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(java.util.concurrent.Executors.newSingleThreadExecutor())
            .setWorkerFactory(app.graph.workerFactory).build())
        // The device: a data partition with 1 GB free (downloads need 200 MB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 18, 1 shl 18)
        runBlocking {
            LoginManager.getOrCreate(app).accountManager.registerAccount(
                LoginType.USER_ID, LoginSuccessResult(userIdNo = 1001L, domainId = 10, tenantId = 1, email = "user@example.com")
            ) { }
            app.graph.get<SettingsPreferencesRepository>().setUseMobileDataForFileTransfer(true)
        }
        val node = DriveServer.store().addFile(DriveServer.ROOT, "minutes.txt", "agreed on friday".toByteArray())
        val entity = runBlocking { app.graph.get<FileRepository>().getFileOrRequest(node.id, DriveServer.RL) }!!

        app.graph.get<TransferManager>().startDownload(files = listOf(entity))

        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "minutes.txt")
        val deadline = System.currentTimeMillis() + 20_000
        while (!(target.exists() && target.length() == 16L) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("agreed on friday", target.takeIf { it.exists() }?.readText())
    }
}
