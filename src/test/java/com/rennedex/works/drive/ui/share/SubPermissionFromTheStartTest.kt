package com.rennedex.works.drive.ui.share

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import com.rennedex.works.drive.TestDevice
import drive.action.Screens
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A share drive folder's own permission from the start: the Shared tab, the drive, the folder's more
 * sheet and its permission entry, which lists the folder's members from the drive stand-in; the
 * folder's own permission turned off and saved.
 */
@RunWith(RobolectricTestRunner::class)
class SubPermissionFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun aFoldersPermissionOpensFromItsMoreSheet() {
        screens.signedIn()
        val folder = shareDriveWithFolder(screens.app)
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "Shared")
        screens.tap(main, "Team")
        screens.tapMoreOf(main, "Plans")
        screens.tap(main, "Permission setting")
        val permission = screens.open(SubPermissionActivity::class.java, screens.started(main, "the permission screen"))

        screens.waitForText(permission, "Plans")
        screens.waitForText(permission, "Kim")

        // The folder's own permission turned off (the dialog's confirm) and saved.
        compose.onNode(isToggleable()).performClick()
        screens.tap(permission, "pinned_7f1400b7")
        screens.tap(permission, "Confirm")
        screens.waitFor("the folder's members gone from the server") { folder.members.isEmpty() }
        screens.waitFor("the screen to close") { permission.isFinishing }
    }
}
