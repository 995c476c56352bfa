package webview.compose

import android.content.ComponentName
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.ui.webview.WebViewViewModel
import app.userdata.UserDataRepository
import com.google.gson.JsonArray
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import stubs.server.StubServers

/**
 * The in-app browser's page: it loads the URL it is given, and the USE_TEXT_COPY gate (the domain's
 * TEXT_COPY function, F024) decides whether a long press may select text.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {
    /** The host activity of the compose rule, which the app's manifest does not name. */
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph
    private val url = "${StubServers.start()}/help/index.html"

    /** The user's functions as the drive stand-in answers them, requested as the splash does. */
    private fun userFunctions(vararg codes: String) = runBlocking {
        DriveServer.store().reset()
        val functions = JsonArray().apply { codes.forEach { add(it) } }
        DriveServer.store().user.getAsJsonObject("serviceFunction").add("onFunctionCodes", functions)
        graph.get<UserDataRepository>().requestUserData()
    }

    private fun showPage(): WebView {
        val viewModel = graph.createViewModel(WebViewViewModel::class.java, SavedStateHandle()) as WebViewViewModel
        rule.setContent { WebViewScreen(url, viewModel) }
        rule.waitForIdle()
        return findWebView(rule.activity.window.decorView)!!
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun withoutTextCopyThePageLoadsAndALongPressSelectsNothing() {
        userFunctions()
        val webView = showPage()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Not long-clickable: a long press starts no selection.
        assertFalse(webView.isLongClickable)
    }

    @Test
    fun withTextCopyALongPressIsLeftToThePage() {
        userFunctions("F024")
        val webView = showPage()
        rule.waitUntil(5_000) { webView.isLongClickable }
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }
}
