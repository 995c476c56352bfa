package notifications

import android.content.Context
import android.widget.TextView
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import api.wrappers.ApiServices
import api.wrappers.NotificationApiService
import drive.api.NotificationApi
import app.userdata.NotificationRemoteSource
import com.belmevik.flexbot.FlexResult
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import stubs.server.StubServers

/**
 * The notification list's pages from the drive stand-in's notification store, through
 * NotificationRemoteSource, NotificationApiService and NotificationApi, with each card built by the
 * flex renderer.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPagingTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var source: NotificationRemoteSource

    @Before
    fun setUp() {
        DriveServer.install()
        val server = StubServers.start()
        DriveServer.store().reset()
        val api = ApiServices(
            client = OkHttpClient(),
            driveUrl = "$server/drive/",
            notificationUrl = "$server/servicenoti/",
            docViewerUrl = "$server/docviewer/",
            authApiUrl = "$server/authapi/",
            authUrl = "$server/",
            statsUrl = "$server/",
            auditUrl = { "$server/" },
        )
        // Only the notification client is taken from ApiServices; the other base URLs are not used
        // here.
        source = NotificationRemoteSource(NotificationApiService(api.notification.create(NotificationApi::class.java)))
    }

    private fun notify(text: String) {
        // text is spliced into the JSON unescaped, so it must not contain quotes or backslashes.
        val card = """{"type":"bubble","body":{"type":"box","layout":"vertical","contents":[{"type":"text","text":"$text"}]}}"""
        DriveServer.store().addNotification(JsonObject().apply { addProperty("cardMessage", card) }.toString())
    }

    /**
     * A refresh request with no key, a load size of 20 and placeholders off.
     */
    private fun refresh() = PagingSource.LoadParams.Refresh<Long>(null, 20, false)

    @Test
    fun newNotificationsArePagedNewestFirstAsFlexCards() = runBlocking {
        notify("a.txt was shared")
        notify("b.txt was shared")

        val page = AllNotificationsPagingSource(context, source, true).load(refresh()) as PagingSource.LoadResult.Page

        val texts = page.data.map { message ->
            val card = message.flexResult as FlexResult.Success
            ((card.flexView as android.view.ViewGroup).let { firstText(it) })
        }
        // b was added last and comes first; firstText reads each card's only text.
        assertEquals(listOf("b.txt was shared", "a.txt was shared"), texts)
        assertTrue(page.data.all { it.isNew })
        // The page passes its last message's messageNo on as the key for the following load.
        assertEquals(page.data.last().messageNo, page.nextKey)
    }

    @Test
    fun anEmptyStoreEndsWithEmptyNotificationException() = runBlocking {
        val result = AllNotificationsPagingSource(context, source, true).load(refresh())

        // An empty store yields an error result rather than an empty page.
        assertTrue((result as PagingSource.LoadResult.Error).throwable is NotificationPagingSource.EmptyNotificationException)
    }

    /**
     * Returns the text of the first TextView found depth-first, or null when the view holds none.
     */
    private fun firstText(view: android.view.View): String? = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstText(view.getChildAt(it)) }
        else -> null
    }
}
