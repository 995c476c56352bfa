/*
 * Runs LoginActivity and LoginInfoActivity under Robolectric with the test application's
 * LoginManager, typing ids into the real views and then waiting with settle, which pumps the main
 * looper until a condition holds. WebView pages are not rendered, so the tests read the shadow's
 * last loaded URL, call the registered JavaScript bridge directly and hand page results in through
 * LoginServerStub. Robolectric only records the activities a screen starts, so the tests check the
 * recorded intents or build the next activity from them. Account state is read back from
 * LoginManager after each flow.
 */
package com.belmevik.workslogin.ui

import com.rennedex.works.drive.TestDevice
import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.R
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.model.ExtendTokenResult
import com.belmevik.workslogin.model.LoginResult
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.ui.info.LoginInfoActivity
import kotlinx.coroutines.runBlocking
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.social.NaverLoginClientInfo
import com.belmevik.workslogin.ui.join.JoinFragment
import com.belmevik.workslogin.ui.join.OcrJoinBottomSheetDialog
import com.belmevik.workslogin.ui.login.social.SocialLoginFragment
import com.belmevik.workslogin.web.LoginScriptInterface
import com.belmevik.workslogin.web.WebViewUrlSchemeHandler
import com.belmevik.workslogin.ui.login.sso.LoginSsoWaitingFragment
import com.belmevik.workslogin.ui.login.step1.LoginStep1Fragment
import com.belmevik.workslogin.ui.login.step2.LoginStep2Fragment
import com.rennedex.works.drive.WorksDriveApplication
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.login.LoginServerStub
import stubs.server.StubServers

