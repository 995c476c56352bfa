package settings2

import com.rennedex.works.drive.TestDevice
import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import android.webkit.WebView
import android.widget.EditText
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.MainTabActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.login.LoginServerStub
import java.time.Duration
import kotlinx.coroutines.runBlocking
import settings.developOptionDataStore
import settings.firstScreenStore
import settings.mdmDataStore
import settings.miscDataStore
import settings.pinPasswordDataStore
import settings.settingsDataStore
import settings.showOnceDataStore
import settings.sortOrderDataStore
import settings.userDataStore

/**
 * Walks the app's screens as Android would: each activity another one starts is created on top, a
 * finished one hands its result back to its caller; taps and typing go through the screens'
 * semantics, as a user's would.
 */
class AppWalk {
    val app: WorksDriveApplication = ApplicationProvider.getApplicationContext()
    val stack = ArrayDeque<Activity>()
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    private val controllers = HashMap<Activity, org.robolectric.android.controller.ActivityController<out Activity>>()

    val top: Activity get() = stack.last()

    /**
     * The device: a fresh install (the DataStores are process-wide and would keep an earlier test's
     * values), online over Wi-Fi, no managed configuration, the app's permissions granted.
     */
    fun device(restrictions: Bundle = Bundle()) = apply {
        runBlocking {
            with(app) {
                listOf(userDataStore, pinPasswordDataStore, settingsDataStore, sortOrderDataStore, miscDataStore,
                    showOnceDataStore, firstScreenStore, mdmDataStore, developOptionDataStore)
            }.forEach { store -> store.edit { it.clear() } }
        }
        TestDevice.online(app)
        shadowOf(app.getSystemService(android.content.RestrictionsManager::class.java)).setApplicationRestrictions(restrictions)
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
    }

    /**
     * The start as a first run goes: the launcher's SplashActivity, onboarding, the login library's two
     * steps (the sign-in stand-in's test account), the permission guide, then the main tabs.
     * Robolectric keeps the login library's singleton of an earlier test: it is made anew, as a new
     * process would have it.
     */
    fun signIn() = apply {
        val initialised = LoginManager.getOrCreate(app)
        LoginManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        LoginManager.getOrCreate(app).initialize(initialised.configuration, initialised.loginViewConfiguration)
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle({ "Log in with a domain" in texts() })
        tap("Log in with a domain")
        settle({ top.findViewById<EditText>(com.belmevik.workslogin.R.id.login_name_input) != null })
        top.requireViewById<EditText>(com.belmevik.workslogin.R.id.login_name_input).setText(LoginServerStub.TEST_ID)
        top.requireViewById<View>(com.belmevik.workslogin.R.id.login_start).performClick()
        settle({ webView() != null })
        LoginServerStub.submitPasswordPage(webView(), LoginServerStub.TEST_ID, LoginServerStub.TEST_PASSWORD)
        settle({ "Allow" in texts() || top is MainTabActivity })
        if ("Allow" in texts()) tap("Allow")
        await(MainTabActivity::class.java, "More")
    }

    private fun webView() = walk(top.window.decorView).filterIsInstance<WebView>().firstOrNull()

    /** Intents for other apps (a browser, the store): kept, not opened. */
    val outside = mutableListOf<Intent>()

