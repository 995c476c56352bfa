package com.rennedex.works.drive.ui.share

import com.rennedex.works.drive.TestDevice
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.isToggleable
import com.rennedex.works.drive.ui.share.manage.solreza.ManageSolrezaActivity
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.gson.JsonParser
import androidx.test.core.app.ApplicationProvider
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * The co-editing drive's setting screen as the more sheet's setting entry opens it (its intent),
 * over the object graph and the drive stand-in: a setting saved.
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

    private fun <T : Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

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
