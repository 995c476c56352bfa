/*
 * Launches viewer activities directly with Robolectric's activity controller, against StubServers
 * and the DriveServer store, after fetching user data so the domain setting is in place. launch
 * takes the activity to resumed and then idles both real time and the main looper, because server
 * replies arrive on other threads. Text is read from Compose semantics found by walking the view
 * tree.
 */
package viewer

import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import app.userdata.UserDataRepository
import com.google.gson.JsonArray
import com.rennedex.works.drive.R
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.ui.viewer.SimpleViewerActivity
import com.rennedex.works.drive.ui.webview.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import stubs.server.StubServers
import java.time.Duration

/**
 * The viewers as the app opens them, against the drive stand-in: one file by its id (as the transfer
 * list opens it) and the in-app browser (ViewerFromTheStartTest walks the others from the start).
 */
@RunWith(RobolectricTestRunner::class)
class ViewerActivitiesTest {
    /**
     * Read through a getter, so each use gets the running test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    /**
     * The servers start when the test instance is built, and server holds the base address used
     * for pages.
     */
    private val server = StubServers.start()

    @Before
    fun setUp() {
        // The store is reset before each test so files from earlier tests are not listed.
        DriveServer.store().reset()
    }

    /**
     * The restricted list is written into the user's domainSetting before requestUserData reads
     * it, so this order matters. With no arguments the list is empty.
     */
    private fun userData(vararg restricted: String) = runBlocking {
        DriveServer.store().user.getAsJsonObject("domainSetting")
            .add("restrictedExtensions", JsonArray().apply { restricted.forEach { add(it) } })
        app.graph.get<UserDataRepository>().requestUserData()
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Thirty rounds of 20 ms real sleep plus 20 ms of looper time allow roughly 600 ms for replies
     * from other threads to be posted and run.
     */
    private fun idle() = repeat(30) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /**
     * Depth first, each parent before its children, over the whole subtree.
     */
    private fun walk(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { walk(view.getChildAt(it)) } else emptyList()

    /**
     * Only Compose roots carry semantics. Their merged nodes' Text values are flattened into plain
     * strings.
     */
    private fun texts(activity: Activity): List<String> = walk(activity.window.decorView)
        .filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun oneFileOpensByItsIdWithItsName() {
        userData()
        // No content yet, so no picture to load: the viewer shows its name.
        val file = DriveServer.store().addFile(DriveServer.ROOT, "photo.jpg", null)
        // The intent carries only the file id, so the activity has to fetch the file itself.
        val activity = launch(SimpleViewerActivity::class.java, SimpleViewerActivity.createIntentForFile(app, file.id))
        assertTrue(texts(activity).toString(), "photo.jpg" in texts(activity))
    }

    @Test
    fun theInAppBrowserLoadsItsPage() {
        userData()
        val url = "$server/help/index.html"
        val activity = launch(WebViewActivity::class.java, WebViewActivity.createIntent(app, url, "Help"))
        val webView = walk(activity.window.decorView).filterIsInstance<WebView>().single()
        // The shadow records the last URL passed to the WebView; no page is rendered.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // "Help", the title given in the intent, appears in the screen's Compose text.
        assertTrue("Help" in texts(activity))
    }
}
