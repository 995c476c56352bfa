package myscreen

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import app.drive.list.FileTreeInfo

/**
 * A folder of the user's own drive opened over another tab (the Favorite tab's file locations):
 * the My tab's list of that folder, titled [downloadPath]. Back closes it through [onRefresh].
 */
@Composable
fun DriveTypeDialogScreen(fileTreeInfo: FileTreeInfo, downloadPath: String?, onRefresh: (Boolean) -> Unit) {
    BackHandler { onRefresh(false) }
    MyScreen(fileInfo = fileTreeInfo, title = downloadPath)
}
