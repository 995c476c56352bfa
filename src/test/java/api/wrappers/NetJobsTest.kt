package api.wrappers

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.rennedex.works.drive.R
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import stubs.server.NoticeServer
import uikit.StartSteps

/**
 * The app's server calls from the start, at the stand-in servers that works.server points at: the My
 * tab lists the drive's folder with the session that the sign-in page left in the WebView's cookie
 * store (OkHttp's cookie jar over it; the notices' Ktor client gets it too), and a call that the
 * server refuses by the access policy comes back through the Result call adapter as the policy dialog.
 */
@RunWith(RobolectricTestRunner::class)
class NetJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val start = StartSteps(compose)
    private val app = start.app

    @Before
    fun device() = start.device()

    @After
    fun close() = start.close()

    /** The main tabs open on the My tab, with the drive's root folder. */
    private fun openTheMyTab() = start.run {
        signIn()
        mainTabsFromTheSplash().also { settle { shown("Projects") } }
    }

    @Test
    fun theMyTabListsTheDrivesFolderWithTheSessionOfTheSignInPage() {
        DriveServer.store().addFolder(DriveServer.ROOT, "Projects")
        NoticeServer.lastCookie = null
        openTheMyTab()

        compose.onNodeWithText("Projects").assertExists()
        val session = start.loginManager.currentAccount!!.cookies!!.toHeaderString().split(";").map { it.trim() }
            .first { it.startsWith("NEO_SES=") }
        assertTrue(DriveServer.store().lastCookie.orEmpty(), DriveServer.store().lastCookie.orEmpty().contains(session))
        start.settle { NoticeServer.lastCookie != null }
        assertTrue(NoticeServer.lastCookie.orEmpty(), NoticeServer.lastCookie.orEmpty().contains(session))
    }

    @Test
    fun aCallRefusedByTheAccessPolicyShowsThePolicyDialogWithTheServersReason() {
        DriveServer.store().addFolder(DriveServer.ROOT, "Projects")
        val tabs = openTheMyTab()
        DriveServer.store().ipRestriction = "IP_ADDRESS_RESTRICTED: Not allowed from this network"
        compose.onNodeWithText("Projects").performClick()
        val message = app.getString(R.string.an_error_has_occurred_message, "Not allowed from this network")
        start.settle { start.shown(message) }

        // each refused call (the list's refresh may be one more) shows the dialog
        compose.onAllNodesWithText(message).onFirst().assertExists()
        compose.onAllNodesWithText(app.getString(R.string.change_login)).onFirst().assertExists()
        // confirming ends the app's task
        compose.onAllNodesWithText(app.getString(R.string.alert_common_confirm)).onFirst().performClick()
        assertTrue(tabs.isFinishing)
    }
}
