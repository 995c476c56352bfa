package drive.action

import com.rennedex.works.drive.TestDevice
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.MainTabActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * Drives the app's screens as a user would, through the semantics of the Compose windows shown over the
 * given activity (its own window, its sheets and dialogs): an online device with no managed
 * configuration and a signed-in user whose data the app has loaded, as after the start's sign-in. The
 * compose rule's clock runs the frames (an endless progress animation would hold the looper otherwise).
 */
class Screens(private val compose: ComposeTestRule) {
    val app: WorksDriveApplication = ApplicationProvider.getApplicationContext()

    /**
     * The device, and the test account signed in through the login screens as the start does (a screen
     * resumed with no account resets the app's data and relaunches it), with its settings and data.
     */
    fun signedIn() {
        TestDevice.online(app)
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
        DriveServer.store().reset()
        TestDevice.signIn(app)
        waitFor("the account") { LoginManager.getOrCreate(app).currentAccount != null }
        runBlocking { app.graph.get<SettingsPreferencesRepository>().setUseMobileDataForFileTransfer(true) }
        // What the sign-in sets off runs first; the user's data then arrives as the splash requests it
        // before it opens the main tabs (the lists read the user's resource location once).
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        val userData = app.graph.get<UserDataRepository>()
        waitFor("the user's data") { runBlocking { userData.requestUserData(); userData.getResourceLocation().first() } != -1 }
    }

    private val opened = mutableListOf<Activity>()

    /** Opens the main tabs on the My tab (the tab last chosen comes back otherwise). */
    fun openMyTab(): MainTabActivity = open(MainTabActivity::class.java).also { main ->
        waitFor("the main tabs") { shows(main, "My") }
        if (!shows(main, "Modified time")) tap(main, "My")
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { opened += it }

    /** Runs the main looper until [check] holds (at most 30 s). */
    fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; on screen: ${texts(top)}")
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    private var top: Activity? = null

    private fun roots(activity: Activity?): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = (field.get(global.getMethod("getInstance").invoke(null)) as List<View>).toList()
        val others = opened.filter { it != activity }.map { it.window.decorView }
        // The activity's window and the windows not of another activity (its sheets and dialogs).
        return views.filter { it.isShown && it !in others }
    }

    private fun walk(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { walk(view.getChildAt(it)) } else emptyList()

    private fun nodes(activity: Activity?, merged: Boolean = true): List<SemanticsNode> = roots(activity).flatMap { walk(it) }
        .filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .map(AnnotatedString::text) + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts(activity: Activity?): List<String> = nodes(activity).flatMap { it.texts() }

    fun shows(activity: Activity, text: String): Boolean {
        top = activity
        return texts(activity).any { it == text }
    }

    fun waitForText(activity: Activity, text: String) = waitFor("'$text'") { shows(activity, text) }

    /** Taps the clickable node showing [text] (the last one, the one drawn on top). */
    fun tap(activity: Activity, text: String) {
        waitForText(activity, text)
        nodes(activity).last { n -> text in n.texts() && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        compose.waitForIdle()
    }

    /** Long-presses the node showing [text]. */
    fun press(activity: Activity, text: String) {
        waitForText(activity, text)
        nodes(activity).last { n -> text in n.texts() && n.config.getOrNull(SemanticsActions.OnLongClick) != null }
            .config[SemanticsActions.OnLongClick].action!!.invoke()
        compose.waitForIdle()
    }

    /** Taps the more button of the list row showing [name]. */
    fun tapMoreOf(activity: Activity, name: String) {
        waitForText(activity, name)
        nodes(activity).first { n -> n.parent?.texts()?.contains(name) == true && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        compose.waitForIdle()
    }

    /** Taps the toolbar's selection (check) button, the unlabelled one left of Search. */
    fun tapCheck(activity: Activity) {
        val search = nodes(activity).first { "Search" in it.texts() }
        nodes(activity).first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && n.boundsInRoot.right == search.boundsInRoot.left &&
                n.boundsInRoot.top == search.boundsInRoot.top
        }.config[SemanticsActions.OnClick].action!!.invoke()
        compose.waitForIdle()
    }

    /** Taps the unlabelled button on the line of [text] (a row whose only click target is its icon). */
    fun tapIconBeside(activity: Activity, text: String) {
        waitForText(activity, text)
        val line = nodes(activity, merged = false).last { text in it.texts() }.boundsInWindow
        nodes(activity).last { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && n.texts().all(String::isEmpty) &&
                n.boundsInWindow.top <= line.bottom && n.boundsInWindow.bottom >= line.top
        }.config[SemanticsActions.OnClick].action!!.invoke()
        compose.waitForIdle()
    }

    /** Taps the unlabelled button at the right end of the top bar (a check icon). */
    fun tapTopBarEnd(activity: Activity) {
        val icons = nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.texts().all(String::isEmpty) }
        val top = icons.minOf { it.boundsInWindow.top }
        icons.filter { it.boundsInWindow.top == top }.maxBy { it.boundsInWindow.right }
            .config[SemanticsActions.OnClick].action!!.invoke()
        compose.waitForIdle()
    }

    /** Types [text] into the first field shown. */
    fun type(activity: Activity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        compose.waitForIdle()
    }

    /** The activity [from] started (for a result or not), once it has. */
    fun started(from: Activity, what: String): Intent {
        var intent: Intent? = null
        waitFor(what) { intent = shadowOf(from).nextStartedActivityForResult?.intent ?: shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }
}
