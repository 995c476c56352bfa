/*
 * Drives DriveFirebaseMessagingService under Robolectric by building the service and feeding it
 * RemoteMessages whose data bundle comes from key/value pairs. It then checks the effects through
 * the shadowed NotificationManager, the More tab view model's badge flag, the user data repository
 * and events collected from EventBus. Before each test, signIn resets the DriveServer store,
 * registers user number 1001, grants permissions, marks the device online and starts an EventBus
 * collector on a background scope, which tearDown cancels. Most checks poll through waitFor, which
 * idles the main looper until a condition holds or ten seconds pass. The other-user test instead
 * checks right away that nothing came of its pushes.
 */
package com.rennedex.works.drive.push

import android.Manifest
import android.content.Intent
import android.content.RestrictionsManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.userdata.UserDataRepository
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.google.firebase.messaging.RemoteMessage
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.SplashActivity
import com.rennedex.works.drive.ui.notifications.NotificationsActivity
import com.rennedex.works.drive.ui.scheme.SchemeActivity
import drive.ui.more.MoreScreenViewModel
import event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.drive.DriveServer

/**
 * Push messages as the platform hands them to the manifest's DriveFirebaseMessagingService: a
 * RemoteMessage built from the bundle FCM delivers, for the signed-in user of the drive stand-in: each
 * message type (drive notification, admin notice, account refresh, withdrawal, badge) and a
 * message for another user.
 */
