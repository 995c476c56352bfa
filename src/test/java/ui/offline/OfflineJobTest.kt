package ui.offline

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.offline.OfflineAccessActivity
import com.rennedex.works.drive.ui.scheme.SchemeHost
import drive.action.Screens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import java.io.File

/**
 * The offline access list as the offline-files link opens it (the main tabs with the link's host hand
 * it to the More tab, which starts OfflineAccessActivity): the files kept from their more sheets.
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
        // report.txt is kept for offline use from its more sheet
        val main = screens.openMyTab()
        screens.tapMoreOf(main, "report.txt")
        screens.tap(main, "Offline access")
        screens.waitFor("the offline copy") { File(screens.app.filesDir, "offline_access/${report.id}").isFile }

        val app = screens.app
        val linked = screens.open(MainTabActivity::class.java, Intent(app, MainTabActivity::class.java).putExtra("host", SchemeHost.OFFLINE_FILES))
        val intent = screens.started(linked, "the offline list")
        check(intent.component?.className == OfflineAccessActivity::class.java.name) { "started $intent" }
        val offline = screens.open(OfflineAccessActivity::class.java, intent)
        screens.waitForText(offline, "report.txt")
        check(!screens.shows(offline, "other.txt"))
    }
}
