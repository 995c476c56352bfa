/*
 * Renames an existing share drive through its manage form. shareDriveWithFolder creates the drive,
 * and the Shared tab's more sheet opens the form. The name is replaced and confirmed, and the
 * drive's JSON on the server is polled for the new name. The drive object is taken before the
 * interface runs and read again in the final wait, so the check sees the server's own record
 * change.
 */
package com.rennedex.works.drive.ui.share

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.share.manage.syvato.ManageSyvaToActivity
import drive.action.Screens
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * A share drive changed from the start: the Shared tab, the drive's more sheet and its manage entry open
 * the drive's form for a change; the new name is saved on the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ShareDriveModifyFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun aShareDrivesNameIsChangedFromItsMoreSheet() {
        screens.signedIn()
        shareDriveWithFolder(screens.app)
        // single() fails unless exactly one share drive exists, so the store must hold only the
        // drive just made.
        val drive = DriveServer.store().shareDrives.values.single()
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "Shared")
        screens.tapMoreOf(main, "Team")
        screens.tap(main, "Sharing folder manage")
        val form = screens.open(ManageSyvaToActivity::class.java, screens.started(main, "the share drive form"))
        // Waiting for the current name ensures the form has loaded the drive before typing sets
        // the new one.
        screens.waitForText(form, "Team")
        screens.type(form, "Team B")
        // Confirm turns enabled only after the edit, so tapping it earlier would submit nothing.
        screens.waitFor("the confirm button") {
            compose.onAllNodesWithText("Confirm").fetchSemanticsNodes().any { SemanticsProperties.Disabled !in it.config }
        }
        screens.tap(form, "Confirm")

        screens.waitFor("the new name on the server") { drive.get("syvaToName")?.asString == "Team B" }
    }
}
