package com.rennedex.works.drive.ui.share

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.userdata.UserDataRepository
import com.google.gson.JsonParser
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.link.LinkActivity
import drive.action.Screens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * A share link from the start: the My tab, a file's more sheet and its link entry (offered once the
 * domain allows links), the link screen's creation, its settings (permission, validity, password),
 * its history and its deletion.
 */
@RunWith(RobolectricTestRunner::class)
class ShareLinkFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun aLinkIsMadeSetShownInItsHistoryAndDeleted() {
        val (link, file) = screens.linkScreenOfANewFile()
        val store = DriveServer.store()
        // The domain's link types come in after the page shows; the first allowed one is chosen.
        screens.waitFor("the allowed link types") {
            compose.onAllNodes(hasText("Anyone with the link") and hasClickAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        screens.tap(link, "Permission confirm button")
        screens.waitFor("the link on the server") { store.files[file.id]!!.link != null }
        screens.waitForText(link, "History")

        // A visitor opens the link.
        java.net.URL(store.files[file.id]!!.link.get("linkUrl").asString).readBytes()

        screens.tap(link, "Change setting")
        screens.tap(link, "Member access settings")
        screens.tap(link, "Preview")
        screens.tap(link, "Link expiration date")
        screens.tap(link, "Period recommendation (7)")
        screens.tap(link, "Password")
        screens.tap(link, "Use")
        screens.waitForText(link, "Encrypted link generation password")
        screens.type(link, "secret123")
        screens.tapTopBarEnd(link)
        screens.waitForText(link, "Encryption on")
        screens.tap(link, "Done")
        screens.waitFor("the settings on the server") { store.files[file.id]!!.link.get("password")?.asString == "secret123" }
        val saved = store.files[file.id]!!.link
        assertEquals("PASSWORD", saved.get("linkType").asString)
        assertEquals("PREVIEW", saved.get("linkPermissionType").asString)
        assertEquals(true, saved.has("expireTime"))

        screens.tap(link, "History")
        screens.waitForText(link, "Access")
        screens.waitForText(link, "127.0.0.1")
        link.onBackPressedDispatcher.onBackPressed()
        screens.tap(link, "Delete ok")
        screens.tap(link, "Delete")
        screens.waitFor("the screen to close") { link.isFinishing }
        assertNull(store.files[file.id]!!.link)
    }
}

/**
 * The link screen of a new file "report.txt", opened from the start: the domain allows public and
 * security links, and the My tab's more sheet on the file offers its link entry.
 */
fun Screens.linkScreenOfANewFile(): Pair<LinkActivity, DriveServer.Node> {
    signedIn()
    val store = DriveServer.store()
    store.user.getAsJsonObject("domainSetting").add("driveLink", JsonParser.parseString("""{"usePublicLink":true,"useSecurityLink":true}"""))
    // The domain allows links once the user's data is in again.
    val userData = app.graph.get<UserDataRepository>()
    waitFor("the domain's link setting") { runBlocking { userData.requestUserData(); userData.getUsePublicLink().first() } }
    val file = store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
    val main = openMyTab()

    tapMoreOf(main, "report.txt")
    tap(main, "Create share link")
    val intent = started(main, "the link screen")
    assertEquals(LinkActivity::class.java.name, intent.component?.className)
    return open(LinkActivity::class.java, intent) to file
}
