/*
 * Keeps one process-wide Logger that starts on a no-op handler and is swapped for a real one by a
 * single successful AppLoggerBuilder.build(). init stores the application context, reads the
 * debuggable flag, starts BackgroundExecutor, installs CrashHandler and queues PostInitRunner for
 * the network and event-store setup. build sets tracking consent, builds through the superclass
 * and writes the crash dialog text; only when the handler is real does it mark the logger built,
 * clamp and apply the flush and cache settings on the background executor, and start ANR
 * reporting. init should run before build, because the dialog defaults read AppLogger.context, a
 * lateinit property.
 */
package app.applogger

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import anrwatchdog.AnrReporter
import logging.context.ContextAttributes
import app.crash.CrashHandler
import app.logger.LogcatLogHandler
import app.logger.NoOpLogHandler
import app.network.EventFlusher
import app.network.NetworkChangeReceiver
import app.network.ServiceFallback
import app.utils.AppInfoUtils
import app.utils.NeloSdkUtils
import com.naver.nelo.sdk.android.CrashReportMode
import com.naver.nelo.sdk.android.TrackingConsent
import crashreport.CrashDialogConfig
import crashreport.SdkConfig
import java.util.concurrent.atomic.AtomicBoolean
import logging.nelo.BackgroundExecutor
import logging.nelo.EventStore
import nelo.logger.Logger
import nelo.logger.LoggerBuilder

@SuppressLint("StaticFieldLeak")
object AppLogger {

    /**
     * Calls made before a successful build reach a NoOpLogHandler; build replaces this field.
     */
    private var logger: Logger = Logger(NoOpLogHandler())

    /**
     * Both flags are checked and set under the AppLogger class lock and become true only after
     * their step succeeds.
     */
    val isAlreadyBuild = AtomicBoolean(false)
    val isAlreadyInit = AtomicBoolean(false)
    /**
     * Set by checkDebuggable during init; stays false until init runs.
     */
    var isDebuggable = false
        private set
    var isLogEnabled = false
    /**
     * Holds the builder whose build ended with a no-op handler, so a later retry can reuse it.
     */
    var lastBuilder: AppLoggerBuilder? = null

    /**
     * Flush pending events.
     */
    @JvmStatic
    public fun flush() {
        // Errors are logged as warnings and not rethrown, so callers never see an exception from
        // flush.
        try {
            NeloSdkUtils.getLogger().verbose("AppLogger.flush")
            // The flusher is suspended before the flush request.
            EventFlusher.suspend()
            EventFlusher.requestFlush()
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("AppLogger.flush error", e)
        }
    }

    /**
     * When the logger is not built, an error is reported but the current logger is still returned,
     * which is the no-op one.
     */
    @JvmStatic
    @get:Synchronized
    public val requireLogger: Logger
        get() {
            if (!isAlreadyBuild.get()) {
                NeloSdkUtils.getLogger().reportError(
                    "AppLogger has not been built, please first call the AppLogger.Builder().build() to build AppLogger"
                )
            }

            return logger
        }

    private fun checkDebuggable(context: Context): Boolean {
        // Tests the FLAG_DEBUGGABLE bit of the application flags, so any set bit other than that
        // one leaves the result false.
        isDebuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        if (isDebuggable) {
            LogcatLogHandler.ignoreLoggerClasses()
        }

        return isDebuggable
    }

    /**
     * Filled by init with the application context; reading it before init throws.
     */
    public lateinit var context: Context

    public fun init(context: Context) {
        try {
            // Repeated or concurrent calls after a successful init return early. isAlreadyInit is
            // set last, so a failed init stays false and a later call runs every step again.
            synchronized(AppLogger::class.java) {
                if (isAlreadyInit.get()) {
                    return
                }

                // Uses the application context so this singleton does not hold on to an Activity.
                AppLogger.context = context.applicationContext
                checkDebuggable(context)
                // The executor starts before PostInitRunner is handed to it.
                BackgroundExecutor.startup()
                CrashHandler.install()
                BackgroundExecutor.execute(PostInitRunner)
                isAlreadyInit.set(true)
            }
        } catch (e: Exception) {
            // Init failures are reported and swallowed, never rethrown.
            NeloSdkUtils.getLogger().reportError("internalInit error", e)
        }
    }

