package settings2

import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.userdata.SettingsPreferencesRepository
import com.rennedex.works.drive.WorksDriveApplication
import filelist.TabHostActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The notification settings screen as SettingsNotificationsActivity shows it, its ViewModel from
 * the object graph: the device's service push (notification stand-in) switched off and the drive's
 * folder-share notices (drive stand-in) switched on from their rows.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsNotificationsScreenTest {
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, TabHostActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<TabHostActivity>()

    @Before
    fun reset() {
        DriveServer.store().reset()
        val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
        runBlocking { app.graph.get<SettingsPreferencesRepository>().setPushToken("device-token-1") }
    }

    @Test
    fun theRowsSwitchReachTheServers() {
        rule.setContent { SettingsNotificationsScreen() }
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Service push on this device").fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithText("Service push on this device").performClick()
        rule.waitUntil(20_000) { DriveServer.store().pushOn["device-token-1"] == 0 }
        assertEquals(0, DriveServer.store().pushOn["device-token-1"])

        rule.onNodeWithText("Shared folders").performClick()
        rule.waitUntil(20_000) { DriveServer.store().user.getAsJsonObject("drive").has("sendFolderShareNotification") }
        // The domain had no folder-share notices on, so the row turns them on.
        assertTrue(DriveServer.store().user.getAsJsonObject("drive").get("sendFolderShareNotification").asBoolean)
    }
}
