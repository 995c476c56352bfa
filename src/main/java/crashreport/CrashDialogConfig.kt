/*
 * Holds process-wide crash-dialog settings in one object: a report mode that starts at SILENT,
 * plus a mutable title and text that start from the default constants, which remain available for
 * restoring them.
 */
package crashreport

import com.naver.nelo.sdk.android.CrashReportMode

/**
 * Centralized configuration for crash detection functionality
 */
object CrashDialogConfig {

    /**
     * Crash report configuration mode
     */
    var crashReportMode: CrashReportMode = CrashReportMode.SILENT

    /**
     * These Wear OS strings are constants only; no mutable field here starts from them.
     */
    const val DEFAULT_CRASH_DIALOG_TEXT_WEAR_OS = "Send crash to us?"
    const val DEFAULT_CRASH_DIALOG_TITLE_WEAR_OS = "App crashed"

    const val DEFAULT_CRASH_DIALOG_TITLE = "App has crashed."
    const val DEFAULT_CRASH_DIALOG_TEXT = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."

    var crashDialogTitle: String = DEFAULT_CRASH_DIALOG_TITLE
    var crashDialogText: String = DEFAULT_CRASH_DIALOG_TEXT
}
