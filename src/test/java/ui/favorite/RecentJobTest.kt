package ui.favorite

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.MainTabActivity
import drive.action.Screens
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * Recent files from the Favorites tab: the recent section's more button opens all recent files, from
 * the drive stand-in's quick access. One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class RecentJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun theRecentSectionOpensAllRecentFiles() {
        screens.signedIn()
        val store = DriveServer.store()
        store.quickAccess["qa1"] = arrayOf<Any>(store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray()).id, false)
        store.quickAccess["qa2"] = arrayOf<Any>(store.addFolder(DriveServer.ROOT, "Work").id, true)
        val main = screens.open(MainTabActivity::class.java)
        screens.tap(main, "Favorites")
        screens.waitFor("the tab's recent file") { screens.shows(main, "report.txt") && screens.shows(main, "Work") }

        compose.onAllNodes(hasContentDescription("") and hasClickAction() and hasAnySibling(hasText("Recent files"))).onFirst().performClick()
        // All recent files in place of the tab's sections (no quick access, no pinned folder)
        screens.waitFor("the recent list") { screens.shows(main, "report.txt") && !screens.shows(main, "Quick access") && !screens.shows(main, "Work") }
    }
}
