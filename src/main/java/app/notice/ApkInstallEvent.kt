/*
 * One-shot UI events: progress dialog visibility with a percentage, and a signal that the
 * downloaded APK is ready.
 */
package app.notice

sealed interface ApkInstallEvent {
    data class ShowProgressDlg(val isShow : Boolean, val progress : Int)  : ApkInstallEvent
    data object Install : ApkInstallEvent
}
