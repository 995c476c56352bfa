package com.rennedex.works.drive.database

import app.applogger.AppLogger
import app.userdata.SettingsPreferencesRepository
import com.rennedex.works.drive.ui.MainTabActivity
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
import settings2.AppWalk
import stubs.drive.DriveServer
import stubs.server.CollectorStub

/**
 * The local store as the app uses it after signing in from the start: the user data fetched at
 * sign-in (kept in the user DataStore) decides which main tabs show, and the My tab lists the
 * drive's files through the drive database the graph opened; signing in registers the device for push, whose
 * token is kept only once the server took it (here the token's fetch fails, with no Google Play services, and
 * is only logged).
 */
@RunWith(RobolectricTestRunner::class)
class StoreFromTheStartTest {
    private val walk = AppWalk()

    @Before
    fun reset() = DriveServer.store().reset()

    @After
    fun close() = walk.close()

    @Test
    fun theUserDataFetchedAtSignInDecidesTheMainTabs() {
        // The domain gives this user no private folder and turns messages on.
        DriveServer.store().user.getAsJsonObject("serviceFunction").addProperty("usePrivateFolder", false)
        DriveServer.store().user.getAsJsonObject("domainSetting").addProperty("useMessage", true)
        walk.device().signIn()
        walk.await(MainTabActivity::class.java, "Solreza")
        assertTrue(walk.texts().containsAll(listOf("Favorites", "Shared", "Solreza", "More")))
        assertFalse("My" in walk.texts())
    }

    @Test
    fun theMyTabListsTheDrivesFilesThroughTheDriveDatabase() {
        val file = DriveServer.store().addFile(DriveServer.ROOT, "report.txt", ByteArray(10))
        // My is the first tab the main tabs open for a user with a private folder.
        walk.device().signIn()
        walk.await(MainTabActivity::class.java, "report.txt")
        val stored = runBlocking { walk.app.graph.get<DriveDatabase>().fileDao().getFile(file.id) }
        assertEquals("report.txt", stored?.fileName)
    }

    @Test
    fun signingInRegistersForPushAndAFailedTokenFetchIsOnlyLogged() {
        walk.device().signIn()
        assertTrue(walk.settle({ AppLogger.flush(); CollectorStub.LOGS.posts.any { "Fetching FCM registration token failed" in it } }))
        assertTrue(walk.top is MainTabActivity)
        assertEquals("", runBlocking { walk.app.graph.get<SettingsPreferencesRepository>().pushTokenFlow.first() })
    }
}