@RunWith(RobolectricTestRunner::class)
class DriveFirebaseMessagingServiceTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    /**
     * A getter, so each read takes a fresh shadow of the current NotificationManager and
     * allNotifications lists everything posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Filled by the collector on Dispatchers.Default and read by the test thread, so every access
     * locks on the list itself.
     */
    private val events = mutableListOf<Any>()
    /**
     * The collector runs on this scope, apart from the main looper, until tearDown cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    @Before
    fun signIn() = runBlocking {
        // Every test starts from the same server data.
        DriveServer.store().reset()
        // User number 1001 is the userNo that the pushes must match; the pushes with 2002 name
        // someone else.
        LoginManager.getOrCreate(app).accountManager.registerAccount(
            LoginType.USER_ID, LoginSuccessResult(userIdNo = 1001L, domainId = 10, tenantId = 1, email = "user@example.com")
        ) { }
        app.graph.get<UserDataRepository>().requestUserData()
        // The spread operator adds PermissionHelper's required permissions to POST_NOTIFICATIONS.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, *permission.PermissionHelper.requiredPermissions())
        // The device is online, with no managed configuration.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // A capability set with Wi-Fi transport and internet access, bound to the active network.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
        // Copies each EventBus event into the shared list while holding its lock.
        scope.launch { EventBus.events.collect { synchronized(events) { events.add(it) } } }
        // The block's last value would otherwise be the Job from launch, and JUnit 4 requires
        // @Before methods to return void.
        Unit
    }

    @After
    fun tearDown() = scope.cancel()

    /**
     * Each call builds and creates a new service and calls onMessageReceived on it directly; a key
     * given twice keeps its last value, since putString overwrites.
     */
    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(DriveFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
    }

    /**
     * Each round runs pending main-looper work and then sleeps 10 ms so background threads can
     * progress; after 10,000 ms it fails with "timed out".
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aDriveNotificationIsPostedAndOpensTheNotificationList() {
        // Created before the push so that its state can pick up the badge change.
        val more = app.graph.createViewModel(MoreScreenViewModel::class.java, SavedStateHandle()) as MoreScreenViewModel

        // userNo matches the signed-in 1001, notificationId n-7 ends up in the link, and loc-args1
        // becomes the content text.
        push("sType" to "2048", "serviceType" to "7", "nType" to "100", "userNo" to "1001",
            "notificationId" to "n-7", "loc-args0" to "Drive", "loc-args1" to "a.txt was shared with you")

        waitFor { notifications.allNotifications.isNotEmpty() }
        // single() also fails if more than one notification was posted.
        val posted = notifications.allNotifications.single()
        assertEquals("a.txt was shared with you", shadowOf(posted).contentText)
        // The last intent saved in the content PendingIntent is the one a tap would send.
        val opens = shadowOf(posted.contentIntent).savedIntents.last()
        assertEquals("worksdrive://notifications?version=1&notificationId=n-7", opens.dataString)
        // Posting raises the More tab's notification badge.
        waitFor { more.container.stateFlow.value.newNotification }
        // Tapped, the notification's link goes through the app's link activity and the start to the list.
        assertEquals(SchemeActivity::class.java.name, app.packageManager.resolveActivity(opens, 0)?.activityInfo?.name)
        // setClass pins the link intent to SchemeActivity; setup takes the activity through
        // create, start and resume.
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, Intent(opens).setClass(app, SchemeActivity::class.java)).setup().get()
        // Keeps taking intents off the started-activity queue until one carries a "host" extra and
        // drops the ones before it; if the queue runs out, first() throws.
        val splash = generateSequence { shadowOf(scheme).nextStartedActivity }.first { it.hasExtra("host") }
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        // The splash, its checks passed, hands its extras on to the main tabs, which open the list.
        val tabs = Robolectric.buildActivity(MainTabActivity::class.java, Intent(app, MainTabActivity::class.java).putExtras(splash)).setup().get()
        // Each check takes one entry off the queue, so intents started before
        // NotificationsActivity are passed over.
        waitFor { shadowOf(tabs).nextStartedActivity?.component?.className == NotificationsActivity::class.java.name }

        // The badge push of the notification server takes it down again.
        push("sType" to "2048", "serviceType" to "0", "nType" to "101", "userNo" to "1001")
        // After this badge push (serviceType 0, nType 101), newNotification must go back to false.
        waitFor { !more.container.stateFlow.value.newNotification }
    }

    @Test
    fun anAdminNoticeIsPostedWithTheNotificationsLink() {
        // Same shape as the drive notification but with serviceType 1; the expected link takes its
        // notificationId.
        push("sType" to "2048", "serviceType" to "1", "nType" to "100", "userNo" to "1001",
            "notificationId" to "n-1", "loc-args0" to "Admin", "loc-args1" to "Maintenance tonight")

        waitFor { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("Maintenance tonight", shadowOf(posted).contentText)
        assertEquals("worksdrive://notifications?version=1&notificationId=n-1", shadowOf(posted.contentIntent).savedIntents.last().dataString)
    }

    @Test
    fun anAccountPushRefreshesTheUserDataOrTellsTheAppToRefreshTheDomain() {
        val userData = app.graph.get<UserDataRepository>()
        // The new name is put in the store before the push, so only a refresh can bring it into
        // the repository.
        DriveServer.store().user.addProperty("userName", "Renamed User")
        push("sType" to "16", "nType" to "61", "code" to "1", "alert" to "0", "userNo" to "1001")
        // Read straight after the push with no polling, so the refresh must reach the repository
        // before onMessageReceived returns.
        assertEquals("Renamed User", runBlocking { userData.getName().first() })

        // Same code, but with alert 1 the test expects a RefreshDomain event rather than a data
        // refresh.
        push("sType" to "16", "nType" to "61", "code" to "1", "alert" to "1", "userNo" to "1001")
        waitFor { synchronized(events) { PushEvent.RefreshDomain in events } }
    }

    @Test
    fun aMessageForAnotherUserIsDropped() {
        push("sType" to "2048", "serviceType" to "7", "nType" to "100", "userNo" to "2002", "loc-args1" to "not yours")
        // Both pushes name user 2002, not the signed-in 1001.
        push("sType" to "2048", "serviceType" to "0", "nType" to "102", "userNo" to "2002")

        // Checked at once with no waiting; toList copies the events while the lock is held.
        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(synchronized(events) { events.toList() }.isEmpty())
    }

    @Test
    fun aWithdrawalNoticeRestartsFromTheSplashAndTellsTheApp() {
        // code 2 with alertType accountChanged, for the signed-in user.
        push("sType" to "16", "nType" to "61", "code" to "2", "alert" to "1", "alertType" to "accountChanged", "userNo" to "1001")

        // Waits until both the notification and the AccountChanged event are there.
        waitFor { notifications.allNotifications.isNotEmpty() && synchronized(events) { PushEvent.AccountChanged in events } }
        val opens = shadowOf(notifications.allNotifications.single().contentIntent).savedIntents.last()
        // The notification opens SplashActivity by component, not by a link.
        assertEquals(SplashActivity::class.java.name, opens.component?.className)
    }
}
