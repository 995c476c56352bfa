/*
 * Drives the app's settings screens end to end under Robolectric on a 400×1400 dp screen, going
 * through the shared AppWalk helper against DriveServer and NoticeServer state. Before each test
 * the drive store is reset to one 1536-byte root file and the device signs in. After each test the
 * walk's screens are closed and published notices are cleared. Most tests reach SettingsActivity
 * through settings(), tap a row by its text, and then check either what the screen shows or what
 * the store recorded. The offline access screen is opened straight from its intent instead.
 */
package settings2

import android.content.Intent
import app.notice.ServerConfig
import com.google.gson.JsonObject
import com.rennedex.works.drive.ui.settings.SettingUpdateInfoActivity
import com.rennedex.works.drive.ui.settings.SettingsActivity
import com.rennedex.works.drive.ui.settings.SettingsAppInfoActivity
import com.rennedex.works.drive.ui.settings.SettingsLicensesActivity
import com.rennedex.works.drive.ui.settings.SettingsCacheActivity
import com.rennedex.works.drive.ui.settings.SettingsNotificationsActivity
import com.rennedex.works.drive.ui.settings.SettingsOfflineAccessActivity
import com.rennedex.works.drive.ui.settings.SettingsRevisionActivity
import com.rennedex.works.drive.ui.settings.SettingsStorageActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.drive.DriveServer
import stubs.server.NoticeServer
import java.io.File

