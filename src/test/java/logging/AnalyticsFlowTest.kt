package logging

import android.content.pm.ProviderInfo
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.analytics.ScreenViewEvent
import com.navercorp.pelralin.ntrackersdk.PelraLinFacade
import com.navercorp.pelralin.ntrackersdk.PelraLinInitProvider
import com.rennedex.works.drive.R
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.MainTabActivity
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.CollectorStub

/**
 * Analytics as the app sends them from its start: the tracking SDK the Application initialises, the
 * screens' lifecycle from the init provider's tracker and the taps the screens log, delivered to the
 * analytics collector stand-in; nothing goes out while tracking is off.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Before
    fun device() = TestDevice.online(app)

    /**
     * Polls check, idling the main looper and sleeping 50 ms between tries so queued main-thread
     * work can run; after 15 seconds it throws an AssertionError naming what, for example "timed
     * out waiting for the tap".
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * A plain substring test over each posted body, so callers pass JSON fragments with their
     * quotes included.
     */
    private fun posted(text: String) = CollectorStub.ANALYTICS.posts.any { text in it }

    @Test
    fun theMainTabsScreenAndATapOnTheMoreTabsBellReachTheCollector() {
        // Android creates the manifest's providers as the process starts; Robolectric only on first use.
        PelraLinInitProvider().attachInfo(app, ProviderInfo().apply { authority = "${app.packageName}.PelraLinInitProvider" })
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        waitFor("the tabs") { compose.onAllNodesWithText("More").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("More").onFirst().performClick()
        // assertExists throws until the alert icon is composed; runCatching turns that into a
        // boolean, so the poll can keep retrying.
        waitFor("the More tab") { runCatching { compose.onNodeWithContentDescription(app.getString(R.string.alert)).assertExists() }.isSuccess }
        compose.onNodeWithContentDescription(app.getString(R.string.alert)).performClick()

        waitFor("the tap") { posted("\"act_act\":\"noti\"") }
        waitFor("the screen's start") { posted("\"screen_name\":\"MainTabActivity\"") }
    }

    @Test
    fun nothingGoesOutWhileTrackingIsOff() {
        PelraLinFacade.setEnabled(false)
        PelraLinFacade.logEvent(ScreenViewEvent("List_marked"), mapOf("neo" to "NWE"))
        PelraLinFacade.setEnabled(true)
        PelraLinFacade.logEvent(ScreenViewEvent("Feature_location"), mapOf("neo" to "NWE"))
        // Waiting for the later event first gives the earlier one time to be posted, so its
        // absence below means it was dropped and not merely late.
        waitFor("the event after tracking is back on") { posted("\"screen_name\":\"Feature_location\"") }
        assertFalse(posted("List_marked"))
    }
}
