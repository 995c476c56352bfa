/*
 * Installs a process-wide uncaught-exception handler that records crashes before handing them on.
 * The object's init saves the previous default handler, registers ForegroundTracker and installs
 * itself. On each crash it requires AppLogger to be built and tracking consent not to be
 * NOT_GRANTED. It then follows the configured report mode: a blocking background upload, a
 * crash-report activity, or nothing. Every path except the one that launches the dialog ends by
 * calling the saved handler.
 */
package app.crash

import android.app.Application
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import app.applogger.AppLogger
import app.utils.NeloSdkUtils
import app.utils.NeloStringUtils
import com.naver.nelo.sdk.android.CrashReportMode
import com.naver.nelo.sdk.android.TrackingConsent
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import crashreport.CrashDialogConfig
import crashreport.SdkConfig
import java.lang.Thread.UncaughtExceptionHandler
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit

internal object CrashHandler : UncaughtExceptionHandler {
    /**
     * Handler that was installed before this one, so the platform's normal crash behaviour still
     * runs after reporting; it is null if none was set.
     */
    private var defaultCrashHandler: UncaughtExceptionHandler? = null
    private var neloCrashCallback: NeloCrashCallback? = null

    private class CrashSilentTransport(
        ref: CrashHandler,
        ex: Throwable
    ) : AsyncTask<Void?, Void?, Void?>() {

        private val handlerRef: WeakReference<CrashHandler>
        private val exception: Throwable

        init {
            exception = ex
            handlerRef = WeakReference(ref)
        }

        /**
         * A missing handler or any Exception only produces a warning, so the task finishes without
         * rethrowing into the crash thread that waits on it.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val handler = handlerRef.get()
                if (handler == null) {
                    NeloSdkUtils.getLogger().warn("[CrashSilentTransport] CrashHandler obj is null")
                    return null
                }
                val name = NeloStringUtils.sourceWithStringOrDefault(exception.toString(), "Nelo Crash Log")
                AppLogger.requireLogger.handleCrash(name, exception)
            } catch (e: Exception) {
                NeloSdkUtils.getLogger().warn("CrashSilentTransport doInBackground error", e)
            }
            return null
        }
    }

    init {
        NeloSdkUtils.getLogger().info("CrashHandler created")
        // The cast throws if the context is not an Application, because registering lifecycle
        // callbacks needs the Application instance.
        val context = AppLogger.context as Application
        context.registerActivityLifecycleCallbacks(ForegroundTracker)
        // The existing handler must be read before replacing it; otherwise the saved reference
        // would point at this object and forwarding would recurse.
        defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        try {
            NeloSdkUtils.getLogger().info(
                "[uncaughtException] error occur : " + Log.getStackTraceString(ex)
                    + " / message : " + ex.message
            )
            if (!AppLogger.isAlreadyBuild.get()) {
                NeloSdkUtils.getLogger()
                    .warn("[uncaughtException] AppLogger not built yet, handing crash back")
                passToDefaultHandler(thread, ex)
                return
            }
            if (SdkConfig.trackingConsent == TrackingConsent.NOT_GRANTED) {
                NeloSdkUtils.getLogger()
                    .warn("[uncaughtException] trackingConsent is NOT_GRANTED, handing crash back")
                passToDefaultHandler(thread, ex)
                return
            }
            when (CrashDialogConfig.crashReportMode) {
                CrashReportMode.SILENT -> {
                    NeloSdkUtils.getLogger().info("[uncaughtException] CrashReportMode is SILENT.")
                    // Blocks the crashing thread for at most 3 seconds; if the upload takes
                    // longer, get throws TimeoutException, and the outer catch still forwards the
                    // crash once.
                    CrashSilentTransport(this, ex).execute().get(3, TimeUnit.SECONDS)
                    passToDefaultHandler(thread, ex)
                }
                CrashReportMode.DIALOG -> {
                    NeloSdkUtils.getLogger().info("[uncaughtException] CrashReportMode is DIALOG.")
                    handleDialogMode(thread, ex)
                }
                CrashReportMode.NONE -> {
                    NeloSdkUtils.getLogger().info("[uncaughtException] CrashReportMode is NONE.")
                    passToDefaultHandler(thread, ex)
                }
            }
        } catch (e: Exception) {
            // Any failure while reporting falls back to the previous handler, so the crash still
            // reaches it.
            NeloSdkUtils.getLogger().info("uncaughtException error", e)
            passToDefaultHandler(thread, ex)
        }
    }

    private fun handleDialogMode(thread: Thread, ex: Throwable) {
        NeloSdkUtils.getLogger().info("handleDialogMode start")
        val context = AppLogger.context

        // This check runs before the timestamp is saved below; saving first would make every crash
        // look recent, and the dialog would never open.
        if (NeloSdkUtils.isCrashedRecently(context)) {
            NeloSdkUtils.getLogger().warn(
                "App already crashed recently, not starting dialog because we may enter a restart loop."
            )
            passToDefaultHandler(thread, ex)
            return
        }

        // Records this crash's time so that a crash inside the recent window goes to the previous
        // handler instead of reopening the dialog.
        NeloSdkUtils.saveCrashTimestamp(context, Date().time)

        if (NeloSdkUtils.isCrashProcess(ex)) {
            NeloSdkUtils.getLogger().warn(
                "Application class or the error activity have crashed, the dialog will not be launched!"
            )
            passToDefaultHandler(thread, ex)
        } else {
            NeloSdkUtils.getLogger().info("Launching dialog!")
            launchCrashDialog(ex)
            // The process is killed right after the dialog activity is started, and the previous
            // handler is not called on this path.
            NeloSdkUtils.killApp()
        }
    }

    /**
     * Does nothing when no previous handler was saved; exceptions it throws are logged so they do
     * not escape the crash handler.
     */
    private fun passToDefaultHandler(t: Thread, ex: Throwable) {
        try {
            defaultCrashHandler?.uncaughtException(t, ex)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().info(
                "[handCrashBack] inner error occur : " + Log.getStackTraceString(e)
                    + " / message : " + e.message
            )
        }
    }

    /**
     * Its body is empty, but calling it forces the object's init block to run once, which installs
     * the handler.
     */
    fun install() {}

    private fun launchCrashDialog(ex: Throwable) {
        val context = AppLogger.context
        val dialogIntent = Intent(context, CrashReportDialog::class.java)
        try {
            val crashLog = NeloStringUtils.sourceWithStringOrDefault(ex.toString(), "Nelo Crash Log")
            val filePath = AppLogger.requireLogger.handleGenerateCrashLog(crashLog, ex)
            val config = BrokenInfo()
            config.setThrowable(ex)
            config.setCrashLog(filePath)
            config.setIconResId(android.R.drawable.ic_dialog_alert)
            config.setTitle(CrashDialogConfig.crashDialogTitle)
            config.setText(CrashDialogConfig.crashDialogText)
            dialogIntent.putExtra("BROKEN_INFO", config)
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK
            // removes the app's existing activities from that task.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            (AppLogger.context as Application).startActivity(dialogIntent)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger()
                .error("[notifyDialog] : " + e.toString() + " / message : " + e.message)
        }
    }
}
