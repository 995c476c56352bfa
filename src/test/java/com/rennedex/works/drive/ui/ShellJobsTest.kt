package com.rennedex.works.drive.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.notice.ServerConfig
import com.google.gson.JsonObject
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.TestDevice.settle
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.scheme.SchemeActivity
import com.rennedex.works.drive.ui.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import stubs.server.NoticeServer

/**
 * The shell's gates and hand-offs from the start, for a signed-in user: a link opened from another app
 * goes through SchemeActivity and the splash to the screen it names, a forced update at the splash keeps
 * the app from going on, the access policy blocks the app with its dialog, and a logout resets the
 * account and relaunches the app.
 */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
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
    fun clear() = NoticeServer.clear()

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** The splash from the launcher (or the given intent), through the permission guide, to what it opens next. */
    private fun splash(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!, until: (Activity) -> Boolean): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        settle { shown("Allow") || until(splash) }
        if (shown("Allow")) compose.onNodeWithText("Allow").performClick()
        settle { until(splash) }
        return splash
    }

    @Test
    fun aLinkFromAnotherAppOpensTheScreenItNames() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("drive://settings?version=1")).setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(link, 0)
        assertEquals(SchemeActivity::class.java.name, resolved?.activityInfo?.name)

        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, link).setup().get()
        val toSplash = shadowOf(scheme).nextStartedActivity
        var toMain: Intent? = null
        splash(toSplash) { s -> shadowOf(s).nextStartedActivity?.also { toMain = it } != null }
        assertEquals(MainTabActivity::class.java.name, toMain?.component?.className)

        val main = Robolectric.buildActivity(MainTabActivity::class.java, toMain).setup().get()
        var next: Intent? = null
        settle { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(SettingsActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun aForcedUpdateAtTheSplashOffersOnlyTheUpdate() {
        NoticeServer.publish(ServerConfig.getAppName(), JsonObject().apply {
            addProperty("noticeUuid", "update-1")
            addProperty("noticeType", 2)
            addProperty("startTime", System.currentTimeMillis() - 60_000)
            addProperty("popupType", 1)
            addProperty("title", "A new version")
            addProperty("detailUrl", "")
            addProperty("processStatus", 1)
            addProperty("updateVersion", "9.0.0.0")
            addProperty("updateCondition", 1)
        })
        val splash = splash { shown("A new version") }

        assertTrue(shown("Update now"))
        assertTrue(!shown("Next time"))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        compose.onNodeWithText("Update now").performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).nextStartedActivity?.action)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theAccessPolicyBlocksTheAppWithItsDialog() {
        DriveServer.store().ipRestriction = "Access from this network is not allowed"
        val splash = splash { shown("Access from this network is not allowed") || it.isFinishing }

        assertTrue(shown("Access from this network is not allowed"))
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }
}
