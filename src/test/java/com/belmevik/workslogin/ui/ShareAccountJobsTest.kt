/*
 * Robolectric tests that drive LoginActivity and ShareAccountActivity by hand. Accounts go
 * straight into the LoginManager's account manager. The activity that LoginActivity starts for a
 * result is built from its recorded intent. Taps are made by invoking the OnClick action of
 * Compose semantics nodes found under each window's view tree, and the picked result is handed
 * back with receiveResult. Between steps, settle pumps the main looper until the screen reaches
 * the state the next assertion needs.
 */
package com.belmevik.workslogin.ui

import com.rennedex.works.drive.TestDevice
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.R
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.ui.login.step2.LoginStep2Fragment
import com.belmevik.worksshareaccount.ui.ShareAccountActivity
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.login.LoginServerStub

/**
 * The shared-account list as LoginManager.showShareAccounts reaches it: LoginActivity's entry screen opens
 * ShareAccountActivity with the accounts of the shared store; picking another account comes back to the
 * login screens, which sign that account in again from its id.
 */
@RunWith(RobolectricTestRunner::class)
class ShareAccountJobsTest {
    /**
     * A getter, so each use calls getOrCreate again rather than keeping one manager for the test
     * instance.
     */
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val loginManager get() = LoginManager.getOrCreate(app)

    /** The device online (the LoginManager is new with each Application: StandIns). */
    @Before
    fun online() = TestDevice.online(app)

    /**
     * Polls until the condition holds or 15 seconds of wall time pass, idling the main looper with
     * 20 ms sleeps in between. A timeout does not fail here; the assertion after the call does.
     * The last idle runs what the final check left posted.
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
     * Depth-first list of the view and every descendant, whatever their visibility.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Compose hosts in the decor tree implement ViewRootForTest. Merged semantics fold a row's
     * child texts into its clickable node, which the taps below rely on.
     */
    private fun Activity.nodes() = window.decorView.all().filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /**
     * Nodes without a Text property add nothing, so the list holds only shown strings.
     */
    private fun Activity.texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    @Test
    fun pickingAnotherAccountSignsItInAgain() {
        runBlocking {
            loginManager.accountManager.registerAccount(LoginType.USER_ID, LoginSuccessResult(1002L, 10, 1, "other@example.com")) { }
            loginManager.accountManager.registerAccount(LoginType.USER_ID, LoginSuccessResult(1001L, 10, 1, LoginServerStub.TEST_ID)) { }
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createShareAccountListIntent(app)).setup().get()
        // Robolectric only records the started activity, and the start may come after setup
        // returns, hence the wait.
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(ShareAccountActivity::class.java.name, started.intent.component!!.className)

        // Built from the recorded intent so the list activity gets the same extras LoginActivity
        // gave it.
        val list = Robolectric.buildActivity(ShareAccountActivity::class.java, started.intent).setup().get()
        // Rows appear asynchronously; waiting for TEST_ID's row ensures the list is filled before
        // reading texts.
        settle { LoginServerStub.TEST_ID in list.texts() }
        assertEquals("other@example.com", loginManager.currentAccount!!.userId)
        assertTrue(list.texts().toString(), "other@example.com" in list.texts())
        // Needs both the text and an OnClick action: the merged row node carries both, while a
        // bare text node has no click.
        list.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == LoginServerStub.TEST_ID } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Picking an account finishes the list with its result set, which the shadow then exposes.
        settle { list.isFinishing }
        val picked: Intent = shadowOf(list).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)

        // Delivers the picked result to LoginActivity as the system would, matched by the started
        // intent.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, picked)
        val host = login.supportFragmentManager.findFragmentById(R.id.loginHostFragment) as NavHostFragment
        settle { host.childFragmentManager.primaryNavigationFragment is LoginStep2Fragment }
        // A WebView loads nothing under Robolectric, so the last URL it was given is what gets
        // checked.
        val page = shadowOf(login.requireViewById<WebView>(R.id.login_webview)).lastLoadedUrl
        // The URL is the failure message; the login parameter is form-encoded, with @ as %40.
        assertTrue(page, page.contains("loginParam=user%40example.com"))
    }

    @Test
    fun removingAnotherAccountTakesItOffTheSharedList() {
        runBlocking {
            loginManager.accountManager.registerAccount(LoginType.USER_ID, LoginSuccessResult(1002L, 10, 1, "other@example.com")) { }
            loginManager.accountManager.registerAccount(LoginType.USER_ID, LoginSuccessResult(1001L, 10, 1, LoginServerStub.TEST_ID)) { }
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createShareAccountListIntent(app)).setup().get()
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        val list = Robolectric.buildActivity(ShareAccountActivity::class.java, shadowOf(login).nextStartedActivityForResult.intent).setup().get()
        settle { LoginServerStub.TEST_ID in list.texts() }

        // the remove button is the clickable without text on the account's row
        val row = list.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == LoginServerStub.TEST_ID } }
        // Picks the first clickable node without text whose vertical center falls inside the row's
        // top-to-bottom bounds.
        list.nodes().first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text) == null &&
                n.boundsInRoot.center.y in row.boundsInRoot.top..row.boundsInRoot.bottom
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // Removal waits on a confirmation dialog; its positive button confirms.
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle { LoginServerStub.TEST_ID !in list.texts() }

        // Filtering on the address suffix ignores other strings on the screen, such as labels.
        assertEquals(listOf("other@example.com"), list.texts().filter { it.endsWith("@example.com") })
        // The account manager's list must agree with the screen, not just the UI.
        assertEquals(listOf("other@example.com"), loginManager.accountManager.otherAccounts.map { it.username })
    }
}