/**
 * The login library's jobs through LoginActivity as LoginManager starts it, against the sign-in stand-in:
 * the id on step 1 (domain verify), the password page of step 2 (whose result the stand-in hands to the
 * WebView's client as the page would), SSO through the browser and its redirect, social login with the
 * SDK stand-in, an app link that the page follows, the join page, and the login-info screen; a snackbar
 * that the screen's controller makes is shown.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    /**
     * A getter, so each use asks getOrCreate for this application's manager.
     */
    private val loginManager get() = LoginManager.getOrCreate(app)

    /** The device online (the LoginManager is new with each Application: StandIns). */
    @Before
    fun online() = TestDevice.online(app)

    /**
     * Opens the login screen from LoginActivity.createLoginIntent; setup() brings it to resumed.
     */
    private fun launch(): Activity =
        Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createLoginIntent(app)).setup().get()

    /**
     * The current screen is the navigation host's primary fragment; the cast throws
     * ClassCastException if the host fragment is missing.
     */
    private fun Activity.screen(): Fragment? =
        (this as LoginActivity).supportFragmentManager.findFragmentById(R.id.loginHostFragment)
            .let { it as NavHostFragment }.childFragmentManager.primaryNavigationFragment

    /**
     * Polls every 20 ms for up to 15 seconds and does not fail on timeout; the assertions after it
     * do. The final idle also runs work posted in the same pass that made the condition true.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Types into the id field and taps start, as a user would.
     */
    private fun Activity.enterId(id: String) {
        requireViewById<EditText>(R.id.login_name_input).setText(id)
        requireViewById<TextView>(R.id.login_start).performClick()
    }

    @Test
    fun aSnackbarMadeThroughTheScreensControllerIsShown() {
        val activity = launch() as LoginActivity
        activity.snackbarController.makeSnackbar(com.belmevik.worksloginresource.R.string.login_error_invalid_id).show()
        // The snackbar's text view exists only once the snackbar is shown.
        settle { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(app.getString(com.belmevik.worksloginresource.R.string.login_error_invalid_id),
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString())
    }

    @Test
    fun idThenPasswordPageSignsInAndReturns() {
        val activity = launch()
        // Step 1 is the first screen.
        assertTrue(activity.screen() is LoginStep1Fragment)

        activity.enterId(LoginServerStub.TEST_ID)
        settle { activity.screen() is LoginStep2Fragment }
        val webView = activity.requireViewById<WebView>(R.id.login_webview)
        val page = shadowOf(webView).lastLoadedUrl
        // The password page comes from the server, with the id percent-encoded in loginParam.
        assertTrue(page, page.startsWith(StubServers.start() + "/login/device/mobile?loginParam=user%40example.com"))

        // No dialog may cover the page before the password is sent.
        assertNull("no error dialog over the page", ShadowDialog.getLatestDialog())
        LoginServerStub.submitPasswordPage(webView, LoginServerStub.TEST_ID, LoginServerStub.TEST_PASSWORD)
        // Success finishes the login activity, which sets its result first.
        settle { activity.isFinishing }

        // the result the app's launcher reads (SplashActivity hands it to handleLoginResult)
        val result = loginManager.handleLoginResult(ActivityResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
        // handleLoginResult turns the activity's result code and intent into a LoginResult.
        assertTrue(result.toString(), result is LoginResult.Success)
        val account = loginManager.currentAccount!!
        assertEquals(LoginServerStub.TEST_ID, account.userId)
        // The session cookie set by the server is stored on the account.
        assertTrue(account.cookies.toString(), account.cookies?.toHeaderString().orEmpty().contains("NEO_SES="))

        // the session's token extends while signed in; logging out ends the session and the account
        val results = mutableListOf<Any>()
        // Both callbacks add to the same list, so exactly one entry means one answer of either
        // kind.
        loginManager.extendToken({ results.add(it) }, { results.add(it) })
        settle { results.isNotEmpty() }
        assertTrue(results.toString(), results.single() is ExtendTokenResult.Success)
        // Logout runs after the extension, so its result is the second entry; success also clears
        // the current account.
        loginManager.logout(account = account, onSuccess = { results.add(it) }, onFailed = { results.add(it) })
        settle { results.size == 2 }
        assertEquals(LogoutResult.Success, results[1])
        assertNull(loginManager.currentAccount)
    }

    @Test
    fun intentLinkOnThePageOpensTheAppAsABrowserWould() {
        val activity = launch()
        activity.enterId(LoginServerStub.TEST_ID)
        settle { activity.screen() is LoginStep2Fragment }
        val webView = activity.requireViewById<WebView>(R.id.login_webview)

        // the page follows a link to another app
        val link = android.net.Uri.parse("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")
        // A minimal WebResourceRequest for a main-frame GET with a user gesture, carrying the
        // intent link.
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = link
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the client handled the link itself instead of loading it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))

        // The link was turned into an Intent: its scheme and path become the data, its package is
        // kept and it carries the BROWSABLE category.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("zxing://scan/", started.dataString)
        assertEquals("com.example.scanner", started.`package`)
        assertTrue("${started.categories}", started.hasCategory(android.content.Intent.CATEGORY_BROWSABLE))
    }

    /** An app whose activity is protected refuses the launch as Android does; the page then loads the link's fallback. */
    @Test
    fun intentLinkToAProtectedActivityLoadsTheFallbackUrl() {
        // RefusingActivity throws SecurityException on every startActivity, as a launch of an
        // activity that is not exported does.
        val activity = Robolectric.buildActivity(RefusingActivity::class.java).setup().get()
        val webView = WebView(activity)
        val link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;S.browser_fallback_url=https%3A%2F%2Fexample.com%2Fscan;end"

        // When the launch is refused, handleUrl returns false and loads the link's
        // browser_fallback_url, percent-decoded, in the WebView.
        assertFalse(WebViewUrlSchemeHandler(link).handleUrl(activity, webView))
        assertEquals("https://example.com/scan", shadowOf(webView).lastLoadedUrl)
    }

    class RefusingActivity : Activity() {
        override fun startActivity(intent: android.content.Intent?) = throw SecurityException("Permission Denial: not exported")
    }

    @Test
    fun unknownIdStaysOnStep1WithTheError() {
        val activity = launch()
        activity.enterId("nobody@example.com")
        // Waits for the error text rather than a screen change, since an unknown id stays on step
        // 1.
        settle { activity.requireViewById<TextView>(R.id.error_message).text.isNotEmpty() }

        assertTrue(activity.screen() is LoginStep1Fragment)
        assertEquals(app.getString(com.belmevik.worksloginresource.R.string.login_error_invalid_id),
            activity.requireViewById<TextView>(R.id.error_message).text.toString())
        // No account is created.
        assertNull(loginManager.currentAccount)
    }

    @Test
    fun ssoDomainOpensTheBrowserOnTheLoginPage() {
        val activity = launch()
        activity.enterId(LoginServerStub.SSO_ID)
        // An SSO id leads to the waiting screen while the browser is open.
        settle { activity.screen() is LoginSsoWaitingFragment }

        // The browser start is read from the application's shadow; it must be a plain ACTION_VIEW
        // whose URL has isExternalBrowser=true.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString!!, browser.dataString!!.contains("isExternalBrowser=true"))

        // the browser comes back with the redirect; only the product's own hosts are taken
        val host = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        // A bare ComponentActivity hosts the call, and its registry supplies the launcher that
        // launchSsoRedirect takes.
        val launcher = host.activityResultRegistry.register("sso", ActivityResultContracts.StartActivityForResult()) { }
        // A redirect to a host outside the product's list is refused with false; the product's own
        // auth host is accepted and starts LoginActivity.
        assertFalse(loginManager.launchSsoRedirect(host, "0", "https://elsewhere.example/login/sso?key=k1", launcher))
        val redirect = "https://auth.suite.example/login/sso/result?key=k1"
        assertTrue(loginManager.launchSsoRedirect(host, "0", redirect, launcher))
        // The started LoginActivity is built from the recorded intent and reaches step 2, loading
        // the redirect URL.
        val resumed = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settle { resumed.screen() is LoginStep2Fragment }
        val page = shadowOf(resumed.requireViewById<WebView>(R.id.login_webview)).lastLoadedUrl
        assertTrue(page, page.startsWith("https://auth.suite.example/login/sso/result?key="))
    }

    @Test
    fun socialLoginSignsInThroughTheProvidersToken() {
        // Called before launch so that the screen it opens uses this configuration, which carries
        // the social client info and shows the social button.
        loginManager.initialize(
            Configuration(
                Configuration.Phase.REAL, Configuration.Product.NW, "works_drive_app", "LINE_WORKS_DRIVE", "test-agent",
                app.packageName, "", "", naverLoginInfo = NaverLoginClientInfo("drive", "client-id", "client-secret"),
            ),
            LoginViewConfiguration(showNaverLogin = true),
        )
        val activity = launch()
        activity.requireViewById<android.view.View>(R.id.naver_login).performClick()
        settle { activity.screen() is SocialLoginFragment }
        val webView = activity.requireViewById<WebView>(R.id.social_login_webview)
        // The social login page is loaded in its own WebView.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("/login/mobile/snslogin/naver"))

        // openPage is given the extra headers the WebView was asked to send with that load.
        LoginServerStub.openPage(webView, shadowOf(webView).lastAdditionalHttpHeaders)
        settle { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The new account records the social login type.
        assertEquals(LoginType.NAVER, loginManager.currentAccount!!.loginType)
    }

    @Test
    fun joinPageOffersTheCardScanAndTakesANormalJoinBack() {
        // Opened with the join intent, so the first screen is JoinFragment instead of step 1.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createJoinIntent(app)).setup().get()
        settle { activity.screen() is JoinFragment }
        val join = activity.screen() as JoinFragment
        val webView = activity.requireViewById<WebView>(R.id.join_webview)
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.startsWith(StubServers.start()))
        // The join page URL must carry from=drive_app.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("from=drive_app"))

        // the join page asks for the account options through the bridge the screen registers
        (shadowOf(webView).getJavascriptInterface("worksAuth") as LoginScriptInterface).openJoinAccountOptions("onJoinOption")
        // The bottom sheet is added to JoinFragment's child manager under its tag.
        settle { join.childFragmentManager.findFragmentByTag(OcrJoinBottomSheetDialog.tag) != null }
        val sheet = join.childFragmentManager.findFragmentByTag(OcrJoinBottomSheetDialog.tag) as OcrJoinBottomSheetDialog
        // The normal join choice answers onJoinOption with option 0, unlike the card scan's option
        // 1.
        sheet.requireView().requireViewById<android.view.View>(R.id.domainCreationNormalJoin).performClick()
        settle { shadowOf(webView).lastEvaluatedJavascript != null }

        assertTrue(shadowOf(webView).lastEvaluatedJavascript, shadowOf(webView).lastEvaluatedJavascript.startsWith("javascript:onJoinOption('{\"option\":0"))
    }

    @Test
    fun loginInfoShowsTheSignedInAccount() {
        // The account is registered directly, without a login flow, so the info screen has one to
        // show.
        runBlocking {
            loginManager.accountManager.registerAccount(LoginType.USER_ID, LoginSuccessResult(1001L, 10, 1, LoginServerStub.TEST_ID)) { }
        }
        val info = Robolectric.buildActivity(LoginInfoActivity::class.java, LoginInfoActivity.createIntent(app, LoginInfoViewConfiguration())).setup().get()
        // Collects the text of every shown TextView in the window, anew on each call.
        fun texts() = info.window.decorView.all().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        // Waits up to 15 seconds for the id to be shown.
        settle { LoginServerStub.TEST_ID in texts() }

        assertTrue(texts().toString(), LoginServerStub.TEST_ID in texts())
        // For this account, the screen also shows the text saying password change is disabled.
        assertTrue(texts().toString(), app.getString(com.belmevik.worksloginresource.R.string.login_info_pw_change_disabled) in texts())
    }

    /**
     * Flattens the view tree depth first, each view before its children.
     */
    private fun android.view.View.all(): List<android.view.View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
