/*
 * Checks that an upload picked on the My tab is held back on a cellular network while the
 * mobile-data setting is off, and proceeds once the dialog's button is tapped. The test switches
 * the setting off, marks the active network as cellular with internet, and answers the + menu's
 * file picker with a FileProvider URI. It waits for the dialog and confirms nothing has reached
 * DriveServer's store yet. Tapping the button then sends the file and leaves the setting switched
 * on.
 */
package app.transfer

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.content.FileProvider
import app.userdata.SettingsPreferencesRepository
import drive.action.Screens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.drive.DriveServer
import java.io.File

/**
 * The mobile-data rule of transfers: on a mobile network with mobile data for transfers switched off,
 * an upload chosen on the My tab waits behind the "Upload with mobile data" dialog, and goes to the
 * drive stand-in once the user allows mobile data there.
 */
@RunWith(RobolectricTestRunner::class)
class UploadMobileDataRuleTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    /**
     * A getter, so each read queries the store afresh; it serves both as a polling condition and
     * as an assertion.
     */
    private val uploaded get() = DriveServer.store().files.values.any { it.name == "mobile.txt" && it.content != null }

    @Test
    fun anUploadOnMobileDataWaitsUntilTheUserAllowsIt() {
        screens.signedIn()
        val settings = screens.app.graph.get<SettingsPreferencesRepository>()
        // runBlocking stores the setting before any screen is opened.
        runBlocking { settings.setUseMobileDataForFileTransfer(false) }
        val cm = screens.app.getSystemService(ConnectivityManager::class.java)!!
        val mobile = ShadowNetworkCapabilities.newInstance()
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are attached to cm.activeNetwork, the network the app sees as active.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, mobile)
        val local = File(Environment.getExternalStorageDirectory(), "mobile.txt").apply { writeText("mobile words") }
        val uri = FileProvider.getUriForFile(screens.app, "com.rennedex.works.drive.line.file.provider", local)
        val main = screens.openMyTab()

        screens.tap(main, "+")
        screens.tap(main, "File")
        // Answers the picker the My tab started with RESULT_OK and the file's URI, as if the user
        // had picked the file.
        shadowOf(main).receiveResult(screens.started(main, "the file picker"), Activity.RESULT_OK, Intent().setData(uri))
        screens.waitForText(main, "Mobile data use for transfers is off. Use mobile data?")
        // The dialog is already showing while nothing has been uploaded, so the upload is waiting
        // on the dialog.
        assertFalse(uploaded)

        screens.tap(main, "Upload with mobile data")
        screens.waitFor("the upload on the drive") { uploaded }
        // Tapping the dialog button also persists the mobile-data setting as true.
        assertTrue(runBlocking { settings.useMobileDataForFileTransferFlow.first() })
    }
}
