package ui.offline

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import api.wrappers.FileApiService
import app.drive.net.Result
import app.drive.offline.OfflineFileRepository
import com.rennedex.works.drive.database.model.toFileEntity
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.offline.OfflineAccessActivity
import com.rennedex.works.drive.ui.scheme.SchemeHost
import drive.action.Screens
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import provider.DatabaseModule
import stubs.drive.DriveServer

/**
 * The offline access list as the offline-files link opens it (the main tabs with the link's host hand
 * it to the More tab, which starts OfflineAccessActivity): the files kept in the offline database.
 * One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun theOfflineLinkListsTheKeptFiles() {
        screens.signedIn()
        val store = DriveServer.store()
        val report = store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
        store.addFile(DriveServer.ROOT, "other.txt", "o".toByteArray())
        // report.txt was kept for offline use
        val app = screens.app
        val files = runBlocking { app.graph.get<FileApiService>().getFilesByIds(DriveServer.RL, listOf(report.id)) }
        app.graph.get<OfflineFileRepository>() // the graph opens the offline database first
        runBlocking { DatabaseModule.provideOfflineDatabase(app).fileSortDao().insertFiles(arrayOf((files as Result.Success).result.files!!.single().toFileEntity())) }

        val main = screens.open(MainTabActivity::class.java, Intent(app, MainTabActivity::class.java).putExtra("host", SchemeHost.OFFLINE_FILES))
        val intent = screens.started(main, "the offline list")
        check(intent.component?.className == OfflineAccessActivity::class.java.name) { "started $intent" }
        val offline = screens.open(OfflineAccessActivity::class.java, intent)
        screens.waitForText(offline, "report.txt")
        check(!screens.shows(offline, "other.txt"))
    }
}
