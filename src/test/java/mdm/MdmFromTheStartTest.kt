package mdm

import android.os.Bundle
import app.mdm.preferences.MdmPreferencesRepository
import com.belmevik.workslogin.common.coresupport.MacUtils
import com.google.common.io.BaseEncoding
import app.userdata.UserDataRepository
import com.belmevik.workslogin.LoginManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.rennedex.works.drive.push.DriveFirebaseMessagingService
import com.rennedex.works.drive.LastWebView
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.OnboardingActivity
import com.rennedex.works.drive.ui.SplashActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings2.AppWalk
import stubs.drive.DriveServer
import stubs.login.LoginServerStub

/**
 * The MDM gates as the app meets them after signing in from the start: the main tabs' screen starts
 * the third-party check (the domain's MDM type from the drive stand-in's user data, the code from the
 * device's managed configuration, validated by the auth stand-in), and a wipe command pushed to the
 * device through the app's messaging service.
 */
@RunWith(RobolectricTestRunner::class)
class MdmFromTheStartTest {
    private val walk = AppWalk()
    private val login get() = LoginManager.getOrCreate(walk.app)
    private val userData get() = walk.app.graph.get<UserDataRepository>()

    @Before
    fun reset() = DriveServer.store().reset()

    @After
    fun close() = walk.close()

    private fun thirdPartyDomain() {
        val functions = DriveServer.store().user.getAsJsonObject("serviceFunction")
        functions.add("onFunctionCodes", JsonArray().apply { add("F015") })
        functions.add("functionValues", JsonArray().apply { add("F015_3RDPARTY") })
        walk.device(Bundle().apply { putString("authCode", "device-42") })
    }

    /**
     * The refusal logs out through the sign-in service's logout page (the stand-in plays the browser),
     * wipes the account's data and relaunches the app, whose splash tells of the block; its OK ends at
     * the first screen, signed out.
     */
    @Test
    fun aCodeTheDomainRefusesSignsTheUserOutToTheFirstScreen() {
        thirdPartyDomain()
        walk.signIn()
        assertTrue(walk.settle({ LastWebView.logoutPage() != null }))
        LoginServerStub.openPage(LastWebView.logoutPage()!!, emptyMap())
        assertTrue(walk.settle({ walk.top is SplashActivity && "OK" in walk.texts() }))
        assertEquals("", runBlocking { userData.getMdmType().first() })
        walk.tap("OK")
        walk.await(OnboardingActivity::class.java, "Log in with a domain")
        assertNull(login.currentAccount)
    }

    @Test
    fun aCodeTheDomainAcceptsIsRememberedAndKeepsTheUserIn() {
        thirdPartyDomain()
        // The code the domain's administrator registered for this user and device.
        DriveServer.store().mdmThirdPartyCodes.add(BaseEncoding.base64().encode(MacUtils.computeMac("1001", "device-42")))
        walk.signIn()
        val mdm = walk.app.graph.get<MdmPreferencesRepository>()
        assertTrue(walk.settle({ runBlocking { mdm.observeHasHistory().first() } == true }))
        assertTrue(walk.top is MainTabActivity)
        assertNotNull(login.currentAccount)
    }

    /**
     * The wipe logs out (under Robolectric the WebView logout times out, and its failure path wipes
     * too), clears the user's data and relaunches the app from its splash.
     */
    @Test
    fun aWipeCommandPushedToTheDeviceClearsTheUsersDataAndRelaunches() {
        walk.device().signIn()
        val before = walk.stack.toList()
        val push = Robolectric.buildService(DriveFirebaseMessagingService::class.java).create().get()
        push.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("sType", "32")
            putString("nType", "70")
            putString("userNo", "1001")
            putString("command_code", "1003")
        }))
        var wiped = false
        assertTrue(walk.settle({
            wiped = wiped || runBlocking { userData.getId().first() } == ""
            wiped && walk.stack.any { it is SplashActivity && it !in before }
        }, 30_000))
    }
}
