package logging

import com.rennedex.works.drive.TestDevice
import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.analytics.ActionEvent
import app.analytics.ScreenViewEvent
import com.navercorp.pelralin.ntrackersdk.PelraLinFacade
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.CollectorStub
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
class AnalyticsFlowTest {

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    private fun posted(text: String) = CollectorStub.ANALYTICS.posts.any { text in it }

    @Test
    fun eventsAreDeliveredToTheCollectorAndNoneWhileTrackingIsOff() {
        StubServers.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A device with an id, online.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "2a7f00c1d3e4b5a6")
        TestDevice.online()
        PelraLinFacade.initialize(context, "worksdrive", "works", "drive")

        // What the app's log sink sends for a screen view and a tap.
        PelraLinFacade.logEvent(ScreenViewEvent("Tab_my"), mapOf("neo" to "NWE"))
        PelraLinFacade.logEvent(ActionEvent("Tab_more", "normal", "trash"), mapOf("neo" to "NWE"))
        waitFor("the screen view") { posted("\"screen_name\":\"Tab_my\"") }
        waitFor("the action") { posted("\"act_act\":\"trash\"") }

        // Tracking turned off: the event is dropped; on again: the next one goes out.
        PelraLinFacade.setEnabled(false)
        PelraLinFacade.logEvent(ScreenViewEvent("List_marked"), mapOf("neo" to "NWE"))
        PelraLinFacade.setEnabled(true)
        PelraLinFacade.logEvent(ScreenViewEvent("Feature_location"), mapOf("neo" to "NWE"))
        waitFor("the event after tracking is back on") { posted("\"screen_name\":\"Feature_location\"") }
        assertFalse(posted("List_marked"))
    }
}
