/*
 * Walks a members-only link from a file's link screen. The type is chosen once the server's
 * allowed types enable it, and the first invitation creates the link. A resend then mails the same
 * address again, and the one-browser setting is saved last. Each step reads the file's node on the
 * server, so the assertions check what the app sent rather than what the screen shows. The before
 * and after hooks call TestDevice around each test.
 */
package com.rennedex.works.drive.ui.share

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import com.rennedex.works.drive.TestDevice
import drive.action.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * A members-only (security) link from the start: the link screen of a file's more sheet, the
 * invitation that makes the link, a second mail to the invited member and the one-browser use.
 */
@RunWith(RobolectricTestRunner::class)
class SecurityLinkFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun aMembersOnlyLinkIsMadeByInvitingAMember() {
        // linkScreenOfANewFile signs in, turns on public and security links for the domain, and
        // returns the opened link screen paired with the file's server node.
        val (link, file) = screens.linkScreenOfANewFile()
        val node = DriveServer.store().files[file.id]!!
        // The allowed types arrive after the page shows, so a tap before the option is enabled
        // would land on a disabled row.
        screens.waitFor("the allowed link types") {
            compose.onAllNodes(hasText("Members only") and hasClickAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        screens.tap(link, "Members only")
        screens.tap(link, "Permission confirm button")

        // No link until someone is invited.
        screens.tap(link, "Invite empty")
        screens.waitForText(link, "Invite member")
        // The keyboard's Done on the empty field invites no one.
        compose.onAllNodes(hasSetTextAction()).onLast().performSemanticsAction(SemanticsActions.OnImeAction)
        compose.waitForIdle()
        // Checked after waitForIdle so the Done on the empty field has had its chance to reach the
        // server; a link here would mean an empty invite created one.
        assertEquals(null, node.link)
        screens.type(link, "kim@example.com")
        screens.tap(link, "Invite hint")
        screens.waitFor("the link on the server") { node.link != null }
        // The invitation itself creates the link, so its type can only be read after the wait
        // above.
        assertEquals("SECURITY", node.link.get("linkType").asString)
        screens.tap(link, "Resend")
        screens.waitFor("the second mail") { node.linkMails.size == 2 }
        // linkMails keeps one entry per mail sent, so the resend yields two identical entries
        // rather than a merged one.
        assertEquals(listOf("kim@example.com", "kim@example.com"), node.linkMails)

        // Back leaves the invite page for the link's summary, where its settings are changed.
        link.onBackPressedDispatcher.onBackPressed()
        screens.waitForText(link, "Invite members")
        screens.tap(link, "Change setting")
        screens.tap(link, "Private viewing")
        screens.tap(link, "Use")
        screens.tap(link, "Done")
        screens.waitFor("the one-browser use on the server") { node.link.get("useOneBrowser")?.asBoolean == true }
        // Changing the one-browser setting must keep the invited member: the member list still
        // holds exactly that one address.
        assertEquals(listOf("kim@example.com"), node.link.getAsJsonArray("securityLinkMembers").map { it.asJsonObject.get("email").asString })
    }
}
