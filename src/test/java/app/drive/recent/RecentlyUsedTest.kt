/*
 * Renders the RecentlyUsed composable against DriveServer's store and checks that tapping a
 * recently used folder passes it out. The test seeds a folder, loads the user data and records the
 * folder as a recent action, then builds the view model from the application graph. It renders the
 * row, waits for the folder's name and clicks it. The `opened` callback captures the FileTreeInfo
 * that the click hands over.
 */
package app.drive.recent

import androidx.activity.ComponentActivity
import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.base.RecentActionStore
import app.drive.list.FileTreeInfo
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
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
 * The recently used row: the folders recorded in RecentActionStore are read back from the server
 * through FileRepository and shown; a tap hands the folder to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class RecentlyUsedTest {
    /**
     * Order 0 puts this rule ahead of the compose rule (order 1), which launches
     * ComponentActivity. Robolectric's package manager has to know the activity before that
     * launch, or it cannot resolve it.
     */
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            // addActivityIfNotPresent leaves an entry that is already registered untouched.
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * A getter, so each access reads the graph of the application instance that is current at that
     * moment.
     */
    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph

    @Test
    fun aRecentlyUsedFolderIsShownAndOpened() {
        val store = DriveServer.store()
        // Clears the store, so folders added by earlier tests cannot show in the row.
        store.reset()
        val folder = store.addFolder(DriveServer.ROOT, "Reports")
        // runBlocking makes the user data and the recent action both finish before the view model
        // is created and the content is set.
        runBlocking {
            graph.get<UserDataRepository>().requestUserData()
            graph.get<RecentActionStore>().addRecentAction(folder.id, DriveServer.RL)
        }
        val viewModel = graph.createViewModel(RecentlyUsedViewModel::class.java, SavedStateHandle()) as RecentlyUsedViewModel
        var opened: FileTreeInfo? = null

        rule.setContent { RecentlyUsed(onFolderClicked = { opened = it }, viewModel = viewModel) }
        // Polls for up to 20 000 ms. The fetchSemanticsNodes call on onAllNodesWithText returns an
        // empty list while nothing matches, so the wait simply continues until the text appears.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Reports").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Reports").performClick()
        // The click callback may run after performClick returns, so the test polls until `opened`
        // is set, for up to 10 000 ms.
        rule.waitUntil(10_000) { opened != null }
        assertEquals(folder.id, opened!!.fileId)
    }
}
