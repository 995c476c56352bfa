package viewer

import android.content.ComponentName
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.drive.filelist.SelectionViewModel
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import filelist.FilesNavHost
import filelist.TabHostActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The viewer as the app reaches it from the My tab's list (FilesNavHost from my drive's root, as MyScreen
 * draws it), against the drive stand-in: a file tapped in a folder opens the list viewer over that
 * folder's files at the tapped one (ViewerActivitiesTest shows that intent's viewer).
 */
@RunWith(RobolectricTestRunner::class)
class ViewerFromTheTabsTest {
    private val app get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, TabHostActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<TabHostActivity>()

    private fun tap(text: String) {
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(text).performClick()
    }

    @Test
    fun aFileTappedInTheMyTabOpensTheViewerOverItsFolder() {
        DriveServer.store().reset()
        val photos = DriveServer.store().addFolder(DriveServer.ROOT, "Photos")
        DriveServer.store().addFile(photos.id, "a.jpg", byteArrayOf(1))
        val b = DriveServer.store().addFile(photos.id, "b.jpg", byteArrayOf(2))
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
        rule.setContent {
            val selection: SelectionViewModel = hiltViewModel(viewModelStoreOwner = rule.activity)
            FilesNavHost("Tab_mydrive", rememberNavController(), null, selection)
        }
        tap("Photos")
        tap("b.jpg")
        rule.waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(ViewerActivity::class.java.name, viewer.component?.className)
        assertEquals(photos.id, viewer.getStringExtra(ViewerActivity.PARENT_ID))
        assertEquals(b.id, viewer.getStringExtra(ViewerActivity.FILE_ID))
    }
}
