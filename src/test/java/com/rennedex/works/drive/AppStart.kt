package com.rennedex.works.drive

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.rennedex.works.drive.push.DriveFirebaseMessagingService
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServers

/**
 * The start: launches the manifest's LAUNCHER activity as Android would, with the stand-in servers of
 * stubs/ on 127.0.0.1, then walks the steps given in -Dsteps (separated by ';') or in -Dsteps.file (one a
 * line): "tap:TEXT", "type:TEXT" (first empty field) or "type:FIELD=TEXT", "back" (to the top window: a dialog, else the
 * activity), "wait:MILLIS", and
 * "page:ID/PASSWORD" (submits the sign-in stand-in's password page shown in a WebView), "logout" (opens the
 * sign-in stand-in's logout page that the login library's logout loaded in its unseen WebView); what Android and other
 * apps do: "pick:FILE,FILE" and "camera:FILE" (answer the system's picker or camera that the app opened; "back"
 * cancels it), "link:URI" and "share:FILE,FILE" (another app's VIEW or SEND intent), "away:MILLIS" (the app is
 * left and comes back) and "push:KEY=VALUE,KEY=VALUE" (a message FCM hands to the app's messaging service).
 * Also "script:NAME.METHOD(ARG)" (the page's script calls the app's JavaScript interface), "store:FIELD=TEXT"
 * (sets a field of the drive stand-in's store, e.g. store:ipRestriction=TEXT), "more:TEXT" (the more button of the
 * row showing TEXT), "press:TEXT" (a long press on what shows TEXT), "send" (the keyboard's action of the field),
 * "version:NAME=FILE" (another device saves FILE as a new version of the drive's file NAME) and "load" (the browser
 * loads the page that the app gave its WebView). A toast shown is printed with the screen's texts.
 * Activities live as in Android's task: only the top one is resumed and drawn, a finished one is destroyed.
 * The device has free storage (1 GB on its data partition), and a screen that keeps drawing does not hold the steps.
 * After each step it saves target/screens/NN.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val stack = ArrayDeque<Activity>()
    private var shot = 0
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun start() {
        println("stand-in servers at " + StubServers.start())
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
        TestDevice.online(app)
        // The device's data partition: 1 GB free (a download asks for 200 MB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 18, 1 shl 18)
        // The device's DCIM folder, where the camera writes, lies in its external storage (the app's FileProvider root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val file = System.getProperty("steps.file")
        val steps = if (file != null) File(file).readLines() else System.getProperty("steps", "").split(';')
        screen("start")
        for (step in steps.map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "tap" -> tap(arg)
                "type" -> if ('=' in arg) type(arg.substringBefore('='), arg.substringAfter('=')) else type(null, arg)
                // the back key goes to the top window: a dialog over the activity takes it, as on a device
                "back" -> if (outside != null) answer(null, Activity.RESULT_CANCELED) else roots().lastOrNull()?.takeIf { it != stack.lastOrNull()?.window?.peekDecorView() }
                    ?.let { w -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { w.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } } ?: stack.lastOrNull()?.onBackPressed()
                "page" -> roots().flatMap { walk(it) }.filterIsInstance<android.webkit.WebView>().firstOrNull()?.let {
                    stubs.login.LoginServerStub.submitPasswordPage(it, arg.substringBefore('/'), arg.substringAfter('/'))
                } ?: println("no web page to submit")
                "logout" -> LastWebView.logoutPage()?.let { stubs.login.LoginServerStub.openPage(it, emptyMap()) }
                    ?: println("no logout page to open")
                "script" -> roots().flatMap { walk(it) }.filterIsInstance<android.webkit.WebView>().firstOrNull()?.also {
                    // The page's script calls the app's JavaScript interface: "script:NAME.METHOD(ARG)".
                    val bridge = shadowOf(it).getJavascriptInterface(arg.substringBefore('.'))
                    bridge.javaClass.getMethod(arg.substringAfter('.').substringBefore('('), String::class.java)
                        .invoke(bridge, arg.substringAfter('(').removeSuffix(")"))
                } ?: println("no web page for the script")
                // another device saves a new version of the file named NAME, with this machine's FILE: "version:NAME=FILE"
                "version" -> stubs.drive.DriveServer.store().let { s -> synchronized(s) { s.files.values.first { it.name == arg.substringBefore('=') && !it.trashed }
                    .let { stubs.drive.DriveServer.newVersion(it, File(arg.substringAfter('=')).readBytes()) } } }
                // the browser loads the page that the app gave its WebView (a WebView loads nothing under Robolectric)
                "load" -> roots().flatMap { walk(it) }.filterIsInstance<android.webkit.WebView>().firstOrNull()?.let { java.net.URL(shadowOf(it).lastLoadedUrl).readText() }
                    ?: println("no web page to load")
                "store" -> stubs.drive.DriveServer.store().let { it.javaClass.getField(arg.substringBefore('=')).set(it, arg.substringAfter('=')) }
                // a row's unlabelled more button: the clickable node whose parent holds the row's TEXT
                "more" -> nodes().firstOrNull { n -> n.parent?.texts()?.contains(arg) == true && SemanticsActions.OnClick in n.config }
                    ?.let { it.config[SemanticsActions.OnClick].action?.invoke() } ?: println("no more button of '$arg'")
                // a long press on the node or view showing TEXT (or its nearest ancestor that takes one)
                "press" -> nodes(roots().reversed()).firstOrNull { arg in it.texts() }?.let { n -> generateSequence(n) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnLongClick) } }?.action?.invoke()
                    ?: roots().flatMap { walk(it) }.firstOrNull { (it as? TextView)?.text?.toString() == arg }?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isLongClickable }?.performLongClick() }
                    ?: println("nothing to press with text '$arg'")
                // the keyboard's action key of the focused (else the first) text field
                "send" -> nodes().filter { SemanticsActions.OnImeAction in it.config }.let { f -> f.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: f.firstOrNull() }?.config?.get(SemanticsActions.OnImeAction)?.action?.invoke()
                    ?: roots().flatMap { walk(it) }.filterIsInstance<EditText>().let { f -> f.firstOrNull { it.isFocused } ?: f.firstOrNull() }?.let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
                    ?: println("no field to send")
                "wait" -> repeat(((arg.toLongOrNull() ?: 1000) / 100).toInt().coerceAtLeast(1)) { idle(100) }
                "pick" -> uris(arg).let { u ->
                    answer(Intent().apply { clipData = ClipData.newRawUri(null, u[0]).apply { u.drop(1).forEach { addItem(ClipData.Item(it)) } } })
                }
                "camera" -> outside?.second?.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)?.let { photo ->
                    app.contentResolver.openOutputStream(photo)!!.use { it.write(File(arg).readBytes()) }
                    answer(null)
                } ?: println("no camera to answer")
                "link" -> fromAnotherApp(Intent(Intent.ACTION_VIEW, Uri.parse(arg)))
                "share" -> uris(arg).let { u ->
                    fromAnotherApp((if (u.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, u[0])
                        else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(u))).setType(app.contentResolver.getType(u[0])))
                }
                "away" -> { leave(); idle(arg.toLongOrNull() ?: 0); comeBack() }
                "push" -> {
                    Robolectric.buildService(DriveFirebaseMessagingService::class.java).create().get().onMessageReceived(
                        RemoteMessage(Bundle().apply { arg.split(',').forEach { putString(it.substringBefore('='), it.substringAfter('=')) } }))
                    idle()
                    shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
                        println("   notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
                    }
                }
                else -> println("unknown step: $step")
            }
            screen(step)
        }
    }

    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()
    /** The system's or another app's screen that the app started (a picker, the camera), with the activity that started it. */
    private var outside: Pair<Activity, Intent>? = null

    private fun open(intent: Intent, caller: Activity? = stack.lastOrNull()) {
        val name = intent.component?.className ?: return run {
            if (caller != null) outside = caller to intent
            leave()
            println("not opened (the system's screen: pick:, camera: or back answer it): $intent")
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        // The task as Android keeps it: NEW_TASK|CLEAR_TASK clears it, CLEAR_TOP finishes what lies above the
        // activity's instance (and the instance too unless SINGLE_TOP), SINGLE_TOP hands the intent to it on top.
        val flags = intent.flags
        val same = stack.lastOrNull { it.javaClass == type && !it.isFinishing }
        val clearTop = flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && same != null
        if (flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.forEach { it.finish() }
        else if (clearTop) stack.takeLastWhile { it != same }.forEach { it.finish() }
        if (same != null && !same.isFinishing && flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 && (clearTop || same == caller)) {
            controllers.getValue(same).newIntent(intent)
            return
        }
        if (clearTop) same!!.finish()
        val controller = Robolectric.buildActivity(type, intent).create()
        val activity = controller.get()
        controllers[activity] = controller
        if (caller != null) callers[activity] = caller to intent
        stack.addLast(activity)
        if (activity.isFinishing) return // finished in onCreate: Android neither starts nor resumes it
        caller?.takeIf { it.state() == Lifecycle.State.RESUMED }?.let { controllers.getValue(it).pause() }
        TestDevice.show(controller.start().postCreate(null).resume())
        caller?.takeIf { it.state() == Lifecycle.State.STARTED }?.let { controllers.getValue(it).stop() }
    }

    /** A finished activity pauses, hands its result to the one that started it, the one below comes back, and it is destroyed. */
    private fun close(done: Activity) {
        val controller = controllers.remove(done)!!
        if (done.state() == Lifecycle.State.RESUMED) controller.pause()
        stack.remove(done)
        callers.remove(done)?.let { (caller, intent) ->
            if (!caller.isFinishing) runCatching { shadowOf(caller).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
        }
        comeBack()
        controller.close()
    }

    private fun Activity.state() = (this as? LifecycleOwner)?.lifecycle?.currentState

    /** The top activity leaves the screen (pauses, stops), as when another app's screen comes up. */
    private fun leave() = stack.lastOrNull()?.takeIf { it.state() == Lifecycle.State.RESUMED }?.let { controllers.getValue(it).pause().stop() }

    private fun comeBack() {
        val top = stack.lastOrNull()?.takeIf { !it.isFinishing } ?: return
        if (top.state() == Lifecycle.State.CREATED) controllers.getValue(top).restart()
        if (top.state() == Lifecycle.State.STARTED) controllers.getValue(top).resume()
    }

    /** The system's screen hands its result to the activity that opened it, and the app comes back. */
    private fun answer(result: Intent?, code: Int = Activity.RESULT_OK) {
        val (caller, intent) = outside ?: return println("no system screen to answer")
        outside = null
        runCatching { shadowOf(caller).receiveResult(intent, code, result) }
        comeBack()
    }

    /** Another app starts [intent]: the app's screen leaves, and the app's activity that Android resolves opens. */
    private fun fromAnotherApp(intent: Intent) {
        leave()
        val found = app.packageManager.resolveActivity(intent, 0) ?: return println("no activity for $intent")
        open(intent.setClassName(app, found.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null)
    }

    /** Files of this machine as another app hands them on: copied to the device's storage, as content:// uris of a FileProvider. */
    private fun uris(paths: String) = paths.split(',').map { File(it.trim()) }.map { file ->
        val copy = file.copyTo(File(Environment.getExternalStorageDirectory(), file.name), overwrite = true)
        FileProvider.getUriForFile(app, "com.rennedex.works.drive.line.file.provider", copy)
    }

    private fun idle(millis: Long = 0) {
        Thread.sleep(millis)
        runLooper(millis)
        while (true) {
            // Started activities open in the order they were started; then finished ones leave.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            started.forEach { open(it) }
            if (started.isEmpty()) close(stack.firstOrNull { it.isFinishing } ?: break)
            runLooper(0)
        }
    }

    /**
     * Runs the main looper's tasks due within [millis] (its clock going on to each) and the frames they ask for, these
     * for a second of the clock at most: a screen that asks a frame every frame (a persistent tooltip) keeps drawing
     * while the steps go on, as on a device.
     */
    private fun runLooper(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val until = SystemClock.uptimeMillis() + millis
        while (SystemClock.uptimeMillis() < until + 1000) {
            val next = looper.nextScheduledTaskTime.toMillis() // 0: none
            if (next == 0L || next > maxOf(until, SystemClock.uptimeMillis())) break
            looper.runOneTask()
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis((until - SystemClock.uptimeMillis()).coerceAtLeast(0)))
    }

    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = field.get(global.getMethod("getInstance").invoke(null)) as List<View>
        val top = stack.lastOrNull()
        // Only the top activity's windows (its decor, dialogs, popups) and windows of no activity show.
        return views.filter { it.isShown && owner(it).let { o -> o == null || o == top } }
    }

    private fun owner(view: View): Activity? = stack.firstOrNull { it.window.peekDecorView() == view }
        ?: generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()

    private fun walk(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (view.visibility != View.VISIBLE) return out
        out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), out)
        return out
    }

    private fun nodes(roots: List<View> = roots()): List<SemanticsNode> = roots.flatMap { walk(it) }.filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .map(AnnotatedString::text) + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** A dialog takes the tap before the screen under it, as on a device. */
    private fun tap(text: String) {
        nodes(roots().reversed()).firstOrNull { n -> n.texts().any { it == text } && n.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in n.config }
            ?.let { it.config[SemanticsActions.OnClick].action?.invoke() }
            ?: roots().flatMap { walk(it) }.firstOrNull { (it as? TextView)?.text?.toString() == text || it.contentDescription == text }
                ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable }?.takeIf { it.isEnabled }?.performClick() }
            ?: println("nothing to tap with text '$text'")
        idle()
    }

    private fun type(field: String?, text: String) {
        val node = nodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null && (field == null || field in n.texts())
        }
        if (node != null) node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        else roots().flatMap { walk(it) }.filterIsInstance<EditText>()
            .firstOrNull { field == null || it.hint?.toString() == field || it.text.toString() == field }
            ?.setText(text) ?: println("no field to type into")
        idle()
    }

    private fun screen(step: String) {
        idle()
        outside?.let { return println("== after '$step': the system's screen for ${it.second.action} (pick:, camera: or back answer it)") }
        val roots = roots()
        val top = roots.firstOrNull() ?: return println("no screen after '$step'")
        val bitmap = Bitmap.createBitmap(top.width.coerceAtLeast(1), top.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        roots.forEach { it.draw(canvas) }
        val out = File("target/screens/%02d.png".format(shot++)).apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = nodes().flatMap { it.texts() } +
            roots.flatMap { walk(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        println("== after '$step': ${stack.lastOrNull()?.javaClass?.simpleName} -> $out")
        ShadowToast.getLatestToast()?.let { println("   toast: ${ShadowToast.getTextOfLatestToast()}"); ShadowToast.reset() }
        texts.filter { it.isNotBlank() }.distinct().forEach { println("   $it") }
    }
}
