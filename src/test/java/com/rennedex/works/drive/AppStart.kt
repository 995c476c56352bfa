package com.rennedex.works.drive

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServers

/**
 * The start: launches the manifest's LAUNCHER activity as Android would, with the stand-in servers of
 * stubs/ on 127.0.0.1, then walks the steps given in -Dsteps (separated by ';') or in -Dsteps.file (one a
 * line): "tap:TEXT", "type:TEXT" (first empty field) or "type:FIELD=TEXT", "back", "wait:MILLIS",
 * "page:ID/PASSWORD" (submits the sign-in stand-in's password page shown in a WebView), "script:NAME.METHOD(ARG)"
 * (the page's script calls the app's JavaScript interface) and "store:FIELD=TEXT" (sets a field of the drive
 * stand-in's store, e.g. store:ipRestriction=TEXT).
 * After each step it saves target/screens/NN.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val stack = ArrayDeque<Activity>()
    private var shot = 0

    @Test
    fun start() {
        println("stand-in servers at " + StubServers.start())
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(*permission.PermissionHelper.requiredPermissions())
        TestDevice.online(app)
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val file = System.getProperty("steps.file")
        val steps = if (file != null) File(file).readLines() else System.getProperty("steps", "").split(';')
        screen("start")
        for (step in steps.map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "tap" -> tap(arg)
                "type" -> if ('=' in arg) type(arg.substringBefore('='), arg.substringAfter('=')) else type(null, arg)
                "back" -> stack.lastOrNull()?.onBackPressed()
                "page" -> roots().flatMap { walk(it) }.filterIsInstance<android.webkit.WebView>().firstOrNull()?.let {
                    stubs.login.LoginServerStub.submitPasswordPage(it, arg.substringBefore('/'), arg.substringAfter('/'))
                } ?: println("no web page to submit")
                "script" -> roots().flatMap { walk(it) }.filterIsInstance<android.webkit.WebView>().firstOrNull()?.also {
                    // The page's script calls the app's JavaScript interface: "script:NAME.METHOD(ARG)".
                    val bridge = shadowOf(it).getJavascriptInterface(arg.substringBefore('.'))
                    bridge.javaClass.getMethod(arg.substringAfter('.').substringBefore('('), String::class.java)
                        .invoke(bridge, arg.substringAfter('(').removeSuffix(")"))
                } ?: println("no web page for the script")
                "store" -> stubs.drive.DriveServer.store().let { it.javaClass.getField(arg.substringBefore('=')).set(it, arg.substringAfter('=')) }
                "wait" -> repeat(((arg.toLongOrNull() ?: 1000) / 100).toInt().coerceAtLeast(1)) { idle(100) }
                else -> println("unknown step: $step")
            }
            screen(step)
        }
    }

    private val callers = HashMap<Activity, Pair<Activity, android.content.Intent>>()

    private fun open(intent: android.content.Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component?.className ?: return println("not opened: $intent")) as Class<Activity>
        val caller = stack.lastOrNull()
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        if (caller != null) callers[activity] = caller to intent
        stack.addLast(activity)
    }

    private fun idle(millis: Long = 0) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        while (true) open(app.nextStartedActivity ?: break)
        while (stack.size > 1 && stack.last().isFinishing) {
            // A finished activity hands its result to the one that started it, as Android does.
            val done = stack.removeLast()
            callers[done]?.let { (caller, intent) ->
                runCatching { shadowOf(caller).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
            }
            shadowOf(Looper.getMainLooper()).idle()
            while (true) open(app.nextStartedActivity ?: break)
        }
    }

    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = field.get(global.getMethod("getInstance").invoke(null)) as List<View>
        val top = stack.lastOrNull()?.window?.decorView
        return views.filter { it.isShown && (it == top || it.rootView != top && !isActivityDecor(it)) }
    }

    private fun isActivityDecor(view: View) = stack.any { it.window.decorView == view }

    private fun walk(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (view.visibility != View.VISIBLE) return out
        out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), out)
        return out
    }

    private fun nodes(): List<SemanticsNode> = roots().flatMap { walk(it) }.filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .map(AnnotatedString::text) + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun tap(text: String) {
        nodes().firstOrNull { n -> n.texts().any { it == text } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            ?.let { it.config[SemanticsActions.OnClick].action?.invoke() }
            ?: roots().flatMap { walk(it) }.firstOrNull { (it as? TextView)?.text?.toString() == text || it.contentDescription == text }
                ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick() }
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
        val roots = roots()
        val top = roots.firstOrNull() ?: return println("no screen after '$step'")
        val bitmap = Bitmap.createBitmap(top.width.coerceAtLeast(1), top.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        roots.forEach { it.draw(canvas) }
        val out = File("target/screens/%02d.png".format(shot++)).apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = nodes().flatMap { it.texts() } +
            roots.flatMap { walk(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        println("== after '$step': ${stack.last().javaClass.simpleName} -> $out")
        texts.filter { it.isNotBlank() }.distinct().forEach { println("   $it") }
    }
}
