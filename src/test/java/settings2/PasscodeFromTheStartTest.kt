/*
 * Tests the passcode lock through AppWalk, which opens started screens and hands results back as a
 * device would. Every test empties the DriveServer store first, then resets the device and signs
 * in, and walk.close destroys all screens afterwards. The helper settings walks from the More tab
 * to SettingsActivity, and pad taps digit labels one at a time. storedPasscode writes directly to
 * the repositories what setting a four-digit code leaves behind, so tests about an existing code
 * skip the setup screens. The last test closes every screen and relaunches, so the forced passcode
 * is met at the start.
 */
package settings2

import app.passwd.PasswordDataRepository
import app.userdata.SettingsPreferencesRepository
import com.google.gson.JsonArray
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.passwd.PinChangeActivity
import com.rennedex.works.drive.ui.passwd.PinNumberActivity
import com.rennedex.works.drive.ui.passwd.PinStringActivity
import com.rennedex.works.drive.ui.settings.SettingsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.drive.DriveServer

/**
 * The passcode lock as the user meets it after signing in from the start: set from the settings,
 * asked again when the app comes back, changed and turned off from the settings, an alphanumeric one
 * (the domain's format) set from the settings and given up after the last wrong try, and set at the
 * start when the domain forces an alphanumeric passcode. The stored code goes through KeystoreCipher over the
 * keystore stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class PasscodeFromTheStartTest {
    private val walk = AppWalk()
    private val passwords get() = walk.app.graph.get<PasswordDataRepository>()
    private val preferences get() = walk.app.graph.get<SettingsPreferencesRepository>()

    @Before
    fun reset() = DriveServer.store().reset()

    @After
    fun close() = walk.close()

    private fun settings() {
        walk.tap("More")
        // The Whole setting entry can appear only after the More tab composes, so it is waited for
        // before the tap.
        walk.settle({ "Whole setting" in walk.texts() })
        walk.tap("Whole setting")
        walk.await(SettingsActivity::class.java, "Passcode lock")
    }

    /**
     * The 100 ms settle after each tap lets the pad take a digit before the next one is tapped.
     */
    private fun pad(vararg digits: String) = digits.forEach { walk.tap(it); walk.settle(millis = 100) }

    /** The state a passcode set earlier leaves (what PinActivityViewModel stores). */
    private fun storedPasscode() = runBlocking {
        // The stored form is the digits as a list's text, the same string the first test expects
        // after typing 1 2 3 4.
        passwords.setPinString("[1, 2, 3, 4]")
        preferences.setUsePasscodeLock(true)
        preferences.setCurrentPasscodeType("F018_NF4|5")
    }

    @Test
    fun aPasscodeSetInTheSettingsIsKeptSealed() {
        walk.device().signIn()
        settings()
        walk.tap("Passcode lock")
        walk.await(PinNumberActivity::class.java)
        pad("1", "2", "3", "4")
        // The code is typed twice, as entry and then confirmation; landing on SettingsActivity
        // showing Change passcode shows it was taken.
        pad("1", "2", "3", "4")
        walk.await(SettingsActivity::class.java, "Change passcode")
        assertEquals("[1, 2, 3, 4]", runBlocking { passwords.getPinStringFlow().first() })
        assertTrue(runBlocking { preferences.usePasscodeLockFlow.first() })
    }

    @Test
    fun theAppComingBackAsksForThePasscodeAndAWrongOneIsRefused() {
        walk.device().signIn()
        storedPasscode()
        // Every screen stops and the top one resumes, which is what must bring up the PIN screen.
        walk.backgroundAndBack()
        walk.await(PinNumberActivity::class.java, walk.app.getString(com.rennedex.works.drive.R.string.drive_pin_title))
        pad("9", "9", "9", "9")
        // Gives the wrong code a full second to be handled, after which the PIN screen must still
        // be on top.
        walk.settle(millis = 1000)
        assertEquals(PinNumberActivity::class.java, walk.top.javaClass)
        pad("1", "2", "3", "4")
        walk.await(MainTabActivity::class.java)
    }

    @Test
    fun changingThePasscodeAsksTheOldOneThenTheNewOneTwice() {
        walk.device().signIn()
        storedPasscode()
        settings()
        walk.tap("Change passcode")
        walk.await(PinNumberActivity::class.java, walk.app.getString(com.rennedex.works.drive.R.string.drive_pin_title))
        pad("1", "2", "3", "4")
        // The title changes from drive_pin_title to drive_pin_change only once the old code has
        // been accepted.
        walk.await(PinNumberActivity::class.java, walk.app.getString(com.rennedex.works.drive.R.string.drive_pin_change))
        pad("5", "6", "7", "8")
        pad("5", "6", "7", "8")
        walk.await(SettingsActivity::class.java)
        // The new code may be written after the screen closes, so it is polled rather than read
        // once.
        assertTrue(walk.settle({ runBlocking { passwords.getPinStringFlow().first() } == "[5, 6, 7, 8]" }))
        // Any PinChangeActivity still in the stack must be finishing.
        assertTrue(walk.stack.none { it is PinChangeActivity && !it.isFinishing })
    }

    @Test
    fun turningTheLockOffAsksForThePasscode() {
        walk.device().signIn()
        storedPasscode()
        settings()
        walk.tap("Passcode lock")
        walk.await(PinNumberActivity::class.java, walk.app.getString(com.rennedex.works.drive.R.string.drive_pin_title))
        pad("1", "2", "3", "4")
        walk.await(SettingsActivity::class.java)
        // Turning the lock off asks only for the current code, and the Change passcode entry must
        // disappear with the flag.
        assertTrue(walk.settle({ !runBlocking { preferences.usePasscodeLockFlow.first() } && "Change passcode" !in walk.texts() }))
    }

    @Test
    fun anAlphanumericPasscodeSetInTheSettingsIsGivenUpAfterTheLastWrongTry() {
        // Only functionValues is given here, and with it the settings' Passcode lock opens
        // PinStringActivity instead of the number pad.
        DriveServer.store().user.getAsJsonObject("serviceFunction").add("functionValues", JsonArray().apply { add("F018_AF8|5") })
        walk.device().signIn()
        settings()
        walk.tap("Passcode lock")
        walk.await(PinStringActivity::class.java)
        walk.type("abcd1234", 0)
        // Field 0 and field 1 are the screen's first two text fields: the entry and its
        // confirmation.
        walk.type("abcd1234", 1)
        walk.tap("OK")
        walk.await(SettingsActivity::class.java, "Change passcode")
        walk.backgroundAndBack()
        walk.await(PinStringActivity::class.java, "Enter passcode")
        // After five wrong tries the screen must show Passcode locked.
        repeat(5) { walk.type("wrong123"); walk.tap("OK"); walk.settle(millis = 300) }
        walk.await(PinStringActivity::class.java, "Passcode locked")
        walk.tap("OK")
        // The screen hands back extra_should_init_pin: the passcode is cleared on the way to the logout.
        assertTrue(walk.settle({ runBlocking { !preferences.usePasscodeLockFlow.first() && passwords.getPinStringFlow().first().isEmpty() } }))
    }

    @Test
    fun aDomainForcingAnAlphanumericPasscodeHasItSetAtTheNextStart() {
        val functions = DriveServer.store().user.getAsJsonObject("serviceFunction")
        functions.add("onFunctionCodes", JsonArray().apply { add("F018") })
        functions.add("functionValues", JsonArray().apply { add("F018_AF8|5") })
        walk.device().signIn()
        // Closing every screen, as when the task is removed, makes the launch intent below start a
        // fresh splash while the user stays signed in.
        walk.close()

        walk.open(walk.app.packageManager.getLaunchIntentForPackage(walk.app.packageName)!!)
        // The first OK shown is tapped to reach PinStringActivity; the message above it is not
        // checked.
        walk.settle({ "OK" in walk.texts() })
        walk.tap("OK")
        walk.await(PinStringActivity::class.java)
        walk.type("abcd1234", 0)
        walk.type("abcd1234", 1)
        walk.tap("OK")
        // The passcode screen closes once the code is set, and the splash goes on.
        assertTrue(walk.settle({ walk.stack.none { it is PinStringActivity } && runBlocking { passwords.getPinStringFlow().first() }.isNotEmpty() }))
        // Each character becomes a list element, so "abcd1234" is stored as "[a, b, c, d, 1, 2, 3,
        // 4]".
        assertEquals("[a, b, c, d, 1, 2, 3, 4]", runBlocking { passwords.getPinStringFlow().first() })
        // The stored passcode type equals the domain's functionValues entry.
        assertEquals("F018_AF8|5", runBlocking { preferences.currentPasscodeType.first() })
    }
}
