package com.rennedex.works.drive.ui.share

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.userdata.UserDataRepository
import com.google.gson.JsonParser
import com.rennedex.works.drive.ui.link.LinkActivity
import drive.action.Screens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * The share link screen from the start: the My tab, a file's more sheet and its link entry (offered
 * once the domain allows links), which opens the link screen on the file's link choices.
 */
@RunWith(RobolectricTestRunner::class)
class ShareLinkFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun theLinkScreenOpensFromAFilesMoreSheet() {
        screens.signedIn()
        val store = DriveServer.store()
        store.user.getAsJsonObject("domainSetting").add("driveLink", JsonParser.parseString("""{"usePublicLink":true,"useSecurityLink":true}"""))
        // The domain allows public links once the user's data is in again.
        val userData = screens.app.graph.get<UserDataRepository>()
        screens.waitFor("the domain's link setting") { runBlocking { userData.requestUserData(); userData.getUsePublicLink().first() } }
        val file = store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "report.txt")
        screens.tap(main, "Create share link")
        val intent = screens.started(main, "the link screen")

        // The link screen opens on the file's creation page. (The link's creation runs in LinkJobsTest
        // through the screen's view models: under the compose rule, the screen's navigation to the
        // link's info is resumed on the thread that answered, where the app's recomposer resumes it
        // on the main thread.)
        assertEquals(LinkActivity::class.java.name, intent.component?.className)
        val link = screens.open(LinkActivity::class.java, intent)
        screens.waitForText(link, "Anyone with the link")
        assertEquals(null, store.files[file.id]!!.link)
    }
}
