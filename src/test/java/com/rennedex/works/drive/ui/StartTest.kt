/*
 * Starts real activities with Robolectric and follows which activity each one starts next. Before
 * each test, the device is set online, PermissionHelper's permissions are granted and the
 * DriveServer store is reset. The local settle polls the main looper until a condition holds and
 * gives up silently after ten seconds, so a timeout shows up as the failing assertion that
 * follows. Compose queries go to whatever content the built activity shows.
 */
package com.rennedex.works.drive.ui

import com.rennedex.works.drive.TestDevice
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.scheme.SchemeActivity
import com.rennedex.works.drive.ui.scheme.upload.SchemeUploadListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The start as Android runs it, from the launcher's SplashActivity: a first run goes to onboarding, the
 * main tabs show the tabs the user's settings allow, and a file shared into the app from another app
 * goes to the upload list.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    @Before
    fun device() {
        // Online and permitted, so the start isn't stopped by a missing network or permission.
        TestDevice.online(app)
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
        DriveServer.store().reset()
    }

    /**
     * Polls every 20 ms and returns quietly after 10,000 ms instead of throwing.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aFirstRunGoesFromTheSplashToOnboarding() {
        // The same launcher intent a home screen would send.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        // The splash starts onboarding for a result, so the intent is read from the for-result
        // queue.
        settle { next = shadowOf(splash).nextStartedActivityForResult?.intent; next != null }
        assertEquals(OnboardingActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun theMainTabsShowTheTabsTheUsersSettingsAllow() {
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val tabs = listOf("Favorites", "My", "Shared", "More")
        // The tabs follow the user's settings, read after the screen shows.
        settle { tabs.all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
        for (tab in tabs) {
            // The tab's name is the assertion message, so a failure shows which tab is missing.
            assertTrue(tab, compose.onAllNodesWithText(tab).fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun aFileSharedFromAnotherAppGoesToTheUploadList() {
        // An ACTION_SEND share with a content URI in EXTRA_STREAM, aimed at SchemeActivity.
        val send = Intent(Intent.ACTION_SEND).setClass(app, SchemeActivity::class.java)
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"))
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, send).setup().get()
        // Read right after setup with no polling, so SchemeActivity must start the upload list
        // while it is being created.
        val next = shadowOf(scheme).nextStartedActivityForResult?.intent
        assertEquals(SchemeUploadListActivity::class.java.name, next?.component?.className)
    }
}
