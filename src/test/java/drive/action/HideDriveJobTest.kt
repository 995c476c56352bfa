package drive.action

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.userdata.UserDataRepository
import com.rennedex.works.drive.TestDevice
import com.google.gson.JsonObject
import com.rennedex.works.drive.ui.MainTabActivity
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * The more sheet of a co-editing drive in the Solreza tab, from its more button: hide, carried out on
 * the drive stand-in; the drive leaves the tab's list of visible drives, and the tab's filter lists it again to show it.
 */
@RunWith(RobolectricTestRunner::class)
class HideDriveJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)
    private val store get() = DriveServer.store()

    @Before
    fun setUp() {
        TestDevice.effectsOnTheMainThread()
        screens.signedIn()
        // The domain uses messages, so the user's data allows the Solreza tab.
        store.user.getAsJsonObject("domainSetting").addProperty("useMessage", true)
        runBlocking { screens.app.graph.get<UserDataRepository>().requestUserData() }
    }

    @Test
    fun theMoreSheetOfACoEditingDriveHidesItFromTheList() {
        val root = store.addFolder(null, "Design")
        val drive = JsonObject().apply {
            addProperty("solrezaDriveId", "c1")
            addProperty("solrezaSpaceId", "sp1")
            addProperty("type", "GROUP")
            addProperty("tenantId", 1)
            addProperty("domainId", 1)
            addProperty("createdTime", root.createdTime)
            addProperty("rootFileId", root.id)
            addProperty("resourceLocation", DriveServer.RL)
            addProperty("solrezaDriveName", "Design")
            addProperty("sendUploadNotification", false)
            addProperty("useLink", true)
            addProperty("myRole", "MEMBER")
        }
        store.solrezaDrives.add(drive)
        val main = screens.open(MainTabActivity::class.java)
        screens.tap(main, "Solreza")

        screens.tapMoreOf(main, "Design")
        screens.tap(main, "Groupware integration folder hide")
        screens.tap(main, "OK")

        screens.waitFor("the drive hidden and gone from the list") {
            drive.get("hidden")?.asBoolean == true && !screens.shows(main, "Design")
        }

        // The tab's filter lists the hidden drives too, and the drive's more sheet shows it again.
        screens.tap(main, "pinned_7f140436")
        screens.tapMoreOf(main, "Design")
        screens.tap(main, "Groupware integration folder show")
        screens.tap(main, "OK")
        screens.waitFor("the drive shown") { drive.get("hidden")?.asBoolean == false }
    }
}
