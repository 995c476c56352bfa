package share

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import app.drive.list.FileTreeInfo
import share.screen.ShareScreen

/**
 * A shared folder or share drive's folder opened over another tab: the Share tab's list of that
 * folder. Back closes it through [onRefresh].
 */
@Composable
fun DriveDialogScreen(fileTreeInfo: FileTreeInfo, downloadPath: String?, onRefresh: (Boolean) -> Unit) {
    BackHandler { onRefresh(false) }
    ShareScreen(fileTarget = fileTreeInfo, isRootScreen = false)
}