    public class AppLoggerBuilder(
            reportServer: String,
            txtToken: String,
            projectVersion: String
    ) : LoggerBuilder<AppLoggerBuilder>(reportServer, txtToken, projectVersion) {

        /**
         * Debug flag of the SDK's internal logger, default is false
         */
        public var debug: Boolean = false

        /**
         * CrashDialog 的标题和提示注
         */
        private var crashMessage: String? = null
        private var dialogMessage: String? = null

        /**
         * Milliseconds; clamped to between 5000 and 30000 when applied.
         */
        private var flushInterval: Long = 5000
        /**
         * Clamped to between 50 and 200 when applied.
         */
        private var flushTriggerSize: Int = 100
        /**
         * 16 MiB by default; clamped to between 10 MiB and 30 MiB, and applied only in the main
         * process.
         */
        private var cacheSize: Long = 16 * 1024 * 1024

        private var crashReportMode = CrashReportMode.SILENT
        public var crashReportingEnabled: Boolean = true
            private set

        private var trackingConsent = TrackingConsent.GRANTED

        private var sessionTimeout: Long = 30L * 1000


        /**
         * A title or text that is not set falls back to a default that reads AppLogger.context and
         * depends on whether the device is a watch.
         */
        private fun applyCrashDialogText() {
            CrashDialogConfig.crashReportMode = crashReportMode
            crashMessage?.let { CrashDialogConfig.crashDialogTitle = it }
                    ?: if (NeloSdkUtils.isWatchDevice(AppLogger.context)) {
                        CrashDialogConfig.crashDialogTitle = "App crashed"
                    } else {
                        CrashDialogConfig.crashDialogTitle = "App has crashed."
                    }
            dialogMessage?.let { CrashDialogConfig.crashDialogText = it }
                    ?: if (NeloSdkUtils.isWatchDevice(AppLogger.context)) {
                        CrashDialogConfig.crashDialogText = "Send crash to us?"
                    } else {
                        CrashDialogConfig.crashDialogText = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."
                    }
        }

        private fun applyConfiguration() {
            SdkConfig.flushIntervalMillis = sessionTimeout
            // The main-process check tries the builder's context first, then AppLogger.context if
            // init has set it.
            if (AppInfoUtils.isMainProcess(getContext())
                || (AppLogger::context.isInitialized && AppInfoUtils.isMainProcess(AppLogger.context))) {
                // For example, a cacheSize of 40 MiB is stored as 30 MiB, and the mismatch is then
                // reported as an error.
                SdkConfig.maxStorageSize = SdkConfig.clampLong(cacheSize, 10 * 1024 * 1024, 30 * 1024 * 1024)
                if (SdkConfig.maxStorageSize != cacheSize) {
                    NeloSdkUtils.getLogger().reportError("cacheSize configurable range is [${10 * 1024 * 1024}, ${30 * 1024 * 1024}], input = $cacheSize")
                }
                EventStore.commitCacheSize(SdkConfig.maxStorageSize)
            } else if (16 * 1024 * 1024L != cacheSize) {
                NeloSdkUtils.getLogger()
                    .warn("cacheSize can only be set in the main process, ignored")
            }
            // For example, 300 becomes 200 and 20 becomes 50; either way the input is reported.
            SdkConfig.maxBatchSize = SdkConfig.clampInt(flushTriggerSize, 50, 200)
            if (SdkConfig.maxBatchSize != flushTriggerSize) {
                NeloSdkUtils.getLogger().reportError("flushTriggerSize configurable range is [50, 200], input = $flushTriggerSize")
            }
            // For example, 2000 ms becomes 5000 ms.
            SdkConfig.timeoutMillis = SdkConfig.clampLong(flushInterval, 5 * 1000, 30 * 1000)
            if (SdkConfig.timeoutMillis != flushInterval) {
                NeloSdkUtils.getLogger().reportError("flushInterval configurable range is [${5 * 1000}, ${30 * 1000}], input = $flushInterval")
            }

            NeloSdkUtils.getLogger().verbose("config set: cacheSize = ${SdkConfig.maxStorageSize}, flushTriggerSize = ${SdkConfig.maxBatchSize}, flushInterval = ${SdkConfig.timeoutMillis}")
        }

        override fun build(): Logger {
            try {
                synchronized(AppLogger::class.java) {
                    // A second build returns the existing logger with an error instead of building
                    // another.
                    if (AppLogger.isAlreadyBuild.get()) {
                        NeloSdkUtils.getLogger().reportError(
                            "AppLogger has already been built, please use Logger instead of AppLogger if you want build another~"
                        )
                        return AppLogger.logger
                    }

                    // The debug flag switches all levels of the SDK's internal logger on or off.
                    NeloSdkUtils.getLogger().setLogAllLevels(debug)

                    NeloSdkUtils.getLogger().verbose("Start building App Logger")

                    // Consent is written to SdkConfig before super.build.
                    SdkConfig.trackingConsent = trackingConsent
                    // call this line to make a Logger instance be ready
                    AppLogger.logger = super.build()

                    applyCrashDialogText()

                    // A no-op handler means the build failed, so isAlreadyBuild stays false and a
                    // later build may retry.
                    if (AppLogger.logger.handler !is NoOpLogHandler) {
                        // The clamped settings are applied on the background executor, not on the
                        // calling thread.
                        BackgroundExecutor.execute(Runnable { applyConfiguration() })
                        AppLogger.isAlreadyBuild.set(true)
                        if (crashReportingEnabled) {
                            AnrReporter.start()
                        }
                    } else {
                        NeloSdkUtils.getLogger().reportError("Builder App Logger failed~")
                        AppLogger.lastBuilder = this
                    }
                }
            } catch (e: Exception) {
                // Exceptions are reported and swallowed, and the method returns whatever logger is
                // current at that point.
                NeloSdkUtils.getLogger().reportError("build AppLogger error", e)
            }

            return AppLogger.logger
        }
    }

    /**
     * Runs once on BackgroundExecutor after a successful init, and executes its steps in order.
     */
    private object PostInitRunner : Runnable {
        override fun run() {
            NetworkChangeReceiver.start()
            EventStore.reset()
            ContextAttributes.loadSuspiciousAnrs()
            EventFlusher.onStarted()
            ServiceFallback.activate()
        }
    }
}
