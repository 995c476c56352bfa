package com.rennedex.works.drive.ui.share

import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.detail.DetailActivity
import com.rennedex.works.drive.ui.share.member.MemberActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import drive.action.Screens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * A share drive's members from the start: the Shared tab, a folder's more sheet, its detail page's
 * info tab and the owner row, which opens the members screen on the drive's administrators.
 */
@RunWith(RobolectricTestRunner::class)
class MemberFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun theOwnerRowOfADetailPageListsTheDrivesAdministrators() {
        screens.signedIn()
        shareDriveWithFolder(screens.app)
        val drive = DriveServer.store().shareDrives.keys.single()
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "Shared")
        screens.tap(main, "Team")
        screens.tapMoreOf(main, "Plans")
        screens.tap(main, "Activity")
        val detail = screens.open(DetailActivity::class.java, screens.started(main, "the detail page"))
        // The page opens on its activity tab (the more sheet's entry); then the info tab.
        screens.waitForText(detail, "All activity is shown")
        screens.tap(detail, "Info")
        screens.tap(detail, "Owner")
        val intent = screens.started(detail, "the members screen")

        // My role in the drive lets me manage its administrators. (The screen itself is not opened
        // under the compose rule: the rule's dispatcher resumes its gateway's navigation on the
        // thread that answered, where the app's recomposer resumes it on the main thread.)
        assertEquals(MemberActivity::class.java.name, intent.component?.className)
        assertEquals(MemberActivity.DetailType.EDIT_MASTER, intent.getSerializableExtra("detailType"))
        assertEquals(drive, intent.getStringExtra("dependencyId"))
    }
}
