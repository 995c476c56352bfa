package ui.favorite

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.ui.MainTabActivity
import drive.action.Screens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * The Favorites tab from the main tabs: a recommended folder pinned and a pinned one removed through
 * each row's more sheet, on the drive stand-in's quick access. One test a class: each starts in a fresh
 * process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun theTabPinsARecommendedFolderAndRemovesAPinnedOne() {
        screens.signedIn()
        val store = DriveServer.store()
        store.quickAccess["qa1"] = arrayOf<Any>(store.addFolder(DriveServer.ROOT, "Work").id, true)
        store.quickAccess["qa2"] = arrayOf<Any>(store.addFolder(DriveServer.ROOT, "Photos").id, false)
        val main = screens.open(MainTabActivity::class.java)
        screens.tap(main, "Favorites")

        screens.tapMoreOf(main, "Photos")
        screens.tap(main, "Add pin quick access")
        screens.tap(main, "OK")
        screens.waitFor("Photos pinned on the drive") { store.quickAccess["qa2"]!![1] == true }

        screens.tapMoreOf(main, "Work")
        screens.tap(main, "Remove unpin quick access")
        screens.tap(main, "OK")
        screens.waitFor("Work gone from the drive's quick access and the tab") { "qa1" !in store.quickAccess && !screens.shows(main, "Work") }
    }
}
