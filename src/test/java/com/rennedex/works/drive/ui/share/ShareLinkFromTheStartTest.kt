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
 * A share link made from the start: the My tab, a file's more sheet, its link entry and the link
 * screen's public choice, carried out on the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ShareLinkFromTheStartTest {
    // Effects resume on the main thread, as the app's own recomposer does (the rule's default
    // dispatcher resumes a screen's collector on the thread that answered, a database thread).
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun aPublicLinkIsMadeFromAFilesMoreSheet() {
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
        val link = screens.open(LinkActivity::class.java, screens.started(main, "the link screen"))
        screens.tap(link, "Anyone with the link")
        screens.tap(link, "Permission confirm button")

        screens.waitFor("the link on the drive") { store.files[file.id]!!.link != null }
        assertEquals("PUBLIC", store.files[file.id]!!.link.get("linkType").asString)
    }
}
