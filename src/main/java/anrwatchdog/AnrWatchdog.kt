/*
 * Detects main-thread stalls from a background thread: it posts a runnable that zeroes a shared
 * counter, sleeps for the timeout, and treats a counter still above zero as a stall. While the
 * main thread stays blocked, the listener gets an AnrException to save on each tick until a
 * not-responding process state appears. It then raises the ANR once, until the main thread runs
 * again. At start it reads the platform's recorded process exits (API 30+) and forwards a saved
 * record when a matching ANR exit follows it. Only ticker and reported are written by both
 * threads; the other state belongs to the watchdog thread.
 */
package anrwatchdog

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Debug
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import logging.nelo.EventStore
import nelo.log.LogRecord
import nelo.logger.FilteringLogger

class AnrWatchdog(
    private val timeoutIntervalMillis: Long,
    private val reportInDebug: Boolean,
    private val anrListener: AnrListener,
    private val innerLogger: FilteringLogger,
    private val uiHandler: UiHandler,
    private val context: Context,
) : Thread() {

    /**
     * Uses a MainThreadHandler, so the thread that is watched is the main looper's thread.
     */
    constructor(
        timeoutIntervalMillis: Long,
        reportInDebug: Boolean,
        listener: AnrListener,
        internalLogger: FilteringLogger,
        context: Context,
    ) : this(timeoutIntervalMillis, reportInDebug, listener, internalLogger, MainThreadHandler(), context)

    /**
     * All callbacks run on the watchdog thread: onSuspiciousAnr from the start-up exit check,
     * onAnrSaved on stalled ticks before the dialog is seen, and onAnrRaised when it is first
     * seen.
     */
    interface AnrListener {

        fun onSuspiciousAnr(suspiciousAnr: LogRecord)

        fun onAnrSaved(error: AnrException)

        fun onAnrRaised(error: AnrException)
    }

    /**
     * Holds the milliseconds added since the main thread last ran checkRunnable, with zero meaning
     * nothing is pending; it is atomic because both threads write it.
     */
    private val ticker = AtomicLong(0)
    private val reported = AtomicBoolean(false)
    /**
     * Counts healthy ticks since the last stalled one; starting at 1 keeps the healthy ticks right
     * after start from logging a recovery.
     */
    private var recoveryCount = 1
    /**
     * Records whether the last check found a not-responding process; while true, stalled ticks
     * neither save nor raise again.
     */
    private var dialogShown: Boolean = false
    /**
     * Runs on the main thread: zeroing ticker proves it is responsive, and clearing reported lets
     * the next stall be reported.
     */
    private val checkRunnable: Runnable = object : Runnable {
        override fun run() {
            ticker.set(0)
            reported.set(false)
        }
    }

    /**
     * Runs once per thread start. It asks for all recorded exits of this package (null package,
     * pid 0 and max 0 mean no filter) and keeps only those newer than the mark stored by the
     * previous run.
     */
    @SuppressLint("WrongConstant")
    private fun checkLastExitInfo() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val applicationExitInfoList: List<ApplicationExitInfo> =
                    activityManager.getHistoricalProcessExitReasons(null, 0, 0)

                if (applicationExitInfoList.isNullOrEmpty()) return

                val sharedPreferences = context.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                val prevDetectTime = sharedPreferences.getLong("prev_detect_time_key", 0)
                val newList = mutableListOf<ApplicationExitInfo>()

                for (item in applicationExitInfoList) {
                    // Stops at the first exit not newer than the stored mark; this relies on the
                    // platform listing exits newest first, so no exit is handled twice.
                    if (item.timestamp <= prevDetectTime) break

                    newList.add(item)

                    innerLogger.info(
                        "Exit pid: ${item.pid}, processName: ${item.processName}, time: ${item.timestamp}, reason: ${item.reason}, description: ${item.description}"
                    )
                }

                if (newList.isNotEmpty())
                    // Stores the newest kept timestamp (the first entry); commit writes
                    // synchronously, before matching starts.
                    sharedPreferences.edit().putLong("prev_detect_time_key", newList.first().timestamp).commit()

                val suspiciousAnrs = EventStore.loadSuspiciousAnrs()

                if (suspiciousAnrs == null) {
                    innerLogger.info("no saved suspiciousAnr, no need to check LastExitInfo")
                    return
                }

                if (innerLogger.isInfoEnabled()) for (info in suspiciousAnrs) {
                    innerLogger.info("suspiciousAnr Info: $info")
                }

                // Example: a record saved at time T for pid 1234 matches an ANR exit of that
                // process and pid at any time from T up to T + 600,000 ms.
                for (info in newList) {
                    val suspiciousAnr = suspiciousAnrs[info.processName]
                    // The exit must be an ANR of the same process within the time window after the saved one.
                    if (suspiciousAnr?.log != null &&
                        info.reason == ApplicationExitInfo.REASON_ANR &&
                        suspiciousAnr.log.timestamp <= info.timestamp &&
                        info.timestamp < suspiciousAnr.log.timestamp + TINACTIVITY_TIMEOUT_FOR_DELETE &&
                        info.pid == suspiciousAnr.pid
                    ) {
                        innerLogger.info("Last exit info matches saved suspicious anr!")
                        anrListener.onSuspiciousAnr(suspiciousAnr.log)
                        EventStore.commitSuspiciousAnr(null, info.processName)
                    }
                }
            }
        } catch (e: Exception) {
            // A failure here is only logged, and run() goes on to the polling loop.
            innerLogger.logWarn("checkLastExitInfo error", e)
        }
    }

    /**
     * Treats a missing ActivityManager as showing; otherwise the result is true only if some
     * process in error state reports NOT_RESPONDING, and a null list or a failing call gives
     * false.
     */
    private fun isAnrDialogShowing(): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            ?: return true
        var processesInErrorState: List<ActivityManager.ProcessErrorStateInfo>? = null
        try {
            processesInErrorState = activityManager
                .getProcessesInErrorState()
        } catch (e: Throwable) {
            innerLogger.error(
                "Error getting " +
                        "ActivityManager#getProcessesInErrorState.", e
            )
        }
        if (processesInErrorState != null) {
            for (process in processesInErrorState) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Commits a null record only on API 30+, the only level where checkLastExitInfo reads saved
     * records back.
     */
    private fun removeSuspiciousAnr() {
        innerLogger.info("removeCurrentProcessSuspiciousAnr")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) EventStore.commitSuspiciousAnr(null)
    }

    companion object {

        /**
         * 30000 * 20 = 600,000 ms, ten minutes: the window after a saved record in which a system
         * ANR exit still matches it.
         */
        private const val TINACTIVITY_TIMEOUT_FOR_DELETE: Long = 30000 * 20
    }

    override fun run() {
        try {
            setName("|ANR-WatchDog|")
            var timeout = timeoutIntervalMillis

            checkLastExitInfo()
            while (!isInterrupted) {
                // Posting only when ticker is zero keeps a blocked main queue from filling with
                // runnables; with a 5000 ms timeout, three blocked ticks leave ticker at 15000
                // with one runnable pending.
                val needPost = ticker.get() == 0L
                ticker.addAndGet(timeout)
                if (needPost) {
                    uiHandler.post(checkRunnable)
                }

                try {
                    Thread.sleep(timeout)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag before ending the thread.
                    currentThread().interrupt()
                    innerLogger.error("ANR detection interrupted: ${e.message}")
                    return
                }
                // If the main thread has not handled checkRunnable by now,
                // it is likely ANR.
                if (ticker.get() != 0L) {
                    // Once the ANR has been reported, only the recovery counter is reset.
                    if (!reported.get()) {
                        // Unless reportInDebug is set, a stall under a debugger is marked reported
                        // and skipped until checkRunnable runs again.
                        if (!reportInDebug
                            && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())
                        ) {
                            innerLogger.info(
                                "ANR detection, An ANR was detected but ignored because the debugger is connected."
                            )
                            reported.set(true)
                            continue
                        }
                        // Each stalled tick before the dialog is seen passes a new AnrException
                        // that carries the main thread's stack at that moment.
                        if (!dialogShown) {
                            innerLogger.info("saving suspicious anr")
                            val error = AnrException("Application Not Responding", uiHandler.looperThread)
                            anrListener.onAnrSaved(error)
                        }
                        innerLogger.info("checking processesInErrorState")
                        val dialogShowing = isAnrDialogShowing()
                        // The compareAndSet lets the raise happen at most once until checkRunnable
                        // clears reported.
                        if (dialogShowing && !dialogShown && reported.compareAndSet(false, true)) {
                            innerLogger.info("ANR detection confirmed, Raising ANR")
                            // The ANR is confirmed by the dialog and raised directly, so
                            // removeSuspiciousAnr runs first.
                            removeSuspiciousAnr()
                            val error = AnrException("Application Not Responding", uiHandler.looperThread)
                            anrListener.onAnrRaised(error)
                            timeout = timeoutIntervalMillis
                            dialogShown = true
                        } else {
                            innerLogger.info("isAnrDialogShowing = $dialogShowing, anrDialogShowedLastTime = $dialogShown, reported = ${reported.get()}")
                            // Clearing dialogShown lets a dialog that appears on a later stalled
                            // tick still be raised.
                            if (!dialogShowing) dialogShown = false
                        }
                    }
                    // Any stalled tick resets the count, so the next healthy tick makes it 1.
                    recoveryCount = 0
                } else {
                    recoveryCount++
                    if (recoveryCount != 1 && !dialogShown) {
                        continue
                    }
                    dialogShown = isAnrDialogShowing()
                    if (recoveryCount == 1) {
                        innerLogger.info("App recovered")
                    }
                    innerLogger.info("anr dialog showing = $dialogShown")
                }
            }
        } catch (error: Throwable) {
            // Any other error is logged and ends the watchdog thread.
            innerLogger.error("ANR detection error", error)
        }
    }
}
