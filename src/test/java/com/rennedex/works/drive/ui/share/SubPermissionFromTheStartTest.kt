package com.rennedex.works.drive.ui.share

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import com.rennedex.works.drive.TestDevice
import com.google.gson.JsonParser
import stubs.drive.DriveServer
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
 * folder's own permission turned off and saved. A folder with no permission of its own gets members set.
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
        // The view-members row shows the drive's members above the folder.
        screens.tap(permission, "pinned_7f1403a7")
        screens.waitForText(permission, "Park")
        permission.onBackPressedDispatcher.onBackPressed()
        screens.waitForText(permission, "Kim")

        // The folder's own permission turned off (the dialog's confirm) and saved.
        compose.onNode(isToggleable()).performClick()
        screens.tap(permission, "pinned_7f1400b7")
        screens.tap(permission, "Confirm")
        screens.waitFor("the folder's members gone from the server") { folder.members.isEmpty() }
        screens.waitFor("the screen to close") { permission.isFinishing }
    }

    @Test
    fun aFolderWithoutItsOwnPermissionGetsMembersSet() {
        screens.signedIn()
        shareDriveWithFolder(screens.app)
        val store = DriveServer.store()
        store.directoryUnits.add(JsonParser.parseString(
            """{"id":"u8","type":"USER","name":"Lee","email":"lee@example.com","tenantId":1,"domainId":10}"""))
        val specs = store.addFolder(store.shareDrives.values.single().get("rootFileId").asString, "Specs")
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "Shared")
        screens.tap(main, "Team")
        screens.tapMoreOf(main, "Specs")
        screens.tap(main, "Permission setting")
        val permission = screens.open(SubPermissionActivity::class.java, screens.started(main, "the permission screen"))

        // No permission of its own: the switch is off and the set-members button opens the members screen.
        screens.waitForText(permission, "Specs")
        screens.tap(permission, "pinned_7f1403a7")
        screens.waitForText(permission, "Search users, groups or units")
        screens.type(permission, "Lee")
        screens.waitFor("the search result") { screens.texts(permission).count { it == "Lee" } > 1 }
        screens.tap(permission, "Lee")
        screens.waitForText(permission, "lee@example.com")
        screens.tap(permission, "OK")
        screens.waitForText(permission, "Specs")
        compose.onNode(isToggleable()).performClick()
        screens.tap(permission, "pinned_7f1400b7")
        screens.tap(permission, "Confirm")
        screens.waitFor("Lee on the folder") { specs.members.map { it.get("id").asString } == listOf("u8") }
    }
}
