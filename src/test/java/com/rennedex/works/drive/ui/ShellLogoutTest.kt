package com.rennedex.works.drive.ui

import app.passwd.PasswordDataRepository
import app.userdata.MiscRepository
import app.userdata.SettingsPreferencesRepository
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.ui.info.LoginInfoActivity
import com.rennedex.works.drive.LastWebView
import com.rennedex.works.drive.ui.passwd.PinNumberActivity
import com.rennedex.works.drive.ui.settings.SettingsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings2.AppWalk
import stubs.drive.DriveServer
import stubs.login.LoginServerStub

/**
 * The logouts from the start: the login library loads the sign-in service's logout page in a WebView
 * (the stand-in plays the browser's part), the account goes, the app's data is wiped and the app
 * relaunches at its first screen, signed out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ShellLogoutTest {
    private val walk = AppWalk()
    private val login get() = LoginManager.getOrCreate(walk.app)

    @Before
    fun reset() = DriveServer.store().reset()

    @After
    fun close() = walk.close()

    /** The logout page that the logout loaded, opened as the browser would. */
    private fun logoutPage() {
        assertTrue(walk.settle({ LastWebView.logoutPage() != null }))
        LoginServerStub.openPage(LastWebView.logoutPage()!!, emptyMap())
    }

    private fun signedOutAtTheFirstScreen() {
        walk.await(OnboardingActivity::class.java, "Log in with a domain")
        assertNull(login.currentAccount)
    }

    /** The settings' sign-in information and its logout button. */
    private fun logOutFromTheSettings() {
        walk.device().signIn()
        walk.tap("More")
        walk.settle({ "Whole setting" in walk.texts() })
        walk.tap("Whole setting")
        walk.await(SettingsActivity::class.java, "Sign-in information")
        walk.tap("Sign-in information")
        walk.await(LoginInfoActivity::class.java, "Log out")
        walk.tap("Log out")
    }

    @Test
    fun aLogoutFromTheSignInInformationEndsSignedOutAtTheFirstScreen() {
        logOutFromTheSettings()
        logoutPage()

        signedOutAtTheFirstScreen()
    }

    /** A logout whose page never opens fails: the settings take it as no logout, and no change of account. */
    @Test
    fun aFailedLogoutLeavesTheUserSignedInOnTheSettings() {
        logOutFromTheSettings()
        walk.await(SettingsActivity::class.java)
        walk.settle(millis = 2000)

        assertTrue(walk.top is SettingsActivity)
        assertTrue(walk.stack.none { it is SplashActivity })
        assertNotNull(login.currentAccount)
        assertFalse(runBlocking { walk.app.graph.get<MiscRepository>().isAccountSwitched().first() })
    }

    @Test
    fun runningOutOfPasscodeTriesEndsSignedOutAtTheFirstScreen() {
        walk.device().signIn()
        val passwords = walk.app.graph.get<PasswordDataRepository>()
        val preferences = walk.app.graph.get<SettingsPreferencesRepository>()
        runBlocking {
            passwords.setPinString("[1, 2, 3, 4]")
            preferences.setUsePasscodeLock(true)
            preferences.setCurrentPasscodeType("F018_NF4|5")
        }
        walk.backgroundAndBack()
        walk.await(PinNumberActivity::class.java)
        repeat(5) { listOf("9", "9", "9", "9").forEach { walk.tap(it); walk.settle(millis = 100) } }
        assertTrue(walk.settle({ "Passcode locked" in walk.texts() }))
        walk.tap("OK")
        logoutPage()

        signedOutAtTheFirstScreen()
        assertEquals("", runBlocking { passwords.getPinStringFlow().first() })
    }
}
