package ui.favorite

import android.app.Activity
import android.content.Intent
import android.content.RestrictionsManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import api.wrappers.FileApiService
import app.drive.net.Result
import app.drive.offline.OfflineFileRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.ComposeSteps
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.database.model.toFileEntity
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.offline.OfflineAccessActivity
import com.rennedex.works.drive.ui.scheme.SchemeHost
import com.rennedex.works.drive.ui.search.SearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import provider.DatabaseModule
import stubs.drive.DriveServer

/**
 * The quick-access jobs as the app reaches them from the main tabs (MainTabActivity as the splash
 * starts it, with the extras a link hands on): the Favorites tab, all recent files, search opened
 * from the tab's search button (the search itself: SearchViewModelTest), over the drive stand-in.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class QuickJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val steps = ComposeSteps(compose)

    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val store = DriveServer.store()

    @Before
    fun setUp() {
        TestDevice.online(app)
        store.reset()
        // The user's data as the splash requests it.
        steps.await("the user's data") { app.graph.get<UserDataRepository>().requestUserData() }
    }


    /** The main tabs as the splash starts them, handing on the link's [host] when there is one. */
    private fun mainTabs(host: SchemeHost? = null): Activity {
        val intent = Intent(app, MainTabActivity::class.java)
        host?.let { intent.putExtra("host", it) }
        val tabs = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        steps.waitUntil("the tabs") { steps.shown("More") }
        return tabs
    }

    /** The activity that [from] starts next, started as Android would. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var started: Intent? = null
        // (the app may start others meanwhile, such as the splash again when the session check resets it)
        steps.waitUntil(type.simpleName) { started = shadowOf(from).nextStartedActivity; started?.component?.className == type.name }
        return Robolectric.buildActivity(type, started).setup().get()
    }

    @Test
    fun theFavoritesTabShowsQuickAccessAndRecentFiles() {
        val work = store.addFolder(DriveServer.ROOT, "Work")
        val report = store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
        store.quickAccess["qa1"] = arrayOf<Any>(work.id, true)
        store.quickAccess["qa2"] = arrayOf<Any>(report.id, false)

        mainTabs()
        steps.tap("Favorites")
        steps.waitUntil("the pinned folder and the recent file") { steps.shown("Work") && steps.shown("report.txt") }
    }

    @Test
    fun theRecentLinkOpensAllRecentFiles() {
        store.quickAccess["qa1"] = arrayOf<Any>(store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray()).id, false)

        mainTabs(SchemeHost.RECENT)
        // All recent files in place of the tab's sections.
        steps.waitUntil("the recent list") { steps.shown("report.txt") && !steps.shown("Quick access") }
    }

    @Test
    fun theTabsSearchButtonOpensSearch() {

        val tabs = mainTabs()
        steps.tap("Favorites")
        steps.waitUntil("the search button") { runCatching { compose.onAllNodes(hasContentDescription("Search") and hasClickAction()).onFirst().performClick() }.isSuccess }
        next(tabs, SearchActivity::class.java)
    }
}