/**
 * The settings as the user reaches them: the More tab's settings button opens SettingsActivity, and
 * its rows open each screen, against the drive and notice stand-ins, signed in with no passcode and
 * no MDM on the domain (the gates run and let the user through).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class SettingsFromTheStartTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own walk and the screens it
     * opened.
     */
    private val walk = AppWalk()

    @Before
    fun signedIn() {
        // The reset comes first so each test sees only this file; 1536 bytes is 1.5 KB (1536 /
        // 1024), the figure the storage and offline checks look for.
        DriveServer.store().reset()
        DriveServer.store().addFile(DriveServer.ROOT, "a.txt", ByteArray(1536))
        walk.device().signIn()
    }

    @After
    fun clear() {
        // Clearing notices keeps the update notice published by the app info test from reaching
        // later tests.
        walk.close()
        NoticeServer.clear()
    }

    /** The settings screen, from the main tabs' More tab and its settings button. */
    private fun settings() {
        walk.tap("More")
        // The More tab fills in after the tap, so the test waits for the button's text before
        // tapping it.
        walk.settle({ "Whole setting" in walk.texts() })
        walk.tap("Whole setting")
        // Waiting for the Storage row shows SettingsActivity is up; every test that calls this
        // taps a row right after.
        walk.await(SettingsActivity::class.java, "Storage")
    }

    @Test
    fun theMoreTabsSettingsButtonOpensTheSettingsWithTheUsersStorage() {
        settings()
        // The used size shows only once the store's 1536-byte file is counted, as 1.5 KB.
        walk.await(SettingsActivity::class.java, "1.5 KB")
        assertTrue(walk.texts().containsAll(listOf("Passcode lock", "Version management", "Notifications", "Cache", "App info")))
    }

    @Test
    fun theStorageRowShowsTheServersQuota() {
        settings()
        walk.tap("Storage")
        walk.await(SettingsStorageActivity::class.java, "30 GB")
        // The storage screen must list the used 1.5 KB in exactly two places; the texts are the
        // failure message, so a wrong count shows what was on screen.
        assertTrue(walk.texts().toString(), walk.texts().count { it == "1.5 KB" } == 2)
    }

    @Test
    fun turningVersionsOffIsConfirmedAndReachesTheServer() {
        settings()
        walk.tap("Version management")
        walk.await(SettingsRevisionActivity::class.java)
        walk.settle({ walk.texts().isNotEmpty() })
        walk.tap(walk.app.getString(com.rennedex.works.drive.R.string.settingOldVersionSaving))
        // Turning saving off asks for confirmation; the delete button gives it.
        walk.tap(walk.app.getString(com.rennedex.works.drive.R.string.delete))
        // The store keeps the setting in the user JSON under drive.useRevision; settle polls until
        // the change reaches it, and its result is what is asserted.
        assertTrue(walk.settle({ !DriveServer.store().user.getAsJsonObject("drive").get("useRevision").asBoolean }))
    }

    @Test
    fun theNotificationRowsReachTheServers() {
        settings()
        walk.tap("Notifications")
        walk.await(SettingsNotificationsActivity::class.java, "Shared folders")
        walk.tap("Shared folders")
        // The key is absent until the app writes it, so waiting on has() catches the write before
        // its value is checked.
        assertTrue(walk.settle({ DriveServer.store().user.getAsJsonObject("drive").has("sendFolderShareNotification") }))
        // The domain had no folder-share notices on, so the row turns them on.
        assertTrue(DriveServer.store().user.getAsJsonObject("drive").get("sendFolderShareNotification").asBoolean)
        // The service push row shows once the notification stand-in has answered this device's setting (on).
        walk.await(SettingsNotificationsActivity::class.java, "Service push on this device")
        walk.tap("Service push on this device")
        // The store holds a single push entry for this device, and the tap must leave 0 in it.
        assertTrue(walk.settle({ DriveServer.store().pushOn.values.singleOrNull() == 0 }))
    }

    @Test
    fun clearingTheCacheEmptiesTheCacheFolder() {
        // The file is written before the cache screen opens, so the screen's size count includes
        // these 2048 bytes.
        File(walk.app.cacheDir, "thumb.bin").writeBytes(ByteArray(2048))
        settings()
        walk.tap("Cache")
        walk.await(SettingsCacheActivity::class.java)
        // A size ending in KB means the count has been shown; the clear is tapped only after that.
        walk.settle({ walk.texts().any { it.endsWith("KB") } })
        walk.tap(walk.app.getString(com.rennedex.works.drive.R.string.all_delete))
        // Both the file's removal and the refreshed 0 B size must hold.
        assertTrue(walk.settle({ !File(walk.app.cacheDir, "thumb.bin").exists() && "0 B" in walk.texts() }))
    }

    @Test
    fun appInfoOffersThePublishedUpdateAndItsNotes() {
        // The notice is published under the app's name before settings open, so App info can show
        // it; its startTime is a minute before now, and its updateVersion is the text the screen
        // must show.
        NoticeServer.publish(ServerConfig.getAppName(), JsonObject().apply {
            addProperty("noticeUuid", "update-1")
            addProperty("noticeType", 2)
            addProperty("startTime", System.currentTimeMillis() - 60_000)
            addProperty("popupType", 1)
            addProperty("title", "Version 9 is out")
            addProperty("detailUrl", "")
            addProperty("processStatus", 1)
            addProperty("updateVersion", "9.0.0.0")
            addProperty("updateCondition", 0)
            addProperty("downloadLinkUrl", "https://apps.example.com/drive")
        })
        settings()
        walk.tap("App info")
        walk.await(SettingsAppInfoActivity::class.java, "Latest version 9.0.0.0")
        walk.tap("Update")
        // outside collects the intents the app sends to other apps; single() fails unless exactly
        // one ACTION_VIEW was sent, and its data must be the notice's download link.
        assertEquals("https://apps.example.com/drive", walk.outside.single { it.action == Intent.ACTION_VIEW }.dataString)
        walk.await(SettingsAppInfoActivity::class.java, "Update notes")
        walk.tap("Update notes")
        walk.await(SettingUpdateInfoActivity::class.java, "How to update")
    }

    /** Nothing in the app starts this screen yet (the offline list that would is left out); opened as its own intent. */
    @Test
    fun theLegalNoticeShowsTheLicences() {
        settings()
        walk.tap("App info")
        walk.await(SettingsAppInfoActivity::class.java, "Legal notice")
        walk.tap("Legal notice")
        walk.await(SettingsLicensesActivity::class.java)
        assertTrue(walk.settle({ walk.texts().any { it.contains("Apache License 2.0") } }))
    }

    @Test
    fun offlineAccessKeepsItsMobileDataChoice() {
        // The repository is taken from the app's graph, so the test reads the same flow the screen
        // writes.
        val prefs = walk.app.graph.get<app.userdata.SettingsPreferencesRepository>()
        walk.open(Intent(walk.app, SettingsOfflineAccessActivity::class.java))
        walk.settle({ walk.texts().isNotEmpty() })
        // The mobile-data choice starts off; the tap must turn it on and leave this screen on top.
        assertFalse(runBlocking { prefs.useMobileDataForOfflineFileAccessFlow.first() })
        walk.tap(walk.app.getString(com.rennedex.works.drive.R.string.offline_access_use_mobile_data))
        assertTrue(walk.settle({ runBlocking { prefs.useMobileDataForOfflineFileAccessFlow.first() } }))
        assertEquals(SettingsOfflineAccessActivity::class.java, walk.top.javaClass)
    }

    @Test
    fun offlineAccessShowsTheSizeOfTheKeptCopies() {
        walk.tap("My")
        walk.settle({ "a.txt" in walk.texts() })
        walk.tapMoreOf("a.txt")
        walk.tap("Offline access")
        // The kept copy lands in filesDir/offline_access. Waiting for exactly one file of 1536
        // bytes shows the whole file was stored before the screen reads its size.
        assertTrue(walk.settle({ File(walk.app.filesDir, "offline_access").listFiles()?.singleOrNull()?.length() == 1536L }))
        walk.open(Intent(walk.app, SettingsOfflineAccessActivity::class.java))
        walk.await(SettingsOfflineAccessActivity::class.java, "1.5 KB")
    }
}
