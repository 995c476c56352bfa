package com.rennedex.works.drive.ui.share

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.google.gson.JsonParser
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
 * A share drive's members from the start: the Shared tab, the drive's more sheet and its manage entry;
 * a member found in the directory and added, then named in the drive's member list, where the member's
 * permission is changed to write and kept. (Its own class: after it, another share drive walk in the
 * same process no longer lists its drive on the Shared tab.)
 */
@RunWith(RobolectricTestRunner::class)
class ShareDriveMemberFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    // The form's confirm, once the change has made it enabled.
    private fun confirm(form: ManageSyvaToActivity) {
        screens.waitFor("the confirm button") {
            compose.onAllNodesWithText("Confirm").fetchSemanticsNodes().any { SemanticsProperties.Disabled !in it.config }
        }
        screens.tap(form, "Confirm")
    }

    @Test
    fun aDriveMembersPermissionIsChangedAndKept() {
        screens.signedIn()
        shareDriveWithFolder(screens.app)
        val drive = DriveServer.store().shareDrives.values.single()
        DriveServer.store().directoryUnits.add(JsonParser.parseString(
            """{"id":"u8","type":"USER","name":"Lee","email":"lee@example.com","tenantId":1,"domainId":10}"""))
        val main = screens.open(MainTabActivity::class.java)
        fun lee() = drive.getAsJsonArray("members").map { it.asJsonObject }.singleOrNull { it.get("id").asString == "u8" }

        // Lee added to the drive's members from its manage entry.
        screens.tap(main, "Shared")
        screens.tapMoreOf(main, "Team")
        screens.tap(main, "Sharing folder manage")
        var form = screens.open(ManageSyvaToActivity::class.java, screens.started(main, "the share drive form"))
        screens.tap(form, "Members (0)")
        screens.type(form, "Lee")
        screens.waitFor("the search result") { screens.texts(form).count { it == "Lee" } > 1 }
        screens.tap(form, "Lee")
        screens.waitForText(form, "lee@example.com")
        screens.tap(form, "OK")
        confirm(form)
        screens.waitFor("Lee among the drive's members") { lee() != null }

        // The drive's member list names Lee; Lee's permission changed to write is kept.
        screens.tapMoreOf(main, "Team")
        screens.tap(main, "Sharing folder manage")
        form = screens.open(ManageSyvaToActivity::class.java, screens.started(main, "the share drive form"))
        screens.tap(form, "Members (1)")
        screens.tapIconBeside(form, "Lee")
        screens.tap(form, "Solreza folder members solreza write sub")
        screens.tap(form, "OK")
        screens.waitForText(form, "Exit confirm title")
        screens.tap(form, "OK")
        confirm(form)
        screens.waitFor("Lee's write permission on the server") { lee()?.get("permissionType")?.asString == "WRITE" }
    }
}