    fun open(intent: Intent): Activity? {
        if (intent.component == null) return null.also { outside.add(intent) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val caller = stack.lastOrNull()
        val controller = TestDevice.show(Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume())
        val activity = controller.get()
        controllers[activity] = controller
        if (caller != null) callers[activity] = caller to intent
        stack.addLast(activity)
        return activity
    }

    /** Leaves the app: its screens are closed, top first, as when its task is removed. */
    fun close() {
        while (stack.isNotEmpty()) destroy(stack.removeLast())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun destroy(activity: Activity) {
        val controller = controllers.getValue(activity)
        runCatching { controller.pause() }
        runCatching { controller.stop() }
        runCatching { controller.destroy() }
    }

    /** The user leaves the app (every screen stops) and comes back to the screen on top. */
    fun backgroundAndBack() {
        stack.reversed().forEach { a -> runCatching { controllers.getValue(a).pause() }; runCatching { controllers.getValue(a).stop() } }
        step()
        controllers.getValue(top).restart().start().resume()
        step()
    }

    /** Runs the main looper, opening what was started and closing what finished, until [until] holds (or 30 s pass). */
    fun settle(until: () -> Boolean = { false }, millis: Long = 30_000): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            step()
            if (until()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val shadowApp = shadowOf(app)
        while (true) open(shadowApp.nextStartedActivity ?: break)
        while (true) {
            // A finished screen hands its result to the one that started it and is destroyed, as Android does.
            val done = stack.lastOrNull { it.isFinishing } ?: break
            stack.remove(done)
            callers[done]?.let { (caller, intent) ->
                runCatching { shadowOf(caller).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
            }
            destroy(done)
            shadowOf(Looper.getMainLooper()).idle()
            while (true) open(shadowApp.nextStartedActivity ?: break)
        }
    }

    /** Waits for the top screen to be [type] and to show [text]. */
    fun await(type: Class<out Activity>, text: String? = null): Activity {
        if (!settle({ type.isInstance(stack.lastOrNull()) && (text == null || text in texts()) }))
            throw AssertionError("not on ${type.simpleName} showing '$text': ${stack.lastOrNull()?.javaClass?.simpleName} ${texts()}")
        return top
    }

    private fun walk(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { walk(view.getChildAt(it)) } else emptyList()

    /** The activity's window and the dialogs' windows over it. */
    private fun roots(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = field.get(global.getMethod("getInstance").invoke(null)) as List<View>
        return listOf(activity.window.decorView) + views.filter { v -> v.isShown && stack.none { it.window.decorView == v } }
    }

    /**
     * Robolectric draws no frame, and Compose measures what changed after the first frame when it
     * draws: each screen is measured and laid out first, as the Compose test rule does, or a row
     * composed later (a text laid out by a SubcomposeLayout) has no text yet.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun nodes(activity: Activity = top, topFirst: Boolean = false): List<SemanticsNode> =
        roots(activity).let { if (topFirst) it.reversed() else it }.flatMap { walk(it) }
        .filterIsInstance<ViewRootForTest>()
        .onEach { it.measureAndLayoutForTest() }
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .map(AnnotatedString::text) + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts(activity: Activity? = stack.lastOrNull()): List<String> =
        if (activity == null) emptyList() else nodes(activity).flatMap { it.texts() } +
            roots(activity).flatMap { walk(it) }.filterIsInstance<android.widget.TextView>().map { it.text.toString() }

    /** A dialog takes the tap before the screen under it, as on a device. */
    fun tap(text: String) {
        val node = nodes(topFirst = true).firstOrNull { n -> text in n.texts() && n.config.getOrNull(SemanticsActions.OnClick) != null }
        if (node != null) node.config[SemanticsActions.OnClick].action?.invoke()
        else roots(top).flatMap { walk(it) }.firstOrNull { (it as? android.widget.TextView)?.text?.toString() == text }
            ?.let { v -> generateSequence(v) { it.parent as? View }.first { it.isClickable }.performClick() }
            ?: throw AssertionError("nothing to tap with '$text' on ${top.javaClass.simpleName}: ${texts()}")
        step()
    }

    /** Taps the more button of the row showing [name]: within its clickable row, else the button right of the text and nearest its line. */
    fun tapMoreOf(name: String) {
        val all = nodes()
        val clickable = all.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        val button = clickable.firstOrNull { it.parent?.texts()?.contains(name) == true } ?: run {
            val text = all.last { name in it.texts() }.boundsInRoot
            clickable.filter { it.boundsInRoot.left >= text.right }.minBy { kotlin.math.abs(it.boundsInRoot.center.y - text.center.y) }
        }
        button.config[SemanticsActions.OnClick].action?.invoke()
        step()
    }

    fun type(text: String, field: Int = 0) {
        val node = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[field]
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        step()
    }
}
