package app.transfer

import android.net.Uri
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
import stubs.drive.DriveServer
import stubs.server.StubServers
import java.io.File

/**
 * An upload as the app starts it: the graph's TransferManager queues the file and WorkManager runs
 * FileUploadWorker (built by the graph's worker factory), which checks the upload with the drive
 * stand-in and sends the bytes there.
 */
@RunWith(RobolectricTestRunner::class)
class TransferUploadTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Test
    fun anUploadThroughTransferManagerLandsTheFileOnTheDrive() {
        DriveServer.store().reset()
        val server = StubServers.start()
        app.graph.single {
            ApiServices(OkHttpClient(), "$server/drive/", "$server/servicenoti/", "$server/docviewer/",
                "$server/authapi/", "$server/", "$server/", { "$server/" })
        }
        WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(java.util.concurrent.Executors.newSingleThreadExecutor())
            .setWorkerFactory(app.graph.workerFactory).build())
        runBlocking {
            LoginManager.getOrCreate(app).accountManager.registerAccount(
                LoginType.USER_ID, LoginSuccessResult(userIdNo = 1001L, domainId = 10, tenantId = 1, email = "user@example.com")
            ) { }
            app.graph.get<SettingsPreferencesRepository>().setUseMobileDataForFileTransfer(true)
        }
        val folder = DriveServer.store().addFolder(DriveServer.ROOT, "docs")
        runBlocking { app.graph.get<FileRepository>().getFileOrRequest(folder.id, DriveServer.RL) }
        val local = File(app.cacheDir, "report.txt").apply { writeText("quarterly numbers") }

        app.graph.get<TransferManager>().startUpload(folderId = folder.id, uris = listOf(Uri.fromFile(local).toString()))

        val deadline = System.currentTimeMillis() + 20_000
        fun uploaded() = DriveServer.store().files.values.firstOrNull { it.parentId == folder.id && it.name == "report.txt" }?.content
        while (uploaded() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("quarterly numbers", uploaded()?.let { String(it) })
    }
}
