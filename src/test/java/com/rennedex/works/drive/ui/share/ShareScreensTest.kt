package com.rennedex.works.drive.ui.share

import com.rennedex.works.drive.TestDevice
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import com.rennedex.works.drive.ui.share.manage.solreza.ManageSolrezaActivity
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import androidx.test.core.app.ApplicationProvider
import app.base.FileRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.link.LinkActivity
import com.rennedex.works.drive.ui.share.manage.syvato.ManageSyvaToActivity
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The sharing screens as the app opens them (the intents the more sheet and the share tab's new
 * button build), over the object graph and the drive stand-in: a link made from the link screen, a
 * share drive made from its form, a co-editing drive's setting saved.
 */
@RunWith(RobolectricTestRunner::class)
class ShareScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val store = DriveServer.store()

    @Before
    fun device() {
        TestDevice.online(app)
        store.reset()
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
    }

    private fun waitForText(text: String) {
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun waitFor(check: () -> Boolean) = compose.waitUntil(20_000, check)

    private fun <T : Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun aPublicLinkIsCreatedFromTheLinkScreen() {
        store.user.getAsJsonObject("domainSetting").add("driveLink", JsonParser.parseString("""{"usePublicLink":true,"useSecurityLink":true}"""))
        val file = store.addFile(DriveServer.ROOT, "report.txt", "r".toByteArray())
        val files = app.graph.get<FileRepository>()
        val entity = runBlocking { files.getFileOrRequest(file.id, DriveServer.RL); files.getFileFromDatabase(file.id) }!!
        launch(LinkActivity::class.java, LinkActivity.createIntentForFileEntity(app, entity))
        waitForText("Anyone with the link")
        compose.onNodeWithText("Anyone with the link", substring = true).performClick()
        compose.onNodeWithText("Permission confirm button").performClick()
        waitFor { store.files[file.id]!!.link != null }
        assertEquals("PUBLIC", store.files[file.id]!!.link.get("linkType").asString)
    }

    @Test
    fun aShareDriveIsCreatedFromItsForm() {
        launch(ManageSyvaToActivity::class.java, ManageSyvaToActivity.createIntent(app))
        waitForText("Members only")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Team")
        waitFor { compose.onAllNodesWithText("Confirm").fetchSemanticsNodes().any { SemanticsProperties.Disabled !in it.config } }
        compose.onNodeWithText("Confirm").performClick()
        waitFor { store.shareDrives.values.any { it.get("syvaToName")?.asString == "Team" } }
    }

    // The screens under a dialog get their frames as the clock moves on.
    private fun settle(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    private fun enabledConfirm() =
        compose.onAllNodesWithText("Confirm").fetchSemanticsNodes().any { SemanticsProperties.Disabled !in it.config }

    @Test
    fun aCoEditingDrivesSettingIsSavedFromItsScreen() {
        val root = store.addFolder(DriveServer.ROOT, "Design root")
        store.solrezaDrives.add(JsonParser.parseString(
            """{"solrezaDriveId":"c1","solrezaSpaceId":"sp1","type":"GROUP","tenantId":1,"domainId":1,
               "createdTime":"${root.createdTime}","rootFileId":"${root.id}","resourceLocation":${DriveServer.RL},
               "solrezaDriveName":"Design","sendUploadNotification":false,"useLink":true,"myRole":"ADMIN"}""").asJsonObject)
        launch(ManageSolrezaActivity::class.java, ManageSolrezaActivity.createIntent(app, "c1", DriveServer.RL))
        settle { compose.onAllNodesWithText("Design").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(isToggleable()).performClick()
        settle(::enabledConfirm)
        compose.onNodeWithText("Confirm").performClick()
        settle { store.solrezaDrives[0].asJsonObject.get("sendUploadNotification").asBoolean }
    }
}
