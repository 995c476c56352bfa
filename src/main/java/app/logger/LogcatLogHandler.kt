/*
 * Writes log records to Android logcat, adding the calling method and location when the app is
 * debuggable. The caller is found by scanning a fresh stack trace past every class listed in
 * IGNORED_CLASS_NAMES, which stays empty until ignoreLoggerClasses fills it. Write failures are
 * caught, so log does not throw.
 */
package app.logger

import android.util.Log
import app.applogger.AppLogger
import com.naver.nelo.sdk.android.LogLevel
import nelo.logger.FilteringLogger
import nelo.logger.Logger

internal class LogcatLogHandler(private val tag: String?) : LogHandler {

	override fun getAttribute(key: String): String? = null

	override fun log(
		level: LogLevel,
		message: String,
		throwable: Throwable?,
		localAttributes: Map<String, Any?>,
		timestamp: Long?,
	) {
		try {
			val caller = callerElement()
			val tag = tagOrDefault()
			val priority = level.toAndroidLogPriority()

			// Messages under 4096 characters get the caller suffix, such as a tab then "| at
			// .onCreate(Main.kt:12)"; longer ones print unchanged.
			if (message.length < MAX_LOG_LENGTH) {
				Log.println(priority, tag, message + formatCaller(caller))
			} else Log.println(priority, tag, message)

			// The stack trace goes out as a separate record at the same priority.
			throwable?.let { th -> Log.println(priority, tag, Log.getStackTraceString(th)) }
		} catch (e: Throwable) {
			try {
				Log.w("[NeloIn]", "LogcatLogHandler error", e)
			} catch (ignored: Throwable) {
				// Logging must never throw.
			}
		}
	}

	private fun tagOrDefault(): String {
		val tag = tag ?: "[NeloLog]"
		tag.length
		return tag
	}

	private fun callerElement(): StackTraceElement? {
		return if (AppLogger.isDebuggable) findCallerElement(Throwable().stackTrace) else null
	}

	private fun findCallerElement(stackTrace: Array<StackTraceElement>): StackTraceElement? {
		// Returns the first frame whose class is not ignored, or null if every frame is. With the
		// empty default array, this is the frame of callerElement itself.
		return stackTrace.firstOrNull { it.className !in IGNORED_CLASS_NAMES }
	}

	private fun formatCaller(caller: StackTraceElement?): String {
		return caller?.let { element ->
			"\t| at .${element.methodName}(${element.fileName}:${element.lineNumber})"
		}.orEmpty()
	}

	/** Uses the level's priority, capped at [Log.ASSERT]. */
	private fun LogLevel.toAndroidLogPriority(): Int {
		// For example, a level priority of 9 becomes Log.ASSERT (7), while 3 stays 3.
		return if (priority <= Log.ASSERT) priority else Log.ASSERT
	}

	companion object {
		private const val MAX_LOG_LENGTH = 4096

		/** Classes skipped when looking for the calling stack frame. */
		var IGNORED_CLASS_NAMES: Array<String> = arrayOf()

		fun ignoreLoggerClasses() {
			IGNORED_CLASS_NAMES = arrayOf(
				Logger::class.java.canonicalName as String,
				FilteringLogger::class.java.canonicalName as String,
				LogHandler::class.java.canonicalName as String,
				LogcatLogHandler::class.java.canonicalName as String,
				NeloLogger::class.java.canonicalName as String,
				NoOpLogHandler::class.java.canonicalName as String,
			)
		}
	}
}
