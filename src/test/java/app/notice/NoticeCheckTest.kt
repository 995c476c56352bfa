/*
 * Checks the update verdict that CommonNoticeViewModel gives for notices published on
 * NoticeServer. The `check` helper subscribes to the container's side-effect flow on the main
 * dispatcher and idles Robolectric's main looper so the collector is attached. It then starts the
 * fetch and keeps idling until a result arrives or ten seconds pass, returning the first result.
 * Each test starts on an online device, and the server is cleared afterwards so published notices
 * cannot leak into the next test.
 */
package app.notice

import com.rennedex.works.drive.TestDevice
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.NoticeServer

/**
 * The update check of the start and of settings: CommonNoticeViewModel (from the app's graph) fetches
 * the notices of the notice server and answers ShouldUpdate for a popup update notice newer than the
 * app, NoUpdate when there is none.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeCheckTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Before
    fun noManagedConfiguration() = TestDevice.online(app)

    @After
    fun clear() = NoticeServer.clear()

    /**
     * Creates a new view model on each call, so every default check gets its own container.
     */
    private fun newViewModel() = app.graph.createViewModel(CommonNoticeViewModel::class.java, SavedStateHandle()) as CommonNoticeViewModel

    private fun check(viewModel: CommonNoticeViewModel = newViewModel()): NoticeCheckResult {
        val results = mutableListOf<NoticeCheckResult>()
        // Collection starts before the fetch so the side effect carrying the result already has a
        // subscriber when it is sent.
        val job = CoroutineScope(Dispatchers.Main).launch { viewModel.container.refCountSideEffectFlow.collect { results.add(it) } }
        // Dispatchers.Main runs on Robolectric's main looper, so idling it is what actually starts
        // the launched collector.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.fetchAndWaitingForFetchResult()
        // The deadline is 10 000 ms from now. Each pass idles the looper, which delivers any
        // pending main-thread work, then sleeps 10 ms.
        val end = System.currentTimeMillis() + 10000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Cancelling the collector drops this subscription, so it does not hold the container
        // subscribed after the check.
        job.cancel()
        // If no result came before the deadline, first() throws NoSuchElementException and the
        // test fails.
        return results.first()
    }

    @Test
    fun aPopupUpdateNoticeNewerThanTheAppAsksForTheUpdate() {
        NoticeServer.publish(ServerConfig.getAppName(), JsonObject().apply {
            addProperty("noticeUuid", "update-1")
            addProperty("noticeType", 2)
            // The start time is 60 000 ms before now, so it already lies in the past when the
            // check runs.
            addProperty("startTime", System.currentTimeMillis() - 60_000)
            addProperty("popupType", 1)
            addProperty("title", "A new version")
            addProperty("detailUrl", "")
            addProperty("processStatus", 1)
            addProperty("updateVersion", "9.0.0.0")
            addProperty("updateCondition", 1)
        })
        val result = check()
        // The cast throws ClassCastException if the verdict is anything other than ShouldUpdate.
        assertEquals("A new version", (result as NoticeCheckResult.ShouldUpdate).notice?.title)
    }

    @Test
    fun withoutNoticesThereIsNoUpdate() {
        assertEquals(NoticeCheckResult.NoUpdate, check())
    }

    @Test
    fun aSecondCheckOnTheSameViewModelWithTheSameNoticesIsAnsweredToo() {
        val viewModel = newViewModel()
        // The state's subscriber keeps the container subscribed between the two checks, as an open screen does.
        val subscribed = CoroutineScope(Dispatchers.Main).launch { viewModel.container.refCountStateFlow.collect {} }
        assertEquals(NoticeCheckResult.NoUpdate, check(viewModel))
        // The same view model and the same server notices must still yield a second result.
        assertEquals(NoticeCheckResult.NoUpdate, check(viewModel))
        subscribed.cancel()
    }
}
