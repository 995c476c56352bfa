package com.rennedex.works.drive

import android.app.Application
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowApplication
import stubs.server.StubServers

/**
 * Starts the stand-ins of stubs/ (servers on 127.0.0.1, the keystore) before Robolectric creates the
 * Application, as the device and servers are there before the app starts.
 */
class StandIns : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        StubServers.start()
        // The device's id, which every device has (the analytics SDK reads it as the app starts).
        android.provider.Settings.Secure.putString(null, android.provider.Settings.Secure.ANDROID_ID, "2a7f00c1d3e4b5a6")
        // Each test gets a new Application, as a new process would: the last one's Koin graph goes.
        org.koin.core.context.GlobalContext.stopKoin()
        // ...and WorkManager and the login library's manager, which a process holds once, start afresh on the new Application.
        com.belmevik.workslogin.LoginManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }
}

/**
 * The device's WebView as Robolectric has it (it loads nothing), keeping the last one made: the login
 * library's logout loads its page in a WebView that no screen shows, and the sign-in stand-in plays the
 * browser's part there (LoginServerStub.openPage). Named in robolectric.properties.
 */
@org.robolectric.annotation.Implements(android.webkit.WebView::class)
class LastWebView : org.robolectric.shadows.ShadowWebView() {
    @org.robolectric.annotation.RealObject
    private lateinit var webView: android.webkit.WebView

    @org.robolectric.annotation.Implementation
    override fun ensureProviderCreated() {
        super.ensureProviderCreated()
        last = webView
    }

    companion object {
        /** The last WebView made, once it has loaded the logout page. */
        fun logoutPage() = last?.takeIf { "/logout/" in it.url.orEmpty() }
        private var last: android.webkit.WebView? = null
    }
}

/**
 * Android creates the manifest's FirebaseInitProvider (which initialises Firebase) as the app's process starts,
 * before the Application's onCreate; Robolectric creates a provider only when it is first asked for, so it is
 * asked for there (robolectric.properties names this shadow).
 */
@Implements(Application::class)
class ProcessStart : ShadowApplication() {
    @RealObject
    lateinit var app: Application

    @Implementation
    protected fun onCreate() {
        app.contentResolver.acquireContentProviderClient(app.packageName + ".firebaseinitprovider")?.close()
    }
}
