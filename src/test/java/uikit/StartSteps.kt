package uikit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.R
import com.belmevik.workslogin.ui.LoginActivity
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer
import stubs.login.LoginServerStub

/** The steps from the start that the jobs' tests share: the device, signing in, the splash to the main tabs. */
class StartSteps(private val compose: ComposeTestRule) {
    val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    val loginManager get() = LoginManager.getOrCreate(app)
    private val opened = mutableListOf<ActivityController<out Activity>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent?): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }

    /** Destroys the activities a test opened, as Android does when the task ends (their screens and collectors stop). */
    fun close() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** Online over Wi-Fi, no managed configuration, the app's permissions granted; an empty drive. */
    fun device() {
        TestDevice.online(app)
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
        DriveServer.store().reset()
    }

    fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun shown(text: String) = runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess

    /** The sign-in screen as the onboarding's login starts it. */
    fun login(): Activity =
        open(LoginActivity::class.java, LoginActivity.createLoginIntent(app)).get()

    /** Signs in on the sign-in screen's password page and hands the result back as SplashActivity does. */
    fun signIn() {
        val activity = login()
        activity.requireViewById<EditText>(R.id.login_name_input).setText(LoginServerStub.TEST_ID)
        activity.requireViewById<TextView>(R.id.login_start).performClick()
        settle { activity.findViewById<WebView>(R.id.login_webview) != null }
        LoginServerStub.submitPasswordPage(activity.requireViewById(R.id.login_webview), LoginServerStub.TEST_ID, LoginServerStub.TEST_PASSWORD)
        settle { activity.isFinishing }
        loginManager.handleLoginResult(ActivityResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
        assertNotNull(loginManager.currentAccount)
    }

    /** The launcher's SplashActivity past its permission guide, and the main tabs that it starts. */
    fun mainTabsFromTheSplash(): MainTabActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = open(SplashActivity::class.java, launch)
        val splash = controller.get()
        // the permission guide of the app's first run (later runs skip it)
        val allow = app.getString(com.rennedex.works.drive.R.string.common_allow)
        var next: Intent? = null
        settle {
            next = shadowOf(splash).nextStartedActivity
            if (next == null && shown(allow)) compose.onNodeWithText(allow).performClick()
            next != null
        }
        assertEquals(MainTabActivity::class.java.name, next?.component?.className)
        // the splash finished itself; Android destroys it
        if (splash.isFinishing) controller.pause().stop().destroy().also { opened.remove(controller) }
        return open(MainTabActivity::class.java, next).get()
    }
}
