/*
 * Runs the shell's start-up paths for a signed-in user: links opened through SchemeActivity,
 * SplashActivity's update and access-policy dialogs, and the account check when MainTabActivity
 * opens. Before each test the device is set online, permissions are granted, the DriveServer store
 * is reset and the user signs in. After each test, TestDevice is closed and NoticeServer is
 * cleared so published notices don't carry over. The splash helper runs SplashActivity past the
 * permission guide until a condition holds. Tests read Compose text through shown and read started
 * intents from the activity shadows: peek leaves an intent on the queue, while next removes it.
 */
package com.rennedex.works.drive.ui

import android.app.Activity
import android.content.Intent
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.notice.ServerConfig
import app.passwd.PasswordDataRepository
import com.belmevik.workslogin.LoginManager
import com.google.gson.JsonObject
import com.rennedex.works.drive.R
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.TestDevice.settle
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.scheme.SchemeActivity
import com.rennedex.works.drive.ui.settings.SettingsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import stubs.server.NoticeServer

/**
 * The shell's gates and hand-offs from the start, for a signed-in user: a link opened from another app
 * goes through SchemeActivity and the splash to the screen it names, a forced update at the splash keeps
 * the app from going on, and the access policy blocks the app with its dialog (the logout is
 * ShellLogoutTest). Each test's activities are destroyed after it. Then the rules they rest on: links of a newer version and the SSO
 * return, an update that can wait, a forced update under an MDM that takes the notices, the account
 * check on resume.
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
        // The store is reset before TestDevice.signIn, so the sign-in runs against fresh data.
        DriveServer.store().reset()
        TestDevice.signIn(app)
    }

    @After
    fun clear() {
        TestDevice.close()
        NoticeServer.clear()
    }

    /**
     * Substring match over all nodes; fetchSemanticsNodes returns an empty list instead of failing
     * when nothing matches.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** The splash from the launcher (or the given intent), through the permission guide, to what it opens next. */
    private fun splash(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!, until: (Activity) -> Boolean): Activity {
        val splash = TestDevice.open(SplashActivity::class.java, intent).get()
        // Waits for whichever comes first, the permission guide's "Allow" or the caller's
        // condition, since the guide may not appear.
        settle { shown("Allow") || until(splash) }
        if (shown("Allow")) compose.onNodeWithText("Allow").performClick()
        // After any "Allow" tap, waits again for the caller's condition.
        settle { until(splash) }
        return splash
    }

    /** A popup update notice for a version newer than the app's, on the notice server. */
    private fun publishUpdate(forced: Boolean) = NoticeServer.publish(ServerConfig.getAppName(), JsonObject().apply {
        addProperty("noticeUuid", "update-1")
        addProperty("noticeType", 2)
        // Starts a minute before now, so the notice is already in effect.
        addProperty("startTime", System.currentTimeMillis() - 60_000)
        addProperty("popupType", 1)
        addProperty("title", "A new version")
        addProperty("detailUrl", "")
        addProperty("processStatus", 1)
        addProperty("updateVersion", "9.0.0.0")
        // updateCondition 1 makes the update forced, 0 lets it wait.
        addProperty("updateCondition", if (forced) 1 else 0)
    })

    @Test
    fun aLinkFromAnotherAppOpensTheScreenItNames() {
        // setPackage limits resolution to this app's activities.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("worksdrive://settings?version=1")).setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(link, 0)
        assertEquals(SchemeActivity::class.java.name, resolved?.activityInfo?.name)

        val scheme = TestDevice.open(SchemeActivity::class.java, link)
        // The splash intent is taken before SchemeActivity is destroyed.
        val toSplash = shadowOf(scheme.get()).nextStartedActivity
        assertTrue(scheme.get().isFinishing)
        scheme.pause().stop().destroy()
        var toMain: Intent? = null
        // The condition stores the first intent the splash starts in toMain and takes it off the
        // queue.
        splash(toSplash) { s -> shadowOf(s).nextStartedActivity?.also { toMain = it } != null }
        assertEquals(MainTabActivity::class.java.name, toMain?.component?.className)

        val main = TestDevice.open(MainTabActivity::class.java, toMain).get()
        var next: Intent? = null
        // The link named settings, so the main tabs go on to SettingsActivity.
        settle { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(SettingsActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun aForcedUpdateAtTheSplashOffersOnlyTheUpdate() {
        publishUpdate(forced = true)
        val splash = splash { shown("A new version") }

        assertTrue(shown("Update now"))
        // A forced update leaves out the "Next time" choice.
        assertTrue(!shown("Next time"))
        // peek leaves the queue as it is; nothing may have started before the tap.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        compose.onNodeWithText("Update now").performClick()
        // "Update now" starts an ACTION_VIEW intent and the splash finishes.
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).nextStartedActivity?.action)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theAccessPolicyBlocksTheAppWithItsDialog() {
        // The text set on the store is the one the dialog must show.
        DriveServer.store().ipRestriction = "Access from this network is not allowed"
        // Also stops waiting if the splash finishes.
        val splash = splash { shown("Access from this network is not allowed") || it.isFinishing }

        assertTrue(shown("Access from this network is not allowed"))
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun linksAboveVersionTwoAskForAnUpdateAndAnSsoReturnGoesToTheSplashWithItsLink() {
        // version=3 is above what the app's links accept.
        val newer = Intent(Intent.ACTION_VIEW, Uri.parse("worksdrive://main?version=3&tab=more"))
        val scheme = TestDevice.open(SchemeActivity::class.java, newer).get()
        settle { shown("Update the app to open this link.") }
        assertTrue(shown("Update the app to open this link."))
        assertNull(shadowOf(scheme).peekNextStartedActivity())

        // The SSO return carries result=0 and a percent-encoded redirecturl.
        val sso = Uri.parse("worksdrive://auth?result=0&redirecturl=https%3A%2F%2Fauth.suite.example%2Flogin%2Fsso%2Fresult%3Fkey%3Dk1")
        val back = TestDevice.open(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, sso)).get()
        val toSplash = shadowOf(back).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, toSplash.component?.className)
        // The splash gets the SSO link unchanged as its data.
        assertEquals(sso, toSplash.data)
        assertTrue(back.isFinishing)
    }

    @Test
    fun anUpdateThatIsNotForcedCanWaitAndTheAppGoesOn() {
        publishUpdate(forced = false)
        // Stops on the dialog or on any started activity; the assertNull that follows shows that
        // the dialog came first.
        val splash = splash { s -> shown("Next time") || shadowOf(s).peekNextStartedActivity() != null }
        assertNull(shadowOf(splash).peekNextStartedActivity())
        compose.onNodeWithText("Next time").performClick()
        settle { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainTabActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }

    @Test
    fun underAnMdmThatTakesTheNoticesAForcedUpdateOnlyLetsTheAppExit() {
        val restrictions = app.getSystemService(RestrictionsManager::class.java)
        shadowOf(restrictions).setApplicationRestrictions(Bundle().apply {
            // "on" under the key named by R.string.app_restriction_notification.
            putString(app.getString(R.string.app_restriction_notification), "on")
        })
        publishUpdate(forced = true)
        val splash = splash { shown(app.getString(R.string.update_3rd_mdm_title)) }

        assertTrue(shown(app.getString(R.string.update_3rd_mdm_desc)))
        // Under this configuration the forced update offers no "Update now".
        assertTrue(!shown("Update now"))
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun aScreenResumedWithoutTheAccountResetsItsDataAndRelaunchesTheApp() {
        val passwords = app.graph.get<PasswordDataRepository>()
        // Set to 3 so that the reset to 0 can be seen.
        runBlocking { passwords.setPinRetryCount(3) }
        val login = LoginManager.getOrCreate(app)
        // Removes the current account while the app's stored data stays in place.
        login.accountManager.removeAccount(login.currentAccount)

        TestDevice.open(MainTabActivity::class.java)
        // The relaunch goes to SplashActivity.
        assertEquals(SplashActivity::class.java.name, TestDevice.relaunch(app)?.component?.className)
        assertEquals(0, runBlocking { passwords.getPinRetryCount().first() })
    }
}
