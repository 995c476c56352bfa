/*
 * Holds two walks from the main screen. The first turns on a co-editing drive's upload
 * notification. It enables the domain's message setting and reloads user data so the tab appears.
 * It then stores a drive record whose root is a freshly added folder and opens the drive's
 * settings from its more sheet. The second walk creates a folder in a share drive through the plus
 * button and checks both the server and the listing.
 */
package com.rennedex.works.drive.ui.share

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import com.google.gson.JsonParser
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.share.manage.solreza.ManageSolrezaActivity
import drive.action.Screens
import app.userdata.UserDataRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * A co-editing drive's settings as the drive's more sheet opens them (its setting entry, for the
 * drive's admin, hands the screen the drive's root folder), after the Solreza tab has listed the
 * drive: the upload notification turned on and saved. A share drive's upload button makes a folder in it.
 */
@RunWith(RobolectricTestRunner::class)
class ShareScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun aCoEditingDrivesSettingIsSavedFromItsMoreSheet() {
        screens.signedIn()
        val store = DriveServer.store()
        // The domain uses messages, so the user's data allows the Solreza tab.
        store.user.getAsJsonObject("domainSetting").addProperty("useMessage", true)
        runBlocking { screens.app.graph.get<UserDataRepository>().requestUserData() }
        val root = store.addFolder(DriveServer.ROOT, "Design root")
        // rootFileId and createdTime come from the folder just added, so the drive points at a
        // real node. myRole ADMIN gets the setting entry offered, and sendUploadNotification
        // starts false so the toggle has something to change.
        store.solrezaDrives.add(JsonParser.parseString(
            """{"solrezaDriveId":"c1","solrezaSpaceId":"sp1","type":"GROUP","tenantId":1,"domainId":1,
               "createdTime":"${root.createdTime}","rootFileId":"${root.id}","resourceLocation":${DriveServer.RL},
               "solrezaDriveName":"Design","sendUploadNotification":false,"useLink":true,"myRole":"ADMIN"}"""))
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "Solreza")
        screens.tapMoreOf(main, "Design")
        screens.tap(main, "Groupware integration folder setting")
        val settings = screens.open(ManageSolrezaActivity::class.java, screens.started(main, "the drive's settings"))
        screens.waitForText(settings, "Design")
        // onNode needs exactly one toggleable node on screen and fails on zero or several.
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        screens.tap(settings, "Confirm")
        // Index 0 is the only drive record added above.
        screens.waitFor("the setting on the server") { store.solrezaDrives[0].asJsonObject.get("sendUploadNotification").asBoolean }
    }

    @Test
    fun aFolderIsMadeInAShareDriveFromItsUploadButton() {
        screens.signedIn()
        shareDriveWithFolder(screens.app)
        // The root id is kept so the final wait can require the new folder to sit directly under
        // the drive's root.
        val root = DriveServer.store().shareDrives.values.single().get("rootFileId").asString
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "Shared")
        screens.tap(main, "Team")
        // Seeing the existing folder shows the drive's listing has loaded before the plus button
        // is used.
        screens.waitForText(main, "Plans")
        screens.tap(main, "+")
        screens.tap(main, "Folder")
        screens.type(main, "Specs")
        screens.tap(main, "OK")
        // The server is checked before the screen, so a failure tells apart a missing request from
        // a missing refresh.
        screens.waitFor("the folder on the server") { DriveServer.store().files.values.toList().any { it.parentId == root && it.name == "Specs" } }
        screens.waitForText(main, "Specs")
    }
}
