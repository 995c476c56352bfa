package com.rennedex.works.drive.ui.share

import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.detail.DetailActivity
import com.rennedex.works.drive.ui.share.member.MemberActivity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.text.AnnotatedString
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.intercept.Interceptor
import com.rennedex.works.drive.common.api.model.DirectoryUnit
import member.SearchResultList
import uimodel.FailsUiState
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.gson.JsonParser
import com.rennedex.works.drive.TestDevice
import drive.action.Screens
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * A share drive's administrators from the start: the Shared tab, a folder's more sheet, its detail
 * page's info tab and the owner row, which opens the members screen on the drive's administrators;
 * one found in the directory and added, one removed, saved as the screen is left. A file's owner row
 * lists them read-only. A search result row loads the unit's profile image.
 */
@RunWith(RobolectricTestRunner::class)
class MemberFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    @Test
    fun theDrivesAdministratorsAreChangedFromTheOwnerRowOfADetailPage() {
        screens.signedIn()
        shareDriveWithFolder(screens.app)
        val drive = DriveServer.store().shareDrives.keys.single()
        val me = DriveServer.store().user.get("userId").asString
        DriveServer.store().directoryUnits.add(JsonParser.parseString(
            """{"id":"u8","type":"USER","name":"Lee","email":"lee@example.com","tenantId":1,"domainId":10}"""))
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "Shared")
        screens.tap(main, "Team")
        val intent = ownerRowOf(main, "Plans")

        // My role in the drive lets me manage its administrators: Lee found and added, Park removed.
        assertEquals(MemberActivity::class.java.name, intent.component?.className)
        assertEquals(MemberActivity.DetailType.EDIT_MASTER, intent.getSerializableExtra("detailType"))
        val members = screens.open(MemberActivity::class.java, intent)
        screens.waitForText(members, "Park")
        screens.type(members, "Lee")
        screens.waitFor("the search result") { screens.texts(members).count { it == "Lee" } > 1 }
        screens.tap(members, "Lee")
        screens.waitForText(members, "Park")
        screens.tapIconBeside(members, "Park")
        screens.waitFor("Park's removal") { "Park" !in screens.texts(members) }
        members.onBackPressedDispatcher.onBackPressed()
        screens.waitFor("the admins on the server") {
            DriveServer.store().shareDrives[drive]!!.getAsJsonArray("administrators").map { it.asJsonObject.get("id").asString }.toSet() == setOf(me, "u8")
        }
    }

    @Test
    fun aFilesOwnerRowListsTheDrivesAdministrators() {
        screens.signedIn()
        val folder = shareDriveWithFolder(screens.app)
        DriveServer.store().addFile(folder.id, "plan.txt", "p".toByteArray())
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "Shared")
        screens.tap(main, "Team")
        screens.tap(main, "Plans")
        val intent = ownerRowOf(main, "plan.txt")

        assertEquals(MemberActivity.DetailType.VIEW_MASTER, intent.getSerializableExtra("detailType"))
        val members = screens.open(MemberActivity::class.java, intent)
        screens.waitForText(members, "Park")
    }

    @Test
    fun aSearchResultRowLoadsTheUnitsProfileImage() {
        val loads = mutableListOf<Any>()
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(screens.app).components {
            add(object : Interceptor { override suspend fun intercept(chain: Interceptor.Chain) = chain.also { loads += it.request.data }.proceed() })
        }.build())
        val lee = DirectoryUnit("u8", "USER", "Lee", "lee@example.com", null, null, null, 1, 10, "file:///lee.png", null, null, null, null)
        screens.open(ComponentActivity::class.java).setContent { SearchResultList(listOf(FailsUiState(AnnotatedString("Lee"), lee))) {} }
        screens.waitFor("the avatar's load") { loads.isNotEmpty() }
        SingletonImageLoader.reset()
        assertEquals(listOf<Any>("file:///lee.png"), loads)
    }

    /** The item's more sheet > Activity opens its detail page; the info tab's owner row starts the members screen. */
    private fun ownerRowOf(main: MainTabActivity, name: String): Intent {
        screens.tapMoreOf(main, name)
        screens.tap(main, "Activity")
        val detail = screens.open(DetailActivity::class.java, screens.started(main, "the detail page"))
        // The page opens on its activity tab (the more sheet's entry); then the info tab.
        screens.waitForText(detail, "All activity is shown")
        screens.tap(detail, "Info")
        screens.tap(detail, "Owner")
        return screens.started(detail, "the members screen")
    }
}
