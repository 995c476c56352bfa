/*
 * Drives the notification screen end to end under Robolectric. The test puts a folder and one
 * notification into the DriveServer store; the notification's card text and link point at that
 * folder. It builds the main tabs, taps the More tab and its bell, and builds
 * NotificationsActivity from the intent that was started. Robolectric only records started
 * activities and does not open them, so the helper next reads each recorded intent. The helper
 * settle pumps the main looper until a check holds, and texts gathers the TextView texts. From the
 * list, the card's tap must start SubFolderActivity with the folder's id, and the toolbar's
 * setting button must start SettingsNotificationsActivity.
 */
package notifications

import com.rennedex.works.drive.TestDevice
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.drive.list.FileTreeInfo
import app.util.formatRelativeTime
import com.google.gson.JsonObject
import com.rennedex.works.drive.R
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.notifications.NotificationsActivity
import com.rennedex.works.drive.ui.search.SubFolderActivity
import com.rennedex.works.drive.ui.settings.SettingsNotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The notification list as the app opens it: the More tab's bell on the main tabs, its cards drawn by
 * the flex renderer from the drive stand-in's notifications, a card opening the folder it points to,
 * and the toolbar's way to the notification settings.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    /**
     * The empty rule starts no activity itself; it finds the Compose content of the activities the
     * test builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Before
    fun device() {
        // Each test starts online with an emptied store, so no folder or notification from an
        // earlier test can show up in the list.
        TestDevice.online(app)
        DriveServer.store().reset()
    }

    private fun settle(until: () -> Boolean) {
        // Gives up with "timed out" after 10 000 ms instead of hanging; between tries the main
        // looper is idled so posted work and loaded data reach the screen.
        val end = System.currentTimeMillis() + 10_000
        while (!until()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Walks the views depth first and keeps only TextViews, so the card's text is found inside the
     * list item's views, where Compose text lookups would not see it.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each call takes the next recorded start of that activity, so two calls after one tap give
     * the intent and then null.
     */
    private fun next(from: Activity) = shadowOf(from).nextStartedActivity

    @Test
    fun theMoreTabsBellOpensTheCardsAndACardOpensItsFolder() {
        val folder = DriveServer.store().addFolder(DriveServer.ROOT, "Reports")
        val card = """{"type":"bubble","body":{"type":"box","layout":"vertical","contents":[{"type":"text","text":"Reports was shared with you"}]}}"""
        // The appUri carries the store's id for the folder, which the card's tap must carry over
        // into the FileTreeInfo checked below.
        val link = JsonObject().apply { addProperty("appUri", "worksdrive://folder?fileId=${folder.id}&driveType=MY_DRIVE") }
        val sent = DriveServer.store().addNotification(JsonObject().apply {
            addProperty("cardMessage", card)
            add("link", link)
        }.toString(), 7)

        val tabs = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        settle { compose.onAllNodesWithText("More").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("More").onFirst().performClick()
        // runCatching turns the failed assertExists into false, so the bell is waited for while
        // the More tab is still composing.
        settle { runCatching { compose.onNodeWithContentDescription(app.getString(R.string.alert)).assertExists() }.isSuccess }
        compose.onNodeWithContentDescription(app.getString(R.string.alert)).performClick()
        val opened = next(tabs)
        assertEquals(NotificationsActivity::class.java.name, opened.component?.className)

        val list = Robolectric.buildActivity(NotificationsActivity::class.java, opened).setup().get()
        // The card is the flex renderer's view inside the list's item.
        settle { compose.waitForIdle(); "Reports was shared with you" in texts(list.window.decorView) }

        // The card's tap goes to the folder its link names.
        compose.onAllNodesWithText(sent.get("updateTime").asLong.formatRelativeTime()).onFirst().performClick()
        val sub = next(list)
        assertEquals(SubFolderActivity::class.java.name, sub.component?.className)
        // The folder info travels as a Serializable extra, and its fileId must equal the id the
        // store gave the folder.
        assertEquals(folder.id, (sub.getSerializableExtra(SubFolderActivity.EXTRA_FILE_TREE_INFO) as FileTreeInfo).fileId)

        // The card's start was already taken by next, so the next start read from the list is the
        // one this tap makes.
        compose.onNodeWithContentDescription(app.getString(R.string.drive_notification_desc_setting)).performClick()
        assertEquals(SettingsNotificationsActivity::class.java.name, next(list).component?.className)
    }
}
