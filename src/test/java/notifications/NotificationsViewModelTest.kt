/*
 * Checks NotificationsViewModel as the app graph builds it. The first test seeds three
 * notifications of serviceType 7, 1 and 7. It attaches a presenter to each of the all, drive and
 * admin flows through the messages helper and expects each tab to hold only its own service, in
 * store order. The second test builds a flex card with a copy button, hands it to handleFlexResult
 * and taps the button twice: once before and once after the user's onFunctionCodes gain F024 and
 * the user data is requested again. The first tap must leave only a toast, and the second must
 * fill the clipboard. waitFor pumps the main looper, so paging and container coroutines make
 * progress.
 */
package notifications

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.notifications.NotificationMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.userdata.UserDataRepository
import com.belmevik.flexbot.FlexResult
import com.google.gson.JsonArray
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The notification list's tabs as the screen pages them: the NotificationsViewModel the graph
 * builds, over the notification store of the drive stand-in (all, drive and admin notices).
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    /**
     * Fails after 10 000 ms; the short sleep between looper idles lets loads on other threads
     * finish.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun notify(text: String, serviceType: Int) {
        // The card holds one text element with the given text, and the serviceType passed to the
        // store decides which tab must list it.
        val card = """{"type":"bubble","body":{"type":"box","layout":"vertical","contents":[{"type":"text","text":"$text"}]}}"""
        DriveServer.store().addNotification(JsonObject().apply { addProperty("cardMessage", card) }.toString(), serviceType)
    }

    private fun NotificationsViewModel.messages(flow: Flow<PagingData<NotificationMessage>>): PagingDataPresenter<NotificationMessage> {
        // No events are shown anywhere, so the presenter only keeps items for size and snapshot.
        val presenter = object : PagingDataPresenter<NotificationMessage>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<NotificationMessage>) {}
        }
        // collectLatest drops an older PagingData when the flow emits a new one, and the job lives
        // in viewModelScope for as long as the view model.
        viewModelScope.launch { flow.collectLatest { presenter.collectFrom(it) } }
        return presenter
    }

    @Test
    fun eachTabPagesItsOwnServicesNotifications() {
        DriveServer.store().reset()
        notify("a.txt was shared", 7)
        notify("Maintenance tonight", 1)
        notify("b.txt was commented", 7)
        val viewModel = app.graph.createViewModel(NotificationsViewModel::class.java, SavedStateHandle()) as NotificationsViewModel

        val all = viewModel.messages(viewModel.allNotificationData)
        val drive = viewModel.messages(viewModel.driveNotificationData)
        val admin = viewModel.messages(viewModel.adminNotificationData)
        // All three sizes are awaited together (3, 2 and 1), since one presenter can still be
        // empty while the others have loaded.
        waitFor { all.size == 3 && drive.size == 2 && admin.size == 1 }

        fun PagingDataPresenter<NotificationMessage>.services() = snapshot().items.map { it.serviceType }
        // The all tab keeps the store's order 7, 1, 7, and each filtered tab keeps the relative
        // order of its own service's notifications.
        assertEquals(listOf(7, 1, 7), all.services())
        assertEquals(listOf(7, 7), drive.services())
        assertEquals(listOf(1), admin.services())
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        // Returns the first TextView in depth-first order whose text matches exactly, or null when
        // none does.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the copy button of a card on a fresh screen, under the domain's current settings. */
    private fun tapCopy() {
        val viewModel = app.graph.createViewModel(NotificationsViewModel::class.java, SavedStateHandle()) as NotificationsViewModel
        // The screen's collection starts the container, which loads the copy setting and the service infos.
        viewModel.viewModelScope.launch { viewModel.container.stateFlow.collect {} }
        // The value before loading is kept, so the wait ends only once the container has replaced
        // filterData with what it loaded.
        val none = viewModel.container.stateFlow.value.filterData
        waitFor { viewModel.container.stateFlow.value.filterData != none }
        // About 30 more idles of 10 ms let loads that follow the filter data finish before the
        // tap.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val card = """{"type":"bubble","body":{"type":"box","layout":"vertical","contents":[
            {"type":"button","action":{"type":"copy","label":"Copy code","copyText":"ABC-123"}}]}}"""
        // The cast throws if the builder does not return Success for this card, which stops the
        // test before any tap.
        val result = FlexCardBuilder(app).setMessage(card).build() as FlexResult.Success
        // The view model gets the card before the tap, so the tap's outcome follows the settings
        // it has just loaded.
        viewModel.handleFlexResult(result)
        find(result.flexView, "Copy code")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCopyButtonCopiesOnlyWhereTheDomainAllowsCopying() {
        DriveServer.store().reset()
        val userData = app.graph.get<UserDataRepository>()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The user data is requested before the first screen, so the first tap sees the domain's
        // functions without the added code.
        runBlocking { userData.requestUserData() }

        tapCopy()
        assertFalse(clipboard.hasPrimaryClip())
        // The refused copy leaves the clipboard empty and shows MOB_56 as the latest toast.
        assertEquals(app.getString(com.rennedex.works.drive.R.string.MOB_56), ShadowToast.getTextOfLatestToast())

        // Changing the store's user is not enough on its own; the repository requests the user
        // data again before the next fresh screen reads it.
        DriveServer.store().user.getAsJsonObject("serviceFunction").add("onFunctionCodes", JsonArray().apply { add("F024") })
        runBlocking { userData.requestUserData() }
        tapCopy()
        // A missing clip makes toString give "null", so this assert fails rather than throwing.
        assertEquals("ABC-123", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }
}
