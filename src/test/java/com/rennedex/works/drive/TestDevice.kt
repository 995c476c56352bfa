package com.rennedex.works.drive

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.RestrictionsManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import com.belmevik.workslogin.R
import com.belmevik.workslogin.ui.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.login.LoginServerStub

/**
 * The device of the start and the tests: online over Wi-Fi (Robolectric's default network has no
 * internet capability) with no managed configuration (Robolectric gives no restrictions bundle); and a
 * user signed in through the login library's screens against the sign-in stand-in.
 */
object TestDevice {
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** An activity started as Android does, to be destroyed by [close]. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }

    /** Destroys what [open] started, as Android does when the task ends: no screen of one test runs on into the next. */
    fun close() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /**
     * Shows the resumed activity's window as Robolectric's visible() does, less its run of the looper to the end: a
     * screen that asks a frame every frame (a persistent tooltip, a spinner waiting on a page the walk loads next)
     * would hold it there. The caller runs the looper, bounded, after.
     */
    fun <T : Activity> show(controller: ActivityController<T>): ActivityController<T> {
        val activity = controller.get()
        activity.window.attributes.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION
        Activity::class.java.getDeclaredField("mDecor").apply { isAccessible = true }.set(activity, activity.window.decorView)
        Activity::class.java.getDeclaredMethod("makeVisible").apply { isAccessible = true }.invoke(activity)
        return controller.topActivityResumed(true)
    }

    fun online(app: Application = ApplicationProvider.getApplicationContext()) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
    }

    /** Runs the main looper, its clock going on with the time, until [until] holds (or 15 s pass). */
    fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Compose's test dispatcher resumes a screen's effect on the thread that wakes it (the view model's
     * one that posts the navigation), where the navigation's lifecycle check fails; on a device those
     * effects run on the main thread, and so the check passes here too. [deviceExecutor] undoes it.
     */
    fun effectsOnTheMainThread() = ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
        private val device = DefaultTaskExecutor()
        override fun executeOnDiskIO(runnable: Runnable) = device.executeOnDiskIO(runnable)
        override fun postToMainThread(runnable: Runnable) = device.postToMainThread(runnable)
        override fun isMainThread() = true
    })

    fun deviceExecutor() = ArchTaskExecutor.getInstance().setDelegate(null)

    /** The relaunch of the app (the splash in a new task), once it is asked for. */
    fun relaunch(app: Application = ApplicationProvider.getApplicationContext()): Intent? {
        var relaunch: Intent? = null
        settle {
            relaunch = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className?.endsWith(".SplashActivity") == true }
            relaunch != null
        }
        return relaunch
    }

    /** The test account signed in on the login screen's id step and password page, as a first run does. */
    fun signIn(app: Application = ApplicationProvider.getApplicationContext()) {
        val login: Activity = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createLoginIntent(app)).setup().get()
        login.requireViewById<EditText>(R.id.login_name_input).setText(LoginServerStub.TEST_ID)
        login.requireViewById<TextView>(R.id.login_start).performClick()
        settle { login.findViewById<WebView>(R.id.login_webview)?.url?.contains("/login/device/mobile") == true }
        LoginServerStub.submitPasswordPage(login.requireViewById(R.id.login_webview), LoginServerStub.TEST_ID, LoginServerStub.TEST_PASSWORD)
        settle { login.isFinishing }
    }
}
