/*
 * Drives the real screens through Screens on an empty compose rule. It seeds two directory users
 * and a root folder, then opens the My tab. The folder is shared with Kim and Lee from its more
 * sheet, Kim is switched to write and the share is confirmed; the store's member list is then
 * checked. The folder is reopened through its manage entry and Kim is removed. Each check reads
 * the same folder object the store holds, so server-side results are read without a request.
 */
package com.rennedex.works.drive.ui.share

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.gson.JsonParser
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.share.manage.my.ManageMyShareActivity
import drive.action.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * My shared folder's members from the start: the My tab, a folder's more sheet and its share entry,
 * the members screen where a member is found, added and given write permission, the share saved; then
 * the shared folder's manage entry, where the member is removed.
 */
@RunWith(RobolectricTestRunner::class)
class MyShareFromTheStartTest {
    /**
     * Empty because every activity is opened by screens.open rather than launched by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun aFolderIsSharedWithAMemberWhoseRoleChangesAndWhoIsRemoved() {
        screens.signedIn()
        val store = DriveServer.store()
        store.directoryUnits.add(JsonParser.parseString(
            """{"id":"u7","type":"USER","name":"Kim","email":"kim@example.com","tenantId":1,"domainId":10}"""))
        store.directoryUnits.add(JsonParser.parseString(
            """{"id":"u8","type":"USER","name":"Lee","email":"lee@example.com","tenantId":1,"domainId":10}"""))
        // Kept so folder.members can be read straight from the store after each save.
        val folder = store.addFolder(DriveServer.ROOT, "Plans")
        val main = screens.openMyTab()

        screens.tapMoreOf(main, "Plans")
        // A folder shared with nobody offers sharing, not the manage entry of a shared folder.
        screens.waitForText(main, "My folder")
        assertFalse(screens.shows(main, "Share my folder"))
        screens.tap(main, "My folder")
        val share = screens.open(ManageMyShareActivity::class.java, screens.started(main, "the share screen"))
        screens.waitForText(share, "Members")
        screens.type(share, "Kim")
        // The typed name also shows in the field, so a result row is present only once the name
        // appears more than once.
        screens.waitFor("the search result") { screens.texts(share).count { it == "Kim" } > 1 }
        screens.tap(share, "Kim")
        // The search hint showing again marks the field as empty before the next name is typed.
        screens.waitForText(share, "Search users, groups or units")
        screens.type(share, "Lee")
        screens.waitFor("the search result") { screens.texts(share).count { it == "Lee" } > 1 }
        screens.tap(share, "Lee")
        screens.waitForText(share, "Search users, groups or units")
        // The icon beside Kim opens the permission choices; Lee is left on the default, which the
        // later check expects as READ.
        screens.tapIconBeside(share, "Kim")
        screens.tap(share, "Solreza folder members solreza write sub")
        screens.tap(share, "OK")
        // Confirming the members brings up the invitation dialog, whose OK saves the share.
        screens.waitForText(share, "Send invitation title")
        screens.tap(share, "OK")
        // Saving is asynchronous, so the test waits for members to appear before comparing the
        // exact set of id and permission pairs.
        screens.waitFor("the share on the server") { folder.members.isNotEmpty() }
        assertEquals(setOf("u7" to "WRITE", "u8" to "READ"), folder.members.map { it.get("id").asString to it.get("permissionType").asString }.toSet())
        screens.waitFor("the screen to close") { share.isFinishing }

        // Now that the folder has members, its more sheet offers the manage entry instead of
        // sharing.
        screens.tapMoreOf(main, "Plans")
        screens.tap(main, "Share my folder")
        val manage = screens.open(ManageMyShareActivity::class.java, screens.started(main, "the share's screen"))
        screens.waitForText(manage, "Kim")
        // Opens the editing mode, recognised by the search hint, where the icon beside a member
        // offers removal.
        screens.tap(manage, "Create group add")
        screens.waitForText(manage, "Search users, groups or units")
        screens.tapIconBeside(manage, "Kim")
        screens.tap(manage, "Solreza folder members remove member sub")
        screens.tap(manage, "OK")
        // Waits for the list to drop from two to one, then checks that only Lee remains, still
        // READ.
        screens.waitFor("the member's removal on the server") { folder.members.size == 1 }
        assertEquals(listOf("u8" to "READ"), folder.members.map { it.get("id").asString to it.get("permissionType").asString })
    }
}
