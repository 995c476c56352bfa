/*
 * Orbit state for ApkDownloadViewModel, with progress at zero and the dialog hidden by default.
 */
package app.notice

data class ApkInstallState(
    val progress : Int = 0,
    val showDlg : Boolean = false
)
