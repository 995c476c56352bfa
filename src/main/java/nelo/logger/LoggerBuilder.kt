/*
 * Collects logger configuration and, in build, checks the project version, report server and
 * txtToken, then initializes AppLogger once if it has not been set up yet, which requires a
 * Context from enableMultiProcess. After that it stores txtToken and projectVersion in the global
 * attribute map and wraps a NeloLogger, created with the builder's attribute collections and
 * session mode, in a Logger. The new logger is kept in a field that logInitEvent reads to queue
 * the first session event on BackgroundExecutor. Any failed check or exception yields a Logger
 * around a NoOpLogHandler instead.
 */
package nelo.logger

import android.content.Context
import app.applogger.AppLogger
import app.logger.LogHandler
import app.logger.LogcatLogHandler
import app.logger.NeloLogger
import app.logger.NoOpLogHandler
import app.utils.AppInfoUtils
import app.utils.NeloSdkUtils
import app.utils.NeloStringUtils
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SessionMode
import crashreport.SdkConfig
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import logging.nelo.BackgroundExecutor

/**
 * Builder for configuring and creating an [Logger] instance.
 *
 * @param T The type of [LoggerBuilder] for method chaining.
 * @property reportServer The report server for the logger.
 * @property txtToken The unique text token for the project logger.
 * @property projectVersion The version of the project logger.
 */
abstract class LoggerBuilder<T: LoggerBuilder<T>>(
    private val reportServer: String?,
    private val txtToken: String?,
    private val projectVersion: String?
) {
    private var handlerKey: String? = null
    private var enableLogcat: Boolean = false
    private var context: Context? = null
    private var logLevel: LogLevel = LogLevel.VERBOSE
    private var sessionMode: SessionMode = SessionMode.NONE
    /**
     * These concurrent and synchronized collections are passed to the NeloLogger constructor in
     * createNeloHandler; build writes txtToken and projectVersion into globalAttributes just
     * before that call.
     */
    private val globalAttributes = ConcurrentHashMap<String, String?>()
    private val customAttributes = ConcurrentHashMap<String, String>()
    private val attributesToRemove: MutableSet<String> = Collections.synchronizedSet(HashSet())
    /**
     * Holds a no-op logger until build succeeds. logInitEvent and getLogger read this field, not
     * the value that build returns.
     */
    private var logger: Logger = Logger(NoOpLogHandler())

    private fun createDefaultHandler(): LogHandler {
        return LogcatLogHandler(handlerKey)
    }

    private fun createNeloHandler(enableLogcat: Boolean): NeloLogger {
        // enableLogcat only decides whether a LogcatLogHandler is passed as an extra constructor
        // argument. Every other argument is the same in both branches.
        return if (enableLogcat) {
            NeloLogger(
                reportServer.toString(),
                logLevel,
                globalAttributes,
                customAttributes,
                attributesToRemove,
                sessionMode,
                createDefaultHandler()
            )
        } else {
            NeloLogger(
                reportServer.toString(),
                logLevel,
                globalAttributes,
                customAttributes,
                attributesToRemove,
                sessionMode,
            )
        }
    }

    /**
     * Builds and returns a configured [Logger] instance based on the builder parameters.
     *
     * @return A configured [Logger] instance.
     */
    open fun build(): Logger {
        try {
            ///////// check report server and project version, txtToken
            NeloSdkUtils.getLogger().info("BaseBuilder.build")
            // Checks run in this order: version, report server, then txtToken. Only the first
            // failure is logged before the no-op logger is returned.
            if (!NeloStringUtils.isValidVersion(projectVersion)){
                NeloSdkUtils.getLogger().error("BaseBuilder, Logger build failed, projectVersion is invalid! projectVersion: $projectVersion")
                return Logger(NoOpLogHandler())
            }

            // The value is trimmed first, so a server given as only spaces is tested as empty.
            if (NeloStringUtils.isEmpty(reportServer?.trim())){
                NeloSdkUtils.getLogger().error("BaseBuilder, Logger build failed, reportServer is invalid! reportServer: $reportServer")
                return Logger(NoOpLogHandler())
            }

            if (NeloStringUtils.isEmpty(txtToken?.trim())){
                NeloSdkUtils.getLogger().error("BaseBuilder, Logger build failed, txtToken is invalid! txtToken: $txtToken")
                return Logger(NoOpLogHandler())
            }

            ///////// init
            if (!AppLogger.isAlreadyInit.get()){
                NeloSdkUtils.getLogger().info("BaseBuilder, not init yet")
                // A Context is needed only when AppLogger has not been initialized yet. Later
                // builds skip this block, so they succeed without calling enableMultiProcess.
                if (getContext() == null) {
                    NeloSdkUtils.getLogger().error("BaseBuilder, Logger build failed, please call enableMultiProcess(context) if in a ContentProvider or not in main process")
                    return Logger(NoOpLogHandler())
                }
                NeloSdkUtils.getLogger().info("BaseBuilder, start init...")
                AppLogger.init(getContext()!!.applicationContext)
            }

            // Written before the handler is created, so that NeloLogger receives a map that
            // already contains both values.
            globalAttributes["txtToken"] = txtToken
            globalAttributes["projectVersion"] = projectVersion

            val newLogger = Logger(createNeloHandler(enableLogcat))
            // Assigned before logInitEvent, because logInitEvent checks logger.handler and
            // registers this field.
            logger = newLogger
            logInitEvent()
            return logger
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("build logger error", e)
            return Logger(NoOpLogHandler())
        }
    }

    /**
     * allow the Logger to run in multiple processes
     * please call this method in ContentProvider
     * or you can call this method just after Application creating
     * @param context The application context.
     */
    fun enableMultiProcess(context: Context?): T {
        try {
            setContext(context)
            NeloSdkUtils.getLogger().info("BaseBuilder.enableMultiProcess")
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("enableMultiProcess error", e)
        }

        // The cast returns this builder as its own subclass type so that calls can be chained; it
        // holds when T is the concrete builder class.
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    protected open fun getContext() = context

    protected fun getLogger() = logger

    protected open fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * Runs only with a NeloLogger, in the main process, and with a session mode other than NONE.
     * Otherwise it logs why and returns without queueing anything.
     */
    protected fun logInitEvent() {
        if (logger.handler !is NeloLogger) {
            NeloSdkUtils.getLogger().error("BaseBuilder, NoOpLogHandler logInitEvent canceled")
            return
        }
        if (!AppInfoUtils.isMainProcess(AppLogger.context)) {
            NeloSdkUtils.getLogger().warn("BaseBuilder, not support session log for multi-process")
            return
        }
        if (sessionMode == SessionMode.NONE) {
            NeloSdkUtils.getLogger().info("BaseBuilder, sessionMode == SessionMode.NONE")
            return
        }
        // Captured on the calling thread before the task is queued, so the session event carries
        // the build time and not the time the background task runs.
        val timestamp = System.currentTimeMillis()
        BackgroundExecutor.execute ( object : Runnable {
            override fun run() {
                try {
                    // getLogger() is read when the task runs, so it uses whichever logger the
                    // field holds at that moment.
                    getLogger().startSession(true, timestamp)
                } catch (t: Throwable) {
                    NeloSdkUtils.getLogger().warn("logInitEvent, in addTrackEventTask error", t)
                }
            }
        })

        // A WeakReference is stored, so this registration alone does not keep the logger from
        // being garbage-collected.
        SdkConfig.sessionProjects.add(WeakReference(logger))

    }
}
