/*
 * Creates a share drive through the interface. The first screen is set to Favorite, and the main
 * screen's new button leads to the drive form. A name is typed and confirmed, and the test waits
 * for a drive with that name on the server. The form is opened from the intent the main screen
 * started.
 */
package com.rennedex.works.drive.ui.share

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import app.userdata.FirstScreenPreferencesRepository
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.share.manage.syvato.ManageSyvaToActivity
import drive.action.Screens
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * A share drive made from the start: the Favorites tab's new button, its share-drive entry and the
 * drive's form, created on the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ShareDriveFromTheStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Test
    fun aShareDriveIsMadeFromTheNewButton() {
        screens.signedIn()
        // Set before the main screen opens, so it starts on the Favorites tab, whose new button
        // offers the share-drive entry.
        runBlocking { screens.app.graph.get<FirstScreenPreferencesRepository>().setFirstScreen("Favorite") }
        val main = screens.open(MainTabActivity::class.java)

        screens.tap(main, "+")
        screens.tap(main, "Sharing folder")
        val form = screens.open(ManageSyvaToActivity::class.java, screens.started(main, "the share drive form"))
        screens.waitForText(form, "Members only")
        screens.type(form, "Team")
        // Confirm stays disabled until a name is entered; a node counts as enabled when its
        // semantics lack the Disabled property.
        screens.waitFor("the confirm button") {
            compose.onAllNodesWithText("Confirm").fetchSemanticsNodes().any { SemanticsProperties.Disabled !in it.config }
        }
        screens.tap(form, "Confirm")

        val store = DriveServer.store()
        // Matches any stored drive whose name field equals the typed name, so the check does not
        // depend on the drive's generated id.
        screens.waitFor("the drive on the server") { store.shareDrives.values.any { it.get("syvaToName")?.asString == "Team" } }
    }
}
