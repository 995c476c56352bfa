package com.rennedex.works.drive.ui

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.userdata.SettingsPreferencesRepository
import com.belmevik.workslogin.ui.info.LoginInfoActivity
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.TestDevice.settle
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.settings.SettingsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/** The shell's logout from the sign-in information, in its own process: the settings screen it leaves behind keeps running. */
@RunWith(RobolectricTestRunner::class)
class ShellLogoutTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Before
    fun signedIn() {
        TestDevice.online(app)
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
        DriveServer.store().reset()
        TestDevice.signIn(app)
    }

    @After
    fun close() = TestDevice.close()

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    /**
     * The login-info screen logs out through a WebView that loads nothing under Robolectric, so the
     * logout ends as failed (timeout) and the app takes that path: the account's data is wiped and the
     * app relaunched.
     */
    fun aLogoutFromTheSignInInformationWipesTheAccountsDataAndRelaunchesTheApp() {
        val settingsPreferences = app.graph.get<SettingsPreferencesRepository>()
        runBlocking { settingsPreferences.setPushToken("push-1") }
        val settings = TestDevice.open(SettingsActivity::class.java, SettingsActivity.createIntent(app))
        settle { shown("Sign-in information") }
        compose.onNodeWithText("Sign-in information").performClick()
        var toInfo: Intent? = null
        settle { shadowOf(settings.get()).nextStartedActivityForResult?.intent?.also { toInfo = it } != null }
        settings.pause().stop()

        val info = TestDevice.open(LoginInfoActivity::class.java, toInfo).get()
        info.requireViewById<android.view.View>(com.belmevik.workslogin.R.id.bound_view_9).performClick()
        settle { info.isFinishing }
        shadowOf(settings.get()).receiveResult(toInfo, shadowOf(info).resultCode, shadowOf(info).resultIntent)
        settings.restart().start().resume()

        val relaunch = TestDevice.relaunch(app)!!
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertEquals("", runBlocking { settingsPreferences.pushTokenFlow.first() })
        val removed = DriveServer.store().devices.last()
        assertEquals(0, removed["operation"].asInt)
        assertEquals("push-1", removed["deviceToken"].asString)
    }
}
