package com.rennedex.works.drive.ui.share

import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.detail.DetailActivity
import com.rennedex.works.drive.ui.share.member.MemberActivity
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.TestDevice
import drive.action.Screens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A share drive's members from the start: the Shared tab, a folder's more sheet, its detail page's
 * info tab and the owner row, which opens the drive's administrators from the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MemberFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun theOwnerRowOfADetailPageListsTheDrivesAdministrators() {
        screens.signedIn(account = false)
        TestDevice.signIn(screens.app)
        shareDriveWithFolder(screens.app)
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

        // The rule's dispatcher resumes a screen's effect collector on the thread that answered (the
        // app's recomposer resumes it on the main thread), so the members screen's navigation is
        // let through as the main thread's here.
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            override fun isMainThread() = true
        })
        try {
            val members = screens.open(MemberActivity::class.java, intent)
            screens.waitForText(members, "Park")
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
    }
}
