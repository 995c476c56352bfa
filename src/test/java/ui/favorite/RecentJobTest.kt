package ui.favorite

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.scheme.SchemeHost
import drive.action.Screens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * Recent files as the recent link opens them (the main tabs with the link's host open the Favorites
 * tab on all recent files), from the drive stand-in's quick access. One test a class: each starts in a
 * fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class RecentJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun theRecentLinkOpensAllRecentFiles() {
        screens.signedIn()
        val store = DriveServer.store()
        store.quickAccess["qa1"] = arrayOf<Any>(store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray()).id, false)
        store.quickAccess["qa2"] = arrayOf<Any>(store.addFolder(DriveServer.ROOT, "Work").id, true)

        val main = screens.open(MainTabActivity::class.java, Intent(screens.app, MainTabActivity::class.java).putExtra("host", SchemeHost.RECENT))
        // All recent files in place of the tab's sections (no quick access, no pinned folder)
        screens.waitFor("the recent list") { screens.shows(main, "report.txt") && !screens.shows(main, "Quick access") }
        check(!screens.shows(main, "Work"))
    }
}
