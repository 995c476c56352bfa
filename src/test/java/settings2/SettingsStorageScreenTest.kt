package settings2

import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import filelist.TabHostActivity
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The storage settings screen as SettingsStorageActivity shows it (StorageComposables), its
 * ViewModel from the object graph: the quota the drive stand-in reports, row by row.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsStorageScreenTest {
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
    }

    @Test
    fun theScreenShowsTheServersQuota() {
        DriveServer.store().addFile(DriveServer.ROOT, "a.txt", ByteArray(1536))
        rule.setContent { StorageComposables.lambda1() }

        rule.waitUntil(20_000) { rule.onAllNodesWithText("1.5 KB").fetchSemanticsNodes().size == 2 }
        rule.onNodeWithText("Storage").assertExists()
        rule.onNodeWithText("Used").assertExists()
        rule.onNodeWithText("Documents").assertExists()
        rule.onNodeWithText("30 GB").assertExists()
    }
}
