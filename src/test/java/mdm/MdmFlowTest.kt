package mdm

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.mdm.preferences.MdmPreferencesRepository
import app.mdm.thirdparty.MdmFindCodeGenerator
import app.userdata.UserDataRepository
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.google.gson.JsonArray
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The third-party MDM check as BaseActivity starts it (the graph's MdmFlowController): the domain's
 * MDM type comes from the drive stand-in's user data, the code from the managed configuration, and
 * the auth stand-in validates it.
 */
@RunWith(RobolectricTestRunner::class)
class MdmFlowTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val login get() = LoginManager.getOrCreate(app)
    private val mdmPreferences get() = app.graph.get<MdmPreferencesRepository>()

    @Before
    fun thirdPartyDomain() = runBlocking {
        DriveServer.store().reset()
        val functions = DriveServer.store().user.getAsJsonObject("serviceFunction")
        functions.add("onFunctionCodes", JsonArray().apply { add("F015") })
        functions.add("functionValues", JsonArray().apply { add("F015_3RDPARTY") })
        login.accountManager.registerAccount(
            LoginType.USER_ID, LoginSuccessResult(userIdNo = 1001L, domainId = 10, tenantId = 1, email = "user@example.com")
        ) { }
        app.graph.get<UserDataRepository>().requestUserData()
        val restrictions = app.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        shadowOf(restrictions).setApplicationRestrictions(Bundle().apply { putString("authCode", "device-42") })
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /**
     * Under Robolectric the login library's WebView logout never loads its page, so the logout ends
     * in its timeout failure; the failure path still wipes the account's data and relaunches the app.
     */
    @Test
    fun aCodeTheDomainRefusesWipesTheAccountAndRelaunches() {
        val userData = app.graph.get<UserDataRepository>()
        app.graph.get<MdmFlowController>().start()
        var relaunch: android.content.Intent? = null
        settle {
            relaunch = relaunch ?: shadowOf(app).nextStartedActivity
            relaunch != null && runBlocking { userData.getMdmType().first() }.isEmpty()
        }
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)?.component, relaunch?.component)
        assertEquals("", runBlocking { userData.getMdmType().first() })
    }

    @Test
    fun aCodeTheDomainAcceptsIsRememberedAndKeepsTheAccount() {
        DriveServer.store().mdmThirdPartyCodes.add(app.graph.get<MdmFindCodeGenerator>().findCode()!!)
        app.graph.get<MdmFlowController>().start()
        settle { runBlocking { mdmPreferences.observeHasHistory().first() } == true }
        assertEquals(true, runBlocking { mdmPreferences.observeHasHistory().first() })
        assertNotNull(login.currentAccount)
    }
}
