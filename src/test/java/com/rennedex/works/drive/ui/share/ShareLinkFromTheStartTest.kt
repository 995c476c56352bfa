package com.rennedex.works.drive.ui.share

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.userdata.UserDataRepository
import com.google.gson.JsonParser
import com.rennedex.works.drive.TestDevice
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
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun aPublicLinkIsMadeFromAFilesMoreSheet() {
        screens.signedIn(account = false)
        // Signed in on the login screens, as a first run does (with no account the main tabs reset the app).
        TestDevice.signIn(screens.app)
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

        // The rule's dispatcher resumes a screen's effect collector on the thread that answered (the
        // app's recomposer resumes it on the main thread), so the link screen's navigation to the
        // link's info is let through as the main thread's here.
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            override fun isMainThread() = true
        })
        try {
            val link = screens.open(LinkActivity::class.java, intent)
            screens.tap(link, "Anyone with the link")
            screens.tap(link, "Permission confirm button")
            screens.waitFor("the link on the drive") { store.files[file.id]!!.link != null }
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
        assertEquals("PUBLIC", store.files[file.id]!!.link.get("linkType").asString)
    }
}
